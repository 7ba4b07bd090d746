/*
 * Checks that the static Analytics facade passes calls on to registered providers, and drops every
 * call made before init. A recording provider turns each callback into a short string. The whole
 * ordered call list can then be compared in one assertion.
 */
package com.dalnotra.easyuse.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.dalnotra.easyuse.analytics.config.AnalyticsConfig;
import com.dalnotra.easyuse.analytics.provider.AnalyticsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Keeps one string per callback, in call order, holding the arguments that the expected list
     * checks.
     */
    static class Recorder implements AnalyticsProvider {
        final List<String> calls = new ArrayList<>();

        public void init(Context context, AnalyticsConfig config) {
            // The expected "no-channel" is the channel the config builder reports when none is
            // set.
            calls.add("init " + config.getAppKey() + " " + config.getChannel());
        }

        public void onKillProcess(Context context) {
            calls.add("kill");
        }

        public void onResume(Activity activity) {
            calls.add("resume");
        }

        public void onPause(Activity activity) {
            calls.add("pause");
        }

        public void onPageStart(Context context, String pageName) {
            calls.add("start " + pageName);
        }

        public void onPageEnd(Context context, String pageName) {
            calls.add("end " + pageName);
        }

        public void onEvent(Context context, String module, String eventId, Map values) {
            calls.add("event " + module + " " + eventId + " " + values);
        }

        public void onEventBegin(Context context, String module, String event, Map values) {
            calls.add("begin " + event);
        }

        public void onEventEnd(Context context, String module, String event, Map values) {
            calls.add("finish " + event);
        }
    }

    @Test
    public void callsReachProvidersOnlyAfterInit() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        Analytics.addProvider(recorder);

        // Both calls come before init, and the assertion below shows they never reach the provider
        // even though it is already added.
        Analytics.onPageStart(context, "dropped");
        Analytics.onEvent(context, "dropped");
        assertEquals(0, recorder.calls.size());

        Analytics.init(context, new AnalyticsConfig.Builder().setAppKey("key").build());
        Analytics.onPageStart(context, "home");
        Analytics.onPageEnd(context, "home");
        Analytics.onResume(activity);
        Analytics.onPause(activity);
        // Arguments after the event id pair up as key and value; the unpaired trailing "odd" is
        // left out, giving {k=v}.
        Analytics.onEvent(context, "m", "tap", "k", "v", "odd");
        // A lone key with no value gives a null map instead of a one-entry map.
        Analytics.onEvent(context, "m", "one", "k");
        // With one argument the module is null and the map holds a single null key mapped to null,
        // as the expected "event null bare {null=null}" shows.
        Analytics.onEvent(context, "bare");
        Analytics.onKillProcess(context);
        // The profile sign-in and sign-off calls add nothing after "kill", so they do not reach
        // this provider.
        Analytics.onProfileSignIn("", "user1");
        Analytics.onProfileSignOff();

        assertEquals(List.of("init key no-channel", "start home", "end home", "resume", "pause",
                "event m tap {k=v}", "event m one null", "event null bare {null=null}", "kill"),
                recorder.calls);
    }
}
