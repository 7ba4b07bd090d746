/*
 * Joke page with one list per format, paged in a ViewPager under a title indicator. Each list is
 * built with its format and takes this fragment as loader and listener. Requests go through
 * LaughPresenter, and its results come back in showContent keyed by format. onViewReady fetches
 * page 1 for the tab on screen, and selecting a tab that has not yet shown content fetches its
 * page 1. Item taps are only logged.
 */
package cn.evberex.hahazaixian.bottomtab.laugh;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.bottomtab.laugh.adapter.MainPageFragementPageAdapter;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.Laughs;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.MainResponse;
import cn.evberex.hahazaixian.bottomtab.laugh.fragment.MainPageListFragment;
import cn.evberex.hahazaixian.bottomtab.laugh.loader.LaughView;
import cn.evberex.hahazaixian.bottomtab.laugh.presenter.LaughPresenter;

import com.dalnotra.easyuse.app.BuiFragment;
import com.dalnotra.easyuse.util.LogUtils;
import com.dalnotra.easyuse.widget.indicator.ScTitleWithIndicator;
import com.dalnotra.easyuse.widget.indicator.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 笑话页：一个格式一个列表（0 文字，1 图片，2 视频），列表第一次显示时加载第一页
 */
public class LaughFragment extends BuiFragment implements LaughView, MainPageListFragment.LaughsListener {

    private static final String[] FORMAT_TITLES = {"文字", "图片", "视频"};
    private final List<MainPageListFragment> lists = new ArrayList<>();
    /**
     * One flag per format, set when content arrives; the index is both the format number and the
     * list position.
     */
    private final boolean[] loaded = new boolean[FORMAT_TITLES.length];
    private LaughPresenter presenter;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_laugh_main_page;
    }

    @Override
    protected void initView(View rootView) {
        presenter = new LaughPresenter(this);
        List<TabInfo> tabs = new ArrayList<>();
        // Lists are added in format order, so lists.get(format) finds the list for a format and
        // the pager position equals the format.
        for (int format = 0; format < FORMAT_TITLES.length; format++) {
            MainPageListFragment list = MainPageListFragment.newInstance(1, format);
            list.setLoader(this);
            list.setListener(this);
            lists.add(list);
            tabs.add(new TabInfo(FORMAT_TITLES[format]));
        }
        MainPageFragementPageAdapter adapter = new MainPageFragementPageAdapter(getChildFragmentManager());
        adapter.addFragments(lists);
        viewPager = findView(R.id.laugh_view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The flag is set only once content has arrived, so returning to a tab that has
                // already shown data sends no new request.
                if (!loaded[position]) {
                    presenter.loadMainPage(0, position, 1);
                }
            }
        });
        ScTitleWithIndicator indicator = findView(R.id.laugh_title_indicator);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabData(tabs);
    }

    @Override
    protected void onViewReady() {
        showPage(1);
    }

    /**
     * Loads that page of the list on screen.
     */
    @Override
    public void showPage(int pageIndex) {
        // The format comes from the pager's current item; e.g. showPage(2) while the third tab is
        // visible loads page 2 of format 2.
        presenter.loadMainPage(0, viewPager.getCurrentItem(), pageIndex);
    }

    @Override
    public void showContent(int format, MainResponse response) {
        loaded[format] = true;
        lists.get(format).showData(response.getData());
    }

    @Override
    public void showLoading2() {
        showLoading();
    }

    @Override
    public void hideLoading2() {
        hideLoading();
    }

    @Override
    public void onItemClick(Laughs item) {
        LogUtils.log("laugh", "tap " + item.getTitle());
    }
}
