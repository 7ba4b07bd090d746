/*
 * Creates the fragments for the three bottom tabs: jokes, star signs and settings. Each call
 * builds a new instance and nothing is cached, so callers keep the ones they need.
 */
package cn.evberex.hahazaixian.bottomtab;

import android.support.v4.app.Fragment;

import cn.evberex.hahazaixian.bottomtab.laugh.LaughFragment;
import cn.evberex.hahazaixian.bottomtab.setting.SettingFragment;
import cn.evberex.hahazaixian.bottomtab.star.StarFragment;

/**
 * 底部三个标签页的片段
 */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    public static Fragment newLaughFragment() {
        return new LaughFragment();
    }

    public static Fragment newStarFragment() {
        return new StarFragment();
    }

    public static Fragment newSettingFragment() {
        return new SettingFragment();
    }
}
