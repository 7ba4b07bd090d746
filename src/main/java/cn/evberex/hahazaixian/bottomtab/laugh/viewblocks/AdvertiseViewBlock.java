/*
 * Declares a holder with a ViewPager and an AdvertiseViewPagerAdapter field, and no behaviour of
 * its own.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.viewblocks;

import android.support.v4.view.ViewPager;

import cn.evberex.hahazaixian.bottomtab.laugh.adapter.AdvertiseViewPagerAdapter;

public class AdvertiseViewBlock {

    private ViewPager viewPager;
    private AdvertiseViewPagerAdapter adapter;

}
