// Stand-in for the ad SDK, which is not served: a blocked-impression report, built in place.
package com.google.android.gms.internal.ads;

public class zzddn {

    public enum zza {
        BLOCKED_IMPRESSION
    }

    public String packageName;
    public zza type;
    public zzddh detail;

    public static zzddn zzaqn() {
        return new zzddn();
    }

    public zzddn zzgt(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public zzddn zzb(zza type) {
        this.type = type;
        return this;
    }

    public zzddn zza(zzddh detail) {
        this.detail = detail;
        return this;
    }

    public zzddn zzbaf() {
        return this;
    }

    @Override
    public String toString() {
        return "{package=" + packageName + ", type=" + type + ", detail=" + detail + "}";
    }
}
