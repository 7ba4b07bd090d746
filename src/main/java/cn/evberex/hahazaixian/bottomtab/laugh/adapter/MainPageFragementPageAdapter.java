/*
 * Holds the MainPageListFragment pages shown in a FragmentStatePagerAdapter. Fragments are only
 * ever added, through addFragment or addFragments, and each addition calls notifyDataSetChanged.
 * getCount and getItem both depend on getFragmentCount, which treats a list that was never created
 * as empty.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.evberex.hahazaixian.bottomtab.laugh.fragment.MainPageListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的片段适配器
 */
public class MainPageFragementPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Stays null until the first add, so every read has to go through getFragmentCount.
     */
    List<MainPageListFragment> fragments;
    public MainPageFragementPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the list give null.
        return position < 0 || position >= getFragmentCount()?null:fragments.get(position);
    }

    @Override
    public int getCount() {
        return getFragmentCount();
    }

    public void addFragment(MainPageListFragment fragment) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void addFragments(List<MainPageListFragment> list) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // A null argument throws from ArrayList.addAll, after the list has already been created.
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns 0 until a fragment has been added, and getCount passes that on.
     */
    public int getFragmentCount() {
        return fragments == null?0:fragments.size();
    }
}
