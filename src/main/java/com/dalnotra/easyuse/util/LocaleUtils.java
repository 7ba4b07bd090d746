/*
 * Static helpers that read strings and switch the resource locale through the application context
 * held by AppUtils.
 */
package com.dalnotra.easyuse.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static String getString(int resId) {
        return AppUtils.getContext().getString(resId);
    }

    /**
     * 切换应用资源的语言
     */
    public static void setLocale(Locale locale) {
        Locale.setDefault(locale);
        Resources resources = AppUtils.getContext().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Writes the changed configuration back, so later lookups on this context resolve against
        // the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
