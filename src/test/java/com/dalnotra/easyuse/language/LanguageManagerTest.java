/*
 * Checks, under Robolectric, that the language singleton reports code 2 and isChinese with nothing
 * set, and that setLanguage changes both the stored code and the first locale of the app's
 * resource configuration (2 gives simplified Chinese, 3 gives English). It also checks that a code
 * written straight into the preferences under "now_lang" is picked up by applySavedLanguage, which
 * updates both the app locale and the JVM default.
 */
package com.dalnotra.easyuse.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnotra.easyuse.prefs.SharedPrefs;
import com.dalnotra.easyuse.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @Before
    public void setUp() {
        // appLocale reads the context back through AppUtils.getContext, so init runs before each
        // test.
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    private Locale appLocale() {
        // Only the first locale of the list is compared; that is the one both tests expect to
        // change.
        return AppUtils.getContext().getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void storesAndSwitchesLanguage() {
        LanguageManager manager = LanguageManager.getInstance();
        assertEquals(2, manager.getLanguage());
        assertTrue(manager.isChinese());

        // Code 3 is checked twice: it reads back as stored, and the app locale is already English
        // with no activity restart.
        manager.setLanguage(3);
        assertEquals(3, manager.getLanguage());
        assertEquals(Locale.ENGLISH, appLocale());

        manager.setLanguage(2);
        assertEquals(Locale.SIMPLIFIED_CHINESE, appLocale());
    }

    @Test
    public void appliesSavedLanguage() {
        // Writes the raw preference directly, bypassing setLanguage, so only applySavedLanguage
        // can bring the locale to English.
        SharedPrefs.getInstance().putInt("now_lang", 3);
        LanguageManager.getInstance().applySavedLanguage(AppUtils.getContext());
        assertEquals(Locale.ENGLISH, appLocale());
        // Unlike the setLanguage path, this path is also expected to change the JVM-wide default
        // locale.
        assertEquals(Locale.ENGLISH, Locale.getDefault());
    }
}
