/*
 * Shows short toasts from text or a string resource id, using the application context from
 * AppUtils rather than an Activity.
 */
package com.dalnotra.easyuse.util;

import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(AppUtils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
