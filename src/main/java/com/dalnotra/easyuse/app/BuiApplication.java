/*
 * Application base that installs MultiDex as soon as the base context is attached. In onCreate it
 * runs onInit, stores the application context statically and calls onMainProcess only when the
 * process name equals the package name. LeakCanary is installed in every process.
 */
package com.dalnotra.easyuse.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dalnotra.easyuse.util.AppUtils;
import com.squareup.leakcanary.LeakCanary;

public abstract class BuiApplication extends Application {

    private static final String TAG = "BuiApplication";

    /**
     * Null until initContext runs, so getContext() returns null before onCreate.
     */
    private static Context sContext = null;

    /**
     * Only the first call stores the context and initializes AppUtils; later calls do nothing.
     */
    public static final void initContext(Context ctx) {
        if (sContext == null) {
            sContext = ctx.getApplicationContext();
            AppUtils.init(ctx);
        }
    }

    public static final Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupApp(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void setupApp(Context context) {
        onInit();
        initContext(context);
        final String currentProcessName = AppUtils.getProcessName(getContext());
        if (getPackageName().equals(currentProcessName)) {
            onMainProcess();
        }
        LeakCanary.install(this);
    }

    protected void onMainProcess() {
    }

    // 调用最早（早于initContext），可在此做一些非敏感非耗时操作
    protected abstract void onInit();
}
