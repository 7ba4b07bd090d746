/*
 * Shows the splash layout and ignores the back key; after the 2000 delay passed to
 * ThreadUtils.postDelayed, it opens MainActivity through the Router and finishes itself, so the
 * splash screen is not left behind the main screen.
 */
package cn.evberex.hahazaixian.splash;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.app.HahaBaseActivity;
import cn.evberex.hahazaixian.main.MainActivity;

import com.dalnotra.easyuse.route.Router;
import com.dalnotra.easyuse.util.ThreadUtils;

public class SplashActivity extends HahaBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onBackPressed() {
        // do nothing.
    }

    @Override
    protected void initData() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Router.getInstance().startActivity(getContext(), MainActivity.class);
                finish();
            }
        }, 2000);
    }
}
