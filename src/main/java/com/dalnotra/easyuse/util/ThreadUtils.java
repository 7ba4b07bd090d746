/*
 * Posts runnables to the main thread through one shared Handler; postDelayed and runOnMainDelayed
 * do the same, and runOnMainFront jumps ahead of queued messages.
 */
package com.dalnotra.easyuse.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public final class ThreadUtils {

    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * 插到主线程队列的最前面
     */
    public static void runOnMainFront(Runnable runnable) {
        MAIN.postAtFrontOfQueue(runnable);
    }
}
