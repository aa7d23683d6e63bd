// Stand-in for the ad SDK, which is not served: the service can't be reached, so the task gives an
// empty result at once.
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbs;

public class SignalFetchTask {

    public SignalFetchTask(Context context, String baseUrl, String query) {
    }

    public zzbs.zza getResult(int timeoutMillis) {
        return new zzbs.zza();
    }
}
