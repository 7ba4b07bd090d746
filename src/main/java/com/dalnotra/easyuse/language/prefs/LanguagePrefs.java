/*
 * Reads and writes the language code under one SharedPrefs key, and returns 2 when nothing has
 * been stored.
 */
package com.dalnotra.easyuse.language.prefs;

import com.dalnotra.easyuse.prefs.SharedPrefs;

/**
 * 语言偏好配置
 *
 */
public final class LanguagePrefs {

    private static final String LANG_KEY = "now_lang";

    // 默认简体中文（2）
    public int getLanguage() {
        return SharedPrefs.getInstance().getInt(LANG_KEY, 2);
    }

    public void setLanguage(int language) {
        SharedPrefs.getInstance().putInt(LANG_KEY, language);
    }

}
