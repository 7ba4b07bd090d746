/*
 * Drives the library's base view, view group, view holder, dialog and fragment classes under
 * Robolectric. Small subclasses supply layouts and set flags in their hooks. Each test idles the
 * main looper so that callbacks posted after attach or fragment start have run before the flags
 * are checked. The host activity records the BaseView calls a fragment forwards to it, and they
 * are compared in order.
 */
package com.dalnotra.easyuse.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.app.BuiDialog;
import com.dalnotra.easyuse.app.BuiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /**
     * Reports a default size of 300 wide by 100 high, which the measure test compares against.
     */
    static class SizedView extends AbsCustomView {
        boolean initialised;

        SizedView(Context context) {
            super(context);
        }

        /**
         * Runs during the superclass constructor, so the flag is already set once construction
         * returns.
         */
        protected void init(AttributeSet attrs) {
            initialised = true;
        }

        protected int getDefaultHeight() {
            return 100;
        }

        protected int getDefaultWidth() {
            return 300;
        }
    }

    /**
     * Inflates the normal dialog layout and returns it unwrapped; ready becomes true when the base
     * class reports its layout is ready.
     */
    static class DialogGroup extends AbsCustomViewGroup {
        boolean ready;

        DialogGroup(Context context) {
            super(context);
        }

        protected void onLayoutReady() {
            ready = true;
        }

        protected View wrapContent(View inflatedView) {
            return inflatedView;
        }

        protected int getLayoutId() {
            return R.layout.dlg_normal;
        }
    }

    public static class TextDialog extends BuiDialog {
        boolean ready;

        protected int getLayoutId() {
            return R.layout.title_with_indicator_text;
        }

        protected void initView(View rootView) {
            ((TextView) findView(R.id.tab_item_text)).setText("dialog");
        }

        protected void onContentReady() {
            ready = true;
        }
    }

    /**
     * Implements BaseView by recording each call, so the calls a fragment forwards can be compared
     * in order.
     */
    public static class HostActivity extends FragmentActivity implements BaseView {
        final List<String> calls = new ArrayList<>();

        public void toast(String str) {
            calls.add("toast " + str);
        }

        public void showLoading() {
            calls.add("showLoading");
        }

        public void hideLoading() {
            calls.add("hideLoading");
        }

        public void showError(String msg) {
            calls.add("showError " + msg);
        }

        public void hideError() {
            calls.add("hideError");
        }

        public Context getContext() {
            return this;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // Gives the content frame an id so the fragment test can use it as the container; the
            // id is reused from the library's own resources.
            content.setId(R.id.title_text);
            setContentView(content);
        }
    }

    public static class PlainFragment extends BuiFragment {
        boolean ready;

        protected int getLayoutId() {
            return R.layout.title_with_indicator_text;
        }

        protected void initView(View rootView) {
        }

        protected void onViewReady() {
            ready = true;
        }
    }

    @Test
    public void customViewUsesDefaultsUnderAtMost() {
        SizedView view = new SizedView(Robolectric.buildActivity(Activity.class).get());
        assertTrue(view.initialised);
        // Under AT_MOST 200 the view still measures 300 wide, its default width, so the default is
        // not clamped to the limit; the EXACTLY 50 height overrides the default 100.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(50, view.getMeasuredHeight());
    }

    @Test
    public void customViewGroupInflatesThenReportsReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogGroup group = new DialogGroup(activity);
        // The layout is inflated in the constructor, so its child can be found before the group is
        // attached.
        assertNotNull(group.findView(R.id.dlg_tv_msg));
        activity.setContentView(group);
        // Attaching alone does not report ready; it arrives only once the main looper runs, so it
        // comes from a posted callback.
        assertTrue(!group.ready);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(group.ready);
    }

    @Test
    public void viewHolderMovesItsViewBetweenParents() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ViewHolder holder = new ViewHolder(R.layout.title_with_indicator_text) {
        };
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        holder.attachTo(first);
        // Attaching twice to the same parent leaves a single child, so the holder does not add its
        // view again.
        holder.attachTo(first);
        assertEquals(1, first.getChildCount());
        // Moving to a second parent takes the view out of the first before adding it.
        holder.attachTo(second);
        assertEquals(0, first.getChildCount());
        assertSame(second, holder.view.getParent());
    }

    @Test
    public void buiDialogShowsItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextDialog dialog = new TextDialog();
        dialog.show(activity.getFragmentManager(), "d");
        // Running pending transactions and idling the looper lets the dialog fragment build and
        // show its dialog before the checks.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("dialog", ((TextView) dialog.getDialog().findViewById(R.id.tab_item_text)).getText());
        assertTrue(dialog.ready);
    }

    @Test
    public void buiFragmentForwardsBaseViewCallsToItsHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PlainFragment fragment = new PlainFragment();
        // commitNow adds the fragment at once; idling then runs whatever posts onViewReady.
        host.getSupportFragmentManager().beginTransaction().add(R.id.title_text, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.ready);

        fragment.showLoading();
        fragment.hideLoading();
        fragment.showError("e");
        fragment.hideError();
        fragment.toast("t");
        // finish is checked through isFinishing on the host, because the calls list holds only the
        // five BaseView entries.
        fragment.finish();
        assertEquals(List.of("showLoading", "hideLoading", "showError e", "hideError", "toast t"), host.calls);
        assertTrue(host.isFinishing());
    }
}
