/*
 * Wraps android.util.Log: e and logThrowable always write at error level, while log and
 * printStackTrace do nothing unless BuildConfig.DEBUG is set.
 */
package com.dalnotra.easyuse.util;

import android.util.Log;

import com.dalnotra.easyuse.BuildConfig;

/**
 * 日志工具：e 总是输出，log 和堆栈只在 DEBUG 时输出
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        // Concatenating with an empty string logs a null msg as the text null instead of passing
        // null to Log.
        Log.e(tag, "" + msg);
    }

    public static void log(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, "" + msg);
        }
    }

    public static void logThrowable(Throwable throwable) {
        Log.e("LogUtils", "" + throwable.getMessage(), throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        if (BuildConfig.DEBUG) {
            throwable.printStackTrace();
        }
    }
}
