/*
 * Keeps the application context in a static field for code that has no context of its own, and
 * finds the current process name by matching this process's pid among the running processes.
 */
package com.dalnotra.easyuse.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用级工具：保存Application Context，查询进程名
 */
public final class AppUtils {

    private static Context sContext = null;

    private AppUtils() {
    }

    public static void init(Context context) {
        // Storing the application context rather than the argument keeps an Activity passed in
        // from being held statically.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 当前进程的名字，查不到时返回null
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
