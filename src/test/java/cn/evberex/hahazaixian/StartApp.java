/*
 * Runs the app end to end in a single test: it lets the splash delay pass, builds MainActivity
 * from the Intent the splash started, waits for the first list to fill, then prints the app name,
 * the labels of both tab bars and one line per shown row. It asserts nothing; the printed lines
 * are its result.
 */
package cn.evberex.hahazaixian;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evberex.hahazaixian.main.MainActivity;
import cn.evberex.hahazaixian.splash.SplashActivity;

import com.dalnotra.easyuse.Waits;
import com.dalnotra.easyuse.widget.indicator.ScTitleWithIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (see README): launches SplashActivity on the Robolectric host against the
 * stand-in server, follows it to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stub.start();
        // setup carries the splash through to resumed, which schedules the hand-off; idling 2000
        // ms fires it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The Intent the splash started is reused, so MainActivity receives whatever the splash
        // put on it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Searched inside laugh_view_pager, so the first fragment_item_list under the pager is
        // used.
        RecyclerView list = main.findViewById(R.id.laugh_view_pager).findViewById(R.id.fragment_item_list);
        // Rows appear only after the network reply; the idle that follows lets RecyclerView lay
        // them out before they are read.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + main.getString(R.string.app_name) + ": " + main.getClass().getSimpleName());
        TabLayout bottom = main.findViewById(R.id.activity_main_tab);
        StringBuilder tabs = new StringBuilder("bottom tabs:");
        for (int i = 0; i < bottom.getTabCount(); i++) {
            tabs.append(" [").append(bottom.getTabAt(i).getText()).append(']');
        }
        System.out.println(tabs);
        TabLayout formats = ((ScTitleWithIndicator) main.findViewById(R.id.laugh_title_indicator)).getTabLayout();
        tabs = new StringBuilder("laugh tabs:");
        for (int i = 0; i < formats.getTabCount(); i++) {
            // These tabs use custom views, so labels are read from tab_item_text instead of
            // Tab.getText.
            tabs.append(" [").append(((TextView) formats.getTabAt(i).getCustomView()
                    .findViewById(R.id.tab_item_text)).getText()).append(']');
        }
        System.out.println(tabs);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a text_content view print an empty third column.
            TextView content = row.findViewById(R.id.text_content);
            System.out.println("  " + ((TextView) row.findViewById(R.id.item_tag)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.item_title)).getText() + " | "
                    + (content == null ? "" : content.getText()));
        }
    }
}
