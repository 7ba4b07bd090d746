/*
 * Reads and writes ints in one private preferences file through a lazily created singleton. The
 * file is looked up on each call from the context stored in AppUtils, so AppUtils.init must have
 * run first. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.dalnotra.easyuse.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnotra.easyuse.util.AppUtils;

/**
 * 应用的SharedPreferences
 */
public final class SharedPrefs {

    private static final String PREFS_NAME = "easyuse_prefs";
    private static volatile SharedPrefs instance = null;

    private SharedPrefs() {
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
