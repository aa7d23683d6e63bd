// Stand-in for the ad SDK, which is not served: the size asked for a banner that stays empty.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * Width is ignored here, unlike the SDK.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
