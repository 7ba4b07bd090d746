/*
 * Contract that every analytics backend implements. AnalyticsManager calls init with the shared
 * config, then forwards activity lifecycle, page, event and timed-event calls to each
 * implementation.
 */
package com.dalnotra.easyuse.analytics.provider;

import android.app.Activity;
import android.content.Context;

import com.dalnotra.easyuse.analytics.config.AnalyticsConfig;

import java.util.Map;

public interface AnalyticsProvider {
    void init(Context context,AnalyticsConfig config);
    void onKillProcess(Context context);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onPageStart(Context context,String pageName);
    void onPageEnd(Context context,String pageName);
    /**
     * module may be null, for example when the caller used the two-argument Analytics.onEvent.
     */
    void onEvent(Context context,String module,String eventId, Map values);
    void onEventBegin(Context context,String module,String event, Map values);
    void onEventEnd(Context context,String module,String event, Map values);
}
