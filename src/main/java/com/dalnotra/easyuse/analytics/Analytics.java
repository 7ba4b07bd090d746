/*
 * Static facade that hands every analytics call to the one AnalyticsManager instance. Each method
 * is static synchronized, so all calls made through it lock on the Analytics class and run one at
 * a time. The manager drops tracking calls until init has run, so init should come first.
 * Providers added by addProvider should be registered before init, because init only reaches
 * providers present at that moment.
 */
package com.dalnotra.easyuse.analytics;

import android.app.Activity;
import android.content.Context;

import com.dalnotra.easyuse.analytics.config.AnalyticsConfig;
import com.dalnotra.easyuse.analytics.provider.AnalyticsProvider;
import com.dalnotra.easyuse.analytics.util.MapConverter;

import java.util.Map;

/**
 * 统计分析入口类。 所有需要执行统计的方法，几乎都在这里。
 * 对外代理了AnalyticsManager的功能。
 */
public class Analytics {
    private Analytics() {
    }

     /**
      * The config must not be null, because the built-in Umeng provider reads its app key and
      * channel.
      */
     public static synchronized void init(Context context,AnalyticsConfig config) {
        AnalyticsManager.getInstance().init(context,config);
    }

    public static synchronized void onKillProcess(Context context) {
        AnalyticsManager.getInstance().onKillProcess(context);
    }

    public static synchronized void addProvider(AnalyticsProvider provider) {
        AnalyticsManager.getInstance().addProvider(provider);
    }

    public static synchronized void onResume(Activity activity) {
        AnalyticsManager.getInstance().onResume(activity);
    }

    public static synchronized void onPause(Activity activity) {
        AnalyticsManager.getInstance().onPause(activity);
    }

    public static synchronized void onPageStart(Context context,String pageName) {
        AnalyticsManager.getInstance().onPageStart(context,pageName);
    }


    public static synchronized void onPageEnd(Context context,String pageName) {
        AnalyticsManager.getInstance().onPageEnd(context,pageName);
    }

    public static synchronized void onEvent(Context context,String module,String eventId,Map values){
        AnalyticsManager.getInstance().onEvent(context,module,eventId, values);
    }

    /**
     * Values are read as alternating key, value pairs. For example ("level", 3, "mode") becomes
     * {level=3}, and the unpaired last item is dropped. Fewer than two values give a null map.
     */
    public static synchronized void onEvent(Context context,String module,String eventId, Object...values) {
        onEvent(context,module,eventId, MapConverter.toMap(values));
    }

    /**
     * The two nulls go through the varargs overload, so providers receive a one-entry map whose
     * key and value are both null.
     */
    public static synchronized void onEvent(Context context,String module,String eventId) {
        onEvent(context,module,eventId,null,null);
    }

    /**
     * Passes a null module, which the built-in provider does not use anyway.
     */
    public static synchronized  void onEvent(Context context,String eventId) {
        onEvent(context,null,eventId,null,null);
    }

    public static synchronized void onEventBegin(Context context,String module,String event, Map values){
        AnalyticsManager.getInstance().onEventBegin(context,module,event, values);
    }

    public static synchronized void onEventEnd(Context context,String module,String event, Map values) {
        AnalyticsManager.getInstance().onEventEnd(context,module,event, values);
    }

    public static synchronized void onProfileSignIn(String provider, String ID) {
        AnalyticsManager.getInstance().onProfileSignIn(provider, ID);
    }

    public static synchronized void onProfileSignOff() {
        AnalyticsManager.getInstance().onProfileSignOff();
    }
}
