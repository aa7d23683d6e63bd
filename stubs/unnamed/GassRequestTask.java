// Stand-in for the ad SDK, which is not served: the service can't be reached, so the task gives an
// empty result at once.
package unnamed;

import android.content.Context;

import com.google.android.gms.gass.AdShield2Logger;
import com.google.android.gms.gass.internal.zzo;

public class GassRequestTask {

    public GassRequestTask(Context context, int deviceSig, String baseUrl, String query, String packageName,
                           AdShield2Logger logger) {
    }

    public zzo getResult(int timeoutMillis) {
        return new zzo();
    }
}
