// Stand-in for the ad SDK, which is not served: zza is the result of a signal fetch, empty here.
package com.google.android.gms.internal.ads;

public class zzbs {

    public static class zza {
    }
}
