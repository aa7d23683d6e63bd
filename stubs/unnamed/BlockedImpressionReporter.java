// Stand-in for the ad SDK, which is not served: logs the report it is handed instead of sending it.
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.ads.zzddn;

public class BlockedImpressionReporter {

    public final zzddn report;

    public BlockedImpressionReporter(Context context, Looper looper, zzddn report) {
        this.report = report;
    }

    public void report() {
        Log.i("BlockedImpression", String.valueOf(report));
    }
}
