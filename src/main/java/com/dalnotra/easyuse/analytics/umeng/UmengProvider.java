/*
 * Maps the provider interface onto Umeng's static MobclickAgent API; AnalyticsManager registers it
 * as the default backend.
 */
package com.dalnotra.easyuse.analytics.umeng;

import android.app.Activity;
import android.content.Context;

import com.dalnotra.easyuse.analytics.config.AnalyticsConfig;
import com.dalnotra.easyuse.analytics.provider.AnalyticsProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengProvider implements AnalyticsProvider {

    @Override
    public void init(Context context, AnalyticsConfig config) {
        // Starts the SDK in the normal scenario with the config's app key and channel. config must
        // not be null, and the builder's default channel "no-channel" is passed through as is.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, config.getAppKey(), config.getChannel(), MobclickAgent.EScenarioType.E_UM_NORMAL));
    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onPageStart(Context context, String pageName) {
        // Umeng's page calls take only the page name, so the context is not used here or in
        // onPageEnd.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onEvent(Context context, String module, String eventId, Map values) {
        // Only the event ID and the values are sent; the module argument is dropped.
        MobclickAgent.onEvent(context, eventId, values);
    }

    @Override
    public void onEventBegin(Context context, String module, String event, Map values) {

    }

    @Override
    public void onEventEnd(Context context, String module, String event, Map values) {

    }
}
