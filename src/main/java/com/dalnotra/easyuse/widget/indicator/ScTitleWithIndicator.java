/*
 * Combines a TabLayout and an IndicateView into a tab bar that follows a ViewPager. wrapContent
 * finds both views and configures the indicator; setupWithViewPager links pager and tabs, and
 * setTabData then binds titles into custom tab views recorded in tabViews. Tab selection callbacks
 * recolour titles, and page scroll callbacks move the indicator and interpolate title sizes
 * between neighbouring tabs. currentPage, scrollState, skipScrollAnim and previousTab carry state
 * between these callbacks. A jump of more than one tab turns the scroll animation off until the
 * pager is idle again.
 */
package com.dalnotra.easyuse.widget.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.base.AbsCustomViewGroup;
import com.dalnotra.easyuse.util.DensityUtils;
import com.dalnotra.easyuse.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部带有指示器的标签导航栏
 */
@SuppressWarnings("deprecation")
public class ScTitleWithIndicator extends AbsCustomViewGroup implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private static final float FLOAT_HEIGHT_DP = 2;
    private List<TabInfo> tabInfos = new ArrayList<>();
    private TabLayout tabLayout;
    private IndicateView indicateView;
    /**
     * Maps each bound tab to its title TextView; tabs not bound by setTabData are absent, so
     * styling calls on them do nothing.
     */
    private Map<Tab, TextView> tabViews = new HashMap<>();

    private int unselectedColor = Color.parseColor("#CC333333");
    private int selectedColor = Color.parseColor("#333333");
    private int indicatorColor = Color.parseColor("#333333");
    /**
     * Sizes are in sp, the unit TextView.setTextSize(float) uses; textSizeDelta must be recomputed
     * whenever either changes, as setTextSizes does.
     */
    private int normalTextSize = 14;
    private int selectedTextSize = 18;
    private int textSizeDelta = selectedTextSize - normalTextSize;
    /**
     * Page whose title is fully enlarged; it changes only when the pager settles or on a jump in
     * onTabSelected.
     */
    private int currentPage = 0;
    private boolean enableChangeSize = true;

    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * True while a tab more than one page away is being reached, so pages swiped past on the way
     * do not animate titles.
     */
    private boolean skipScrollAnim = false;

    private TabLayout.Tab previousTab = null;
    private ViewPager viewPager;

    /**
     * Instantiates a new Sc title with indicator.
     *
     * @param context the context
     */
    public ScTitleWithIndicator(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Sc title with indicator.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ScTitleWithIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Sc title with indicator.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ScTitleWithIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new Sc title with indicator.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScTitleWithIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.title_with_indicator;
    }

    @Override
    protected View wrapContent(View contentView) {
        tabLayout = findView(R.id.wm_sc_tablayout);
        tabLayout.addOnTabSelectedListener(this);

        indicateView = findView(R.id.wm_sc_indicator);
        // The height is set before attachTabLayout because its fallback copies this height onto
        // the TabLayout's own indicator.
        indicateView.setHeight(DensityUtils.dp2px(getContext(), 3f));
        indicateView.setColor(indicatorColor);
        indicateView.attachTabLayout(tabLayout);
        indicateView.setWidth(DensityUtils.dp2px(getContext(), 20f));

        return contentView;
    }

    @Override
    protected void onLayoutReady() {
        indicateView.setColor(indicatorColor);
    }

    /**
     * 设置标签滚动
     *
     * @param enable the enable
     */
    public void setEnableScroll(boolean enable) {
        tabLayout.setTabMode(enable ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    /**
     * 自动切换
     *
     * @param viewPager the view pager
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        // TabLayout builds its tabs from the pager here. Call this before setTabData, which binds
        // only tabs that already exist and styles them by the pager's current item.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        this.viewPager = viewPager;
    }

    /**
     * 设置标签的数据
     *
     * @param tabInfos the tab infos
     */
    public void setTabData(List<TabInfo> tabInfos) {
        this.tabInfos.clear();
        this.previousTab = null;
        if (tabInfos != null) {
            this.tabInfos.addAll(tabInfos);
        }

        tabViews.clear();

        int infoCount = this.tabInfos.size();
        int tabCount = tabLayout.getTabCount();

        // Binds only up to the smaller of tab count and data count; extra entries or tabs stay
        // unbound, and null entries are skipped.
        for (int i = 0; i < tabCount && i < infoCount; i++) {
            if (this.tabInfos.get(i) != null) {
                bindTab(i, tabLayout.getTabAt(i), this.tabInfos.get(i));
            }
        }

        // Deferred with post, so the indicator is measured against the tab views after the new
        // titles have had a chance to be laid out.
        post(new Runnable() {

            @Override
            public void run() {
                indicateView.updateIndicator();
            }
        });
    }

    /**
     * 设置当前滚动的标签
     *
     * @param current
     */
    public void setCurrentPosition(int current) {
        // Moves only the indicator's position, not currentPage, so title sizes can disagree until
        // the pager settles.
        indicateView.setCurrentPosition(current);
    }

    /**
     * 设置指示器的颜色
     *
     * @param color
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        indicateView.setColor(indicatorColor);
    }

    /**
     * 设置指示器高度
     *
     * @param height
     */
    public void setIndicatorHeight(int height) {
        indicateView.setHeight(height);
    }

    /**
     * 设置选中和未选中标签的颜色
     *
     * @param unselected the unselected
     * @param selected   the selected
     */
    public void setColors(int unselected, int selected) {
        unselectedColor = unselected;
        // Stored only; existing titles take the new colours on their next selection change or
        // rebind.
        selectedColor = selected;
    }

    /**
     * 设置标签字体
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        setTextSizes(textSize, textSize);
    }

    /**
     * 设置选中和未选中标签的字体
     *
     * @param normalSize
     * @param selected
     */
    public void setTextSizes(int normalSize, int selected) {
        this.normalTextSize = normalSize;
        this.selectedTextSize = selected;
        this.textSizeDelta = selectedTextSize - normalTextSize;
        // Existing titles keep their size until the next scroll, jump or rebind applies the new
        // values.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 设置改变被选中item的字体大小
     *
     * @param enable
     */
    public void setEnableChangeSize(boolean enable) {
        this.enableChangeSize = enable;
    }

    /**
     * Gets tab layout.
     *
     * @return tablayout tab layout
     */
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Gets indicate view.
     *
     * @return indicateview indicate view
     */
    public IndicateView getIndicateView() {
        return indicateView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicateView.onPageScrolled(skipScrollAnim, positionOffset, position);
        // With sizes 14 and 18 sp, swiping forward from page 2 at offset 0.25 sets page 2 to 17 sp
        // and page 3 to 15 sp. Swiping back, position is the page to the left, so currentPage
        // shrinks with offset and position grows with 1 − offset.
        if (enableChangeSize && !skipScrollAnim && positionOffset > 0.00001 && positionOffset < 1) {
            if (currentPage == position) {
                scaleTabText(currentPage, 1 - positionOffset);
                scaleTabText(position + 1, positionOffset);
            } else {
                scaleTabText(currentPage, positionOffset);
                scaleTabText(position, 1 - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The pager's page is committed when scrolling stops or when the user grabs a page that is
        // still settling; this check reads the previous state before it is overwritten below.
        if (state == ViewPager.SCROLL_STATE_IDLE || (scrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_DRAGGING)) {
            if (viewPager != null && !skipScrollAnim) {
                currentPage = viewPager.getCurrentItem();
                indicateView.setCurrentPosition(currentPage);
            }
        }
        scrollState = state;
        // Idle ends any jump, so the next swipe animates titles again.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            skipScrollAnim = false;
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        TextView textView = tabViews.get(tab);
        if (textView != null) {
            textView.setTextColor(selectedColor);
        }

        // Moves to an adjacent tab are left to the scroll callbacks. On a jump, say from page 0 to
        // 3, the new title is enlarged at once and currentPage and the indicator are moved. The
        // title that onTabUnselected recorded is reset to normal size.
        if (Math.abs(currentPage - tab.getPosition()) > 1) {
            skipScrollAnim = true;
            if (textView != null) {
                textView.setTextSize(selectedTextSize);
            }
            currentPage = tab.getPosition();
            indicateView.setCurrentPosition(currentPage);
            if (!ObjectUtils.isNull(previousTab)) {
                TextView pTabView = tabViews.get(previousTab);
                if (!ObjectUtils.isNull(pTabView)) {
                    pTabView.setTextSize(normalTextSize);
                }
            }
        } else {
            skipScrollAnim = false;
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // previousTab is recorded only for bound tabs, so an unbound tab is never the one reset on
        // a jump.
        TextView textView = tabViews.get(tab);
        if (textView != null) {
            textView.setTextColor(unselectedColor);
            previousTab = tab;
        }
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    private Tab bindTab(int position, Tab tab, TabInfo info) {
        if (info != null && tab != null) {
            tab.setTag(info.getId());

            // An existing custom view is reused, so rebinding does not inflate another.
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.title_with_indicator_text);
            }
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_text);
            if (textView != null) {
                textView.setText(info.getTitle());
                tabViews.put(tab, textView);
                // Without a pager, the title keeps the layout's own size and colour.
                if (viewPager != null) {
                    if (position == viewPager.getCurrentItem()) {
                        textView.setTextSize(selectedTextSize);
                        textView.setTextColor(selectedColor);
                    } else {
                        textView.setTextSize(normalTextSize);
                        textView.setTextColor(unselectedColor);
                    }
                }
            }
        }

        return tab;
    }

    private void scaleTabText(int position, float offset) {
        // Positions past the last tab, such as position + 1 on the final page, are ignored.
        if (position < tabLayout.getTabCount()) {
            Tab tab = tabLayout.getTabAt(position);
            TextView textView = tabViews.get(tab);
            if (textView != null) {
                float density = getContext().getResources().getDisplayMetrics().scaledDensity;
                float oldSize = textView.getTextSize();
                // Target size in pixels. With 14 sp, a delta of 4, offset 0.5 and scaledDensity 2,
                // this is (14 + 2) × 2 + 0.5 = 32.5px. Whatever the loop applies, the last call
                // leaves the text at this value.
                float newFontSize = (normalTextSize + 1f * textSizeDelta * offset) * density + 0.5f;

                int n = (int) (Math.abs(newFontSize - oldSize) / 2);
                for (int i = 0; i < n; i++) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((newFontSize > oldSize ? 1 : -1) * (2f * i) + oldSize) * density + 0.5f);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
            }
        }
    }
}
