/*
 * Builds a message dialog whose one button uses the system OK text, and shows a dialog, doing
 * nothing when it is null.
 */
package com.dalnotra.easyuse.util;

import android.app.Activity;
import android.app.Dialog;

import com.dalnotra.easyuse.widget.dialog.NormalDialog;

public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * 只有一个确定按钮的提示框
     */
    public static Dialog createDialog(Activity activity, String title, String msg) {
        NormalDialog dialog = new NormalDialog(activity);
        dialog.setContent(title, msg, null, LocaleUtils.getString(android.R.string.ok));
        return dialog;
    }

    public static void show(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }
}
