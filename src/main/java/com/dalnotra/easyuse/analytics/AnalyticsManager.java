/*
 * Keeps one process-wide set of analytics providers and fans each tracking call out to every
 * provider in it. The set starts with the Umeng provider, and addProvider extends it. init passes
 * the context and config to each provider present at that moment, then sets the initialized flag.
 * Tracking calls made before that are silently dropped. Profile sign-in and sign-off bypass the
 * flag and go to a Umeng profile tracker that is created lazily.
 */
package com.dalnotra.easyuse.analytics;

import android.app.Activity;
import android.content.Context;

import com.dalnotra.easyuse.analytics.config.AnalyticsConfig;
import com.dalnotra.easyuse.analytics.profile.ProfileTracker;
import com.dalnotra.easyuse.analytics.profile.UmengProfileTracker;
import com.dalnotra.easyuse.analytics.provider.AnalyticsProvider;
import com.dalnotra.easyuse.analytics.umeng.UmengProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

class AnalyticsManager implements AnalyticsProvider, ProfileTracker {
    /**
     * Membership uses the providers' equals, so for classes that don't override it, adding the
     * same object twice keeps one copy. Iteration order is not defined.
     */
    private Set<AnalyticsProvider> providers;
    private ProfileTracker profileTracker;
    /**
     * Set to true only by init and never reset. It gates every tracking method except the profile
     * ones.
     */
    private AtomicBoolean initialized;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    static private volatile AnalyticsManager instance = null;

    private AnalyticsManager() {
        providers = new HashSet<>(2);
        providers.add(new UmengProvider());//默认只支持友盟。
        profileTracker = null;
        initialized = new AtomicBoolean(false);
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Can run more than once, and each call re-initializes every provider in the set. Providers
     * added later are not initialized here, but they still receive calls once the flag is set.
     */
    @Override
    public synchronized void init(Context context,AnalyticsConfig config) {
        for (AnalyticsProvider provider : providers) {
            provider.init(context,config);
        }
        initialized.set(true);
    }

    @Override
    public void onKillProcess(Context context) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onKillProcess(context);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onPause(activity);
            }
        }
    }

    @Override
    public void onPageStart(Context context,String pageName) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onPageStart(context,pageName);
            }
        }
    }

    @Override
    public void onPageEnd(Context context,String pageName) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onPageEnd(context,pageName);
            }
        }
    }

    @Override
    public void onEvent(Context context,String module,String eventId, Map values) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onEvent(context,module,eventId, values);
            }
        }
    }

    @Override
    public void onEventBegin(Context context,String module,String event, Map values) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onEventBegin(context,module,event, values);
            }
        }
    }

    @Override
    public void onEventEnd(Context context,String module,String event, Map values) {
        if (initialized.get()) {
            for (AnalyticsProvider provider : providers) {
                provider.onEventEnd(context,module,event, values);
            }
        }
    }

    /**
     * HashSet is not thread-safe; concurrent use is only serialized when callers go through the
     * Analytics facade.
     */
    public void addProvider(AnalyticsProvider provider) {
        providers.add(provider);
    }

    /**
     * The tracker is created on first use and reused afterwards; these calls do not wait for init.
     */
    @Override
    public void onProfileSignIn(String provider, String ID) {
        if (profileTracker == null) {
            profileTracker = new UmengProfileTracker();
        }
        profileTracker.onProfileSignIn(provider, ID);
    }

    @Override
    public void onProfileSignOff() {
        if (profileTracker == null) {
            profileTracker = new UmengProfileTracker();
        }
        profileTracker.onProfileSignOff();
    }
}
