// Stand-in for the ad SDK, which is not served: the listener of a full page ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
