// Stand-in for the ad SDK, which is not served: a full page ad that never loads, so isLoaded() is
// false and each ad gate opens its screen at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Listener dropped, so onAdClosed never fires, unlike the SDK.
     */
    public void setAdListener(AdListener listener) {
    }
}
