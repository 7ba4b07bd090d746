/*
 * Shows a two-button confirm dialog from the dlg_normal layout and reports the user's choice as a
 * DialogResult. initView routes cancellation and button clicks into notifyResult. notifyResult
 * calls the listener given to setListener, and it closes the dialog for YES and NO. setContent
 * writes into the views that initView looks up.
 */
package com.dalnotra.easyuse.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.app.BuiAlertDialog;
import com.dalnotra.easyuse.util.ViewUtils;

import java.lang.ref.SoftReference;

/**
 * 这是一个普通对话框
 */

public class NormalDialog extends BuiAlertDialog {
    /**
     * Held softly, so the listener can be reclaimed when nothing else references it; callers must
     * keep their own reference, or results are dropped.
     */
    private SoftReference<ResultListener> listener;
    private TextView titleView;
    private TextView messageView;
    private TextView noView;
    private TextView yesView;

    /**
     * Instantiates a new Normal dialog.
     *
     * @param context the context
     */
    public NormalDialog(Activity context) {
        super(context, R.layout.dlg_normal);
    }

    @Override
    protected void initView(View view) {
        // Cancelling the dialog reports CANCEL; the dialog is already closing at that point, so
        // notifyResult does not dismiss it again.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                notifyResult(DialogResult.CANCEL);
            }
        });
        titleView = findView(R.id.dlg_tv_title);
        messageView = findView(R.id.dlg_tv_msg);
        noView = findView(R.id.dlg_tv_no);
        yesView = findView(R.id.dlg_tv_yes);

        // Only the no and yes views get this listener; the else branch maps any other view to
        // CANCEL.
        ViewUtils.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == noView) {
                    notifyResult(DialogResult.NO);
                } else if (v == yesView) {
                    notifyResult(DialogResult.YES);
                } else {
                    notifyResult(DialogResult.CANCEL);
                }
            }
        }, noView, yesView);
    }

    private void notifyResult(DialogResult result) {
        // The soft reference may already be cleared, so get() can return null; the result is then
        // dropped, but the dismiss rule below still applies.
        if (listener != null) {
            ResultListener resultListener = listener.get();
            if (resultListener != null) {
                resultListener.onResult(result);
            }
        }
        if (!DialogResult.CANCEL.equals(result)) {
            this.dismiss();
        }
    }

    /**
     * Sets content.
     *
     * @param title      the title
     * @param msg        the msg
     * @param noLabel    the no label
     * @param yesLabel   the yes label
     */
    public void setContent(String title, @Nullable String msg, String noLabel, @Nullable String yesLabel) {
        if (TextUtils.isEmpty(title)) {
            ViewUtils.gone(titleView);
        } else {
            ViewUtils.visible(titleView);
            titleView.setText("" + title);
        }
        // An empty or null noLabel hides the no button; msg and yesLabel are set as given, without
        // hiding.
        if (TextUtils.isEmpty(noLabel)) {
            ViewUtils.gone(noView);
        } else {
            ViewUtils.visible(noView);
            noView.setText("" + noLabel);
        }
        messageView.setText(msg);
        yesView.setText(yesLabel);
    }

    public void setListener(ResultListener listener) {
        // A null argument is ignored, so an earlier listener stays registered.
        if (listener != null) {
            this.listener = new SoftReference<ResultListener>(listener);
        }
    }

    /**
     * 对话框结果
     */
    public enum DialogResult {
        YES,
        NO,
        CANCEL
    }

    /**
     * The interface Result listener.
     */
    public interface ResultListener {
        /**
         * On result.
         *
         * @param result the result
         */
        void onResult(DialogResult result);
    }
}
