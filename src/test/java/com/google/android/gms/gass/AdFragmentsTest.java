/*
 * Runs zzc, zzd and zzf from this package under Robolectric. The first two calls only have to
 * return something non-null. zzf.zzgq has to leave exactly one log entry under the
 * BlockedImpression tag, and that entry's text must name the app package, the impression type, the
 * key it was given and the background reason.
 */
package com.google.android.gms.gass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The ad fragments run through their stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentsTest {

    /**
     * The Robolectric application; its package name is the one the logged report has to contain.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fragmentsReturnOrHandOnTheirResults() {
        assertNotNull(zzc.zzj(context, "http://localhost", "q=1"));
        assertNotNull(zzd.zza(context, 7, "http://localhost", "q=1", context.getPackageName(), new AdShield2Logger()));

        new zzf(context, Looper.getMainLooper()).zzgq("key-1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BlockedImpression");
        // Exactly one entry is expected, so a second report from the same call fails the test just
        // as a missing one does.
        assertEquals(1, logs.size());
        String report = logs.get(0).msg;
        // The full report is passed as the assertion message, so a failure prints what was
        // actually logged.
        assertTrue(report, report.contains("com.obvelin.rasoiqueen") && report.contains("BLOCKED_IMPRESSION")
                && report.contains("key-1") && report.contains("BLOCKED_REASON_BACKGROUND"));
    }
}
