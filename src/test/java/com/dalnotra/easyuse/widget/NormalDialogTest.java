/*
 * Checks NormalDialog's buttons, hidden views and result reporting inside an empty Robolectric
 * activity. shown builds a fresh activity and dialog for each call. It wires one listener that
 * appends each DialogResult to a shared list, then shows the dialog with a title, message "msg", a
 * no label and "yes". The tests expect that clicking yes or no dismisses the dialog, that an empty
 * title or a null no label hides its view, and that cancel reports CANCEL.
 */
package com.dalnotra.easyuse.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.widget.dialog.NormalDialog;
import com.dalnotra.easyuse.widget.dialog.NormalDialog.DialogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NormalDialogTest {

    private final List<DialogResult> results = new ArrayList<>();
    /**
     * Every result from every dialog in a test lands in this one list, so the order across dialogs
     * is checked as well.
     */
    private final NormalDialog.ResultListener listener = results::add;

    private NormalDialog shown(String title, String no) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalDialog dialog = new NormalDialog(activity);
        dialog.setListener(listener);
        dialog.setContent(title, "msg", no, "yes");
        dialog.show();
        return dialog;
    }

    @Test
    public void buttonsReportAndDismiss() {
        NormalDialog dialog = shown("title", "no");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlg_tv_title).getVisibility());
        assertEquals("msg", ((TextView) dialog.findViewById(R.id.dlg_tv_msg)).getText().toString());
        dialog.findViewById(R.id.dlg_tv_yes).performClick();
        assertFalse(dialog.isShowing());

        dialog = shown("title", "no");
        dialog.findViewById(R.id.dlg_tv_no).performClick();
        assertFalse(dialog.isShowing());
        // YES from the first dialog and then NO from the second: one result per click.
        assertEquals(List.of(DialogResult.YES, DialogResult.NO), results);
    }

    @Test
    public void emptyTitleAndNoLabelAreHiddenAndCancelReports() {
        // An empty title and a null no label are each expected to hide their view rather than show
        // blank text.
        NormalDialog dialog = shown("", null);
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_tv_no).getVisibility());
        dialog.cancel();
        // Dialog.cancel posts its cancel handling to the main looper, so the results are read only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogResult.CANCEL), results);
        assertTrue(!dialog.isShowing());
    }
}
