/*
 * Lazily created singleton that keeps the chosen language in LanguagePrefs and applies it as the
 * app locale through LocaleUtils. Code 2 maps to simplified Chinese and code 3 to English.
 */
package com.dalnotra.easyuse.language;

import android.content.Context;

import com.dalnotra.easyuse.language.prefs.LanguagePrefs;
import com.dalnotra.easyuse.util.LocaleUtils;

import java.util.Locale;

/**
 * 类说明：语言管理器
 * <p>
 */
public final class LanguageManager {

    private volatile static LanguageManager instance = null;

    private LanguagePrefs prefs;

    private LanguageManager() {
        prefs = new LanguagePrefs();
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }

        }
        return instance;
    }

    /**
     * 根据所保存的语言，选择应用语言
     *
     * @param appContext Application Context
     */
    public void applySavedLanguage(Context appContext) {
        int language = prefs.getLanguage();
        // Because LanguagePrefs defaults to 2, a fresh install applies simplified Chinese, and
        // only a stored -1 skips this step.
        if (-1 != language) {
            applyLanguage(language);
        }
    }

    /**
     * Any code other than 2 or 3 leaves the current locale untouched.
     */
    private void applyLanguage(int language) {
        // 2：简体中文，3：英文
        if (2 == language) {
            LocaleUtils.setLocale(Locale.SIMPLIFIED_CHINESE);
        } else if (3 == language) {
            LocaleUtils.setLocale(Locale.ENGLISH);
        }
    }

    /**
     * 设置语言
     *
     * @param language 2：简体中文，3：英文
     */
    public void setLanguage(int language) {
        // The code is stored before it is applied, so even an unknown value such as 5 is saved and
        // later returned by getLanguage.
        prefs.setLanguage(language);
        applyLanguage(language);
    }

    public int getLanguage() {
        return prefs.getLanguage();
    }

    public boolean isChinese() {
        return 2 == getLanguage();
    }
}
