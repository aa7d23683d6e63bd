/*
 * Reports a blocked impression. zzgq builds a zzddn proto for this app's package, marked
 * BLOCKED_IMPRESSION, with a zzddh entry that carries the given key and the reason
 * BLOCKED_REASON_BACKGROUND. It then hands the proto to a BlockedImpressionReporter along with the
 * context and looper stored at construction.
 */
package com.google.android.gms.gass;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzddh;
import com.google.android.gms.internal.ads.zzddn;

import unnamed.BlockedImpressionReporter;

@ShowFirstParty
public final class zzf {
  
  public final Context context;
  public final Looper looper;
  
  public zzf(@NonNull Context context, @NonNull Looper looper) {
    this.context = context;
    this.looper = looper;
  }
  
  public final void zzgq(@NonNull String key) {
    zzddn proto = zzddn.zzaqn()
        .zzgt(context.getPackageName())
        .zzb(zzddn.zza.BLOCKED_IMPRESSION)
        .zza(
            zzddh.zzaqk()
                .zzgs(key)
                .zzb(zzddh.zza.BLOCKED_REASON_BACKGROUND))
        .zzbaf();
    // Each call makes its own reporter, so every key goes out in a separate report.
    BlockedImpressionReporter reporter = new BlockedImpressionReporter(context, looper, proto);
    reporter.report();
  }
}
