// Stand-in for the ad SDK, which is not served: the detail of a blocked-impression report.
package com.google.android.gms.internal.ads;

public class zzddh {

    public enum zza {
        BLOCKED_REASON_BACKGROUND
    }

    public String key;
    public zza reason;

    public static zzddh zzaqk() {
        return new zzddh();
    }

    public zzddh zzgs(String key) {
        this.key = key;
        return this;
    }

    public zzddh zzb(zza reason) {
        this.reason = reason;
        return this;
    }

    @Override
    public String toString() {
        return "{key=" + key + ", reason=" + reason + "}";
    }
}
