/*
 * Convenience base for providers with empty bodies for process kill, page start and end, and
 * timed-event begin and end. A subclass then only has to implement init, onResume, onPause and
 * onEvent.
 */
package com.dalnotra.easyuse.analytics.provider;

import android.content.Context;

import java.util.Map;

public abstract class BaseProvider implements AnalyticsProvider{
    @Override
    public void onKillProcess(Context context) {

    }

    @Override
    public void onPageStart(Context context, String pageName) {

    }

    @Override
    public void onPageEnd(Context context, String pageName) {

    }

    @Override
    public void onEventBegin(Context context, String module, String event, Map values) {

    }

    @Override
    public void onEventEnd(Context context, String module, String event, Map values) {

    }
}
