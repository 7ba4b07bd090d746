/*
 * Initialises the crash reporter and runs an update check under Robolectric, then reads the
 * channel back from the Bugly CrashReport API to confirm that init passed it through.
 */
package com.dalnotra.easyuse.crash;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void initAndUpdateCheckRunOffline() {
        CrashReporter.init(RuntimeEnvironment.getApplication(), "app-id", "test-channel", false);
        CrashReporter.checkForUpdate(true, false);
        assertEquals("test-channel", CrashReport.getAppChannel());
    }
}
