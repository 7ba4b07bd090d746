/*
 * Robolectric tests of start-up and the main screen: the splash screen's timed hand-off, the
 * bottom tab fragments and the double back press to exit. Each test builds its own activity and
 * drives the main looper by hand with idle and idleFor, so posted and delayed work runs only at
 * those calls.
 */
package cn.evberex.hahazaixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evberex.hahazaixian.app.HahaApplication;
import cn.evberex.hahazaixian.bottomtab.laugh.LaughFragment;
import cn.evberex.hahazaixian.bottomtab.setting.SettingFragment;
import cn.evberex.hahazaixian.bottomtab.star.StarFragment;
import cn.evberex.hahazaixian.main.MainActivity;
import cn.evberex.hahazaixian.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    /**
     * Runs pending main-thread work so fragment transactions settle, then returns the single
     * fragment not hidden; it fails if two are visible and returns null if none is.
     */
    private Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void splashOpensMainAfterTwoSecondsAndIgnoresBack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HahaApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash content's first child must be a TextView showing the app name.
        assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // A back press during the splash must neither finish it nor skip the wait.
        splash.onBackPressed();
        // 1900 ms is just short of two seconds, so nothing may have started yet; the next 100 ms
        // reaches 2000 ms and must start MainActivity and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bottomTabsCreateOnFirstSelectionAndKeepTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof LaughFragment);
        TabLayout tabs = main.findViewById(R.id.activity_main_tab);

        tabs.getTabAt(1).select();
        Fragment star = shown(main);
        assertTrue(star instanceof StarFragment);
        tabs.getTabAt(2).select();
        assertTrue(shown(main) instanceof SettingFragment);
        tabs.getTabAt(1).select();
        // Selecting tab 1 again shows the same StarFragment instance, so tabs are hidden and shown
        // rather than recreated.
        assertSame(star, shown(main));
        tabs.getTabAt(0).select();
        assertTrue(shown(main) instanceof LaughFragment);
        // Three fragments after visiting each tab shows one fragment per tab.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backTwiceWithinOneSecondLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The first press only shows the exit hint toast.
        main.onBackPressed();
        assertEquals("再次点击返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press 1500 ms later is outside the one-second window and only warns again; the press
        // 500 ms after that falls inside it and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
