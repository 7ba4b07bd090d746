/*
 * Tests the horoscope tab: the three-column grid of twelve signs, opening a sign's detail screen
 * with its name in the starname extra, the detail fields filled from the server's answer, and
 * closing when the lookup fails. Detail screens are built straight from an Intent carrying that
 * extra.
 */
package cn.evberex.hahazaixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.evberex.hahazaixian.bottomtab.star.StarDetailActivity;
import cn.evberex.hahazaixian.main.MainActivity;

import com.dalnotra.easyuse.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    /**
     * Starts StarDetailActivity with the sign name under starname, the same extra the grid puts on
     * its Intent.
     */
    private static StarDetailActivity detail(String starName) {
        Intent intent = new Intent().putExtra("starname", starName);
        return Robolectric.buildActivity(StarDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text by id; a missing view or another view type throws.
     */
    private static String text(StarDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheTwelveSignsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.activity_main_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.layout_star_main_page_list);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Child 4 is the fifth sign; with three columns it sits at row 4 / 3 = 1 and column 4 % 3
        // = 1, the middle of the second row.
        TextView name = grid.getChildAt(4).findViewById(R.id.layout_star_item_name);
        assertEquals("狮子座", name.getText().toString());

        grid.getChildAt(4).performClick();
        // The click must start StarDetailActivity carrying the tapped sign's name.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StarDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("狮子座", opened.getStringExtra("starname"));
    }

    @Test
    public void detailShowsTheSignsHoroscopeAndBackCloses() throws Exception {
        StarDetailActivity activity = detail("金牛座");
        // Polls until the name field shows the requested sign, then checks each field against the
        // server's answer for it.
        Waits.until(() -> text(activity, R.id.layout_start_recyclerview_item_star_name).equals("金牛座"));
        assertEquals("健康指数：63%", text(activity, R.id.layout_start_recyclerview_item_health));
        assertEquals("爱情指数：88%", text(activity, R.id.layout_start_recyclerview_item_love));
        assertEquals("财运指数：54%", text(activity, R.id.layout_start_recyclerview_item_property));
        assertEquals("工作指数：71%", text(activity, R.id.layout_start_recyclerview_item_work));
        // The total and the lucky number show bare values, while the four indices carry a label
        // and a percent sign.
        assertEquals("67", text(activity, R.id.layout_start_recyclerview_item_total_percent));
        assertEquals("2", text(activity, R.id.layout_start_recyclerview_item_luncky_number));
        assertEquals("绿色", text(activity, R.id.layout_start_recyclerview_item_luncky_color));
        assertTrue(text(activity, R.id.layout_start_recyclerview_item_summary).startsWith("金牛座"));

        // The title bar's left label closes the detail screen.
        activity.findViewById(R.id.title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownSignShowsTheFailureAndCloses() throws Exception {
        StarDetailActivity activity = detail("蛇夫座");
        // The failure arrives asynchronously, so the test polls until the activity finishes, then
        // expects net_failed as the latest toast.
        Waits.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.net_failed), ShadowToast.getTextOfLatestToast());
    }
}
