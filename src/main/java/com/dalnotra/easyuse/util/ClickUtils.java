/*
 * Detects repeated taps using one timestamp shared by every caller.
 */
package com.dalnotra.easyuse.util;

import android.os.SystemClock;

public final class ClickUtils {

    private static long lastClickTime = 0;

    private ClickUtils() {
    }

    /**
     * 距上一次调用不到 interval 毫秒时返回true；每次调用都记下这一次的时间
     */
    public static synchronized boolean isDoubleClick(long interval) {
        long now = SystemClock.uptimeMillis();
        // The first call ever returns false; with interval 500, calls at 1000 and 1300 ms give
        // true.
        boolean doubleClick = lastClickTime > 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return doubleClick;
    }
}
