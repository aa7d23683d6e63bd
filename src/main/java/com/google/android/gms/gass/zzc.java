/*
 * Builds a SignalFetchTask from the context, base URL and query, and returns the zzbs.zza that its
 * getResult gives for 5000.
 */
package com.google.android.gms.gass;

import android.content.Context;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzbs;

import unnamed.SignalFetchTask;

@ShowFirstParty
public final class zzc {
  
  public static zzbs.zza zzj(Context context, String baseUrl, String query) {
    SignalFetchTask task = new SignalFetchTask(context, baseUrl, query);
    return task.getResult(5000);
  }
}
