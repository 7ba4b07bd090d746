/*
 * Hosts three fragments in one content container and switches between them with a tab bar. The
 * laugh fragment is added when the view is built. The star and setting fragments are created only
 * the first time their tab is chosen, then hidden and shown rather than replaced, so each keeps
 * its state. Every tab selection first hides all added fragments in one transaction, then shows or
 * adds the chosen one in a second.
 */
package cn.evberex.hahazaixian.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.app.HahaBaseActivity;
import cn.evberex.hahazaixian.bottomtab.FragmentFactory;
import cn.evberex.hahazaixian.bottomtab.laugh.LaughFragment;
import cn.evberex.hahazaixian.bottomtab.setting.SettingFragment;
import cn.evberex.hahazaixian.bottomtab.star.StarFragment;

import com.dalnotra.easyuse.util.ClickUtils;
import com.dalnotra.easyuse.util.ToastUtils;

public class MainActivity extends HahaBaseActivity {

    private TabLayout mTabLayout;
    private StarFragment mStarFragment;
    private LaughFragment mLaughFragment;
    private SettingFragment mSettingFragment;
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.activity_main_tab);

        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();

        // Added as soon as the view is built, so it is the visible fragment before any tab is
        // selected.
        mLaughFragment = (LaughFragment) FragmentFactory.newLaughFragment();

        fragmentTransaction.add(R.id.activity_main_content, mLaughFragment).commit();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideFrag();
                FragmentTransaction t = supportFragmentManager.beginTransaction();
                // Positions 0 to 2 map to laugh, star and setting; any other position leaves every
                // fragment hidden and commits an empty transaction.
                switch (tab.getPosition()) {
                    case 0:
                        t.show(mLaughFragment).commit();
                        break;
                    case 1:
                        // A null field means the fragment was never created, so it is added now;
                        // later selections only show it.
                        if (mStarFragment == null) {
                            mStarFragment = (StarFragment) FragmentFactory.newStarFragment();
                            t.add(R.id.activity_main_content, mStarFragment).commit();
                        } else {
                            t.show(mStarFragment).commit();
                        }
                        break;
                    case 2:
                        if (mSettingFragment == null) {
                            mSettingFragment = (SettingFragment) FragmentFactory.newSettingFragment();
                            t.add(R.id.activity_main_content, mSettingFragment).commit();
                        } else {
                            t.show(mSettingFragment).commit();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Choosing the tab that is already selected lands here and does nothing, so the
            // visible fragment stays as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The isAdded checks make sure hide is only called on fragments the manager holds; all the
     * hides go into one committed transaction.
     */
    private void hideFrag() {
        FragmentTransaction t = supportFragmentManager.beginTransaction();
        if (mLaughFragment != null && mLaughFragment.isAdded()) {
            t.hide(mLaughFragment);
        }
        if (mStarFragment != null && mStarFragment.isAdded()) {
            t.hide(mStarFragment);
        }
        if (mSettingFragment != null && mSettingFragment.isAdded()) {
            t.hide(mSettingFragment);
        }
        t.commit();
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back exits only when ClickUtils.isDoubleClick(1000) returns true; otherwise a toast asks
        // the user to press back again to leave the app.
        if (ClickUtils.isDoubleClick(1000)) {
            super.onBackPressed();
        } else {
            ToastUtils.showToast("再次点击返回退出应用");
        }
    }
}
