/*
 * Checks the tab strip and its drawn indicator. A three-page adapter feeds a ViewPager, the title
 * is linked to the pager and given tab data, and after layout the test reads the indicator view's
 * private paint colour and left edge by reflection. It checks the default and set indicator
 * colours and the selected and unselected tab styles. It also checks that onPageScrolled moves the
 * indicator toward the next tab, and that TabInfo keeps its title, id and position through a
 * Parcel.
 */
package com.dalnotra.easyuse.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.widget.indicator.ScTitleWithIndicator;
import com.dalnotra.easyuse.widget.indicator.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScTitleWithIndicatorTest {

    /**
     * Three plain pages titled p0 to p2. The test expects the tab text to come from setTabData,
     * not from these titles.
     */
    static class Pages extends PagerAdapter {
        public int getCount() {
            return 3;
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a view matches only the identical
            // object.
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public CharSequence getPageTitle(int position) {
            return "p" + position;
        }
    }

    private TextView tabText(ScTitleWithIndicator title, int position) {
        // Each tab is a custom view, and its text is in tab_item_text.
        return title.getTabLayout().getTabAt(position).getCustomView().findViewById(R.id.tab_item_text);
    }

    private int indicatorPaintColor(ScTitleWithIndicator title) {
        // Reads private fields of the indicator view by name; renaming paint or indicatorLeft
        // breaks these helpers.
        Paint paint = ReflectionHelpers.getField(title.getIndicateView(), "paint");
        return paint.getColor();
    }

    private int indicatorLeft(ScTitleWithIndicator title) {
        return ReflectionHelpers.getField(title.getIndicateView(), "indicatorLeft");
    }

    @Test
    public void tabsFollowTheDataAndThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ScTitleWithIndicator title = new ScTitleWithIndicator(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.title_text);
        // A fixed width of 600 px for the strip and the pager gives a known width for the scroll
        // offsets below.
        root.addView(title, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(pager, new LinearLayout.LayoutParams(600, 400));
        activity.setContentView(root);
        pager.setAdapter(new Pages());
        title.setupWithViewPager(pager);
        title.setTabData(List.of(new TabInfo("甲"), new TabInfo("乙"), new TabInfo("丙")));
        // A second strip is set to red before it is added or laid out, which checks that a colour
        // set early is kept.
        ScTitleWithIndicator red = new ScTitleWithIndicator(activity);
        red.setIndicatorColor(Color.RED);
        root.addView(red);
        // Runs the posted layout and setup work before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Without setIndicatorColor the paint is #333333, the same colour as the selected tab
        // text.
        assertEquals(Color.parseColor("#333333"), indicatorPaintColor(title));
        assertEquals(Color.RED, indicatorPaintColor(red));

        assertEquals("乙", tabText(title, 1).getText().toString());
        float density = activity.getResources().getDisplayMetrics().density;
        // Tab 0, the current page, is #333333 at 18 times density, and tab 1 is #333333 with CC
        // (80%) alpha at 14 times density.
        assertEquals(Color.parseColor("#333333"), tabText(title, 0).getCurrentTextColor());
        assertEquals(18 * density, tabText(title, 0).getTextSize(), 0.01);
        assertEquals(Color.parseColor("#CC333333"), tabText(title, 1).getCurrentTextColor());
        assertEquals(14 * density, tabText(title, 1).getTextSize(), 0.01);

        int restingLeft = indicatorLeft(title);
        // Halfway to page 1 (offset 0.5, 300 of 600 px), the indicator must have left its resting
        // position.
        title.onPageScrolled(0, 0.5f, 300);
        assertNotEquals(restingLeft, indicatorLeft(title));
        // At 0.9 (540 px) it must sit further right than at rest, so it moves toward tab 1 rather
        // than away from it.
        title.onPageScrolled(0, 0.9f, 540);
        int nearNext = indicatorLeft(title);
        assertEquals(true, nearNext > restingLeft);
    }

    @Test
    public void tabInfoSurvivesAParcel() {
        // Id 7 and position 1 are set after construction, so the parcel must carry them as well as
        // the title.
        TabInfo info = new TabInfo("乙");
        info.setId(7);
        info.setPosition(1);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the first byte written.
        parcel.setDataPosition(0);
        TabInfo copy = TabInfo.CREATOR.createFromParcel(parcel);
        assertEquals("乙", copy.getTitle());
        assertEquals(7, copy.getId());
        assertEquals(1, copy.getPosition());
    }
}
