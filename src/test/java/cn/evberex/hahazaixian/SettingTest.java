/*
 * Checks the three rows of the settings tab: their titles, the about dialog's title and message, a
 * click on the update row, and that clearing the cache deletes files and reports completion in a
 * toast.
 */
package cn.evberex.hahazaixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evberex.hahazaixian.main.MainActivity;

import com.dalnotra.easyuse.R.id;
import com.dalnotra.easyuse.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    @Test
    public void rowsShowAboutCheckUpdateAndClearTheCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.activity_main_tab)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the settings fragment because the first tab's fragment is created at start-up
        // and this one on selection.
        ViewGroup rows = (ViewGroup) main.getSupportFragmentManager().getFragments().get(1).getView();
        String[] titles = {"关于我们", "检查更新", "清除缓存"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i)
                    .findViewById(R.id.layout_setting_main_page_default_item_name)).getText().toString());
        }

        rows.getChildAt(0).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The dialog's ids come from the library's R class, hence the imported id class.
        assertEquals(main.getString(R.string.app_name), ((TextView) about.findViewById(id.dlg_tv_title)).getText().toString());
        String message = ((TextView) about.findViewById(id.dlg_tv_msg)).getText().toString();
        assertTrue(message.contains("版本号:v1.6") && message.contains(main.getString(R.string.contact_email)));

        // The update row is only clicked here; its outcome is not checked.
        rows.getChildAt(1).performClick();

        // A file made in the cache directory just before clearing shows the clear really deletes;
        // the toast arrives later, so the test polls for it.
        File cached = new File(main.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        rows.getChildAt(2).performClick();
        Waits.until(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }
}
