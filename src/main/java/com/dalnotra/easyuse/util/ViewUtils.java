/*
 * View helpers: one click listener for several views, and visibility setters where hide keeps the
 * layout space and gone frees it; show and visible both set VISIBLE.
 */
package com.dalnotra.easyuse.util;

import android.view.View;

/**
 * show/hide 切换可见与不可见（保留位置），visible/gone 切换可见与移除
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Listeners are set in argument order; with no views passed nothing happens.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }
}
