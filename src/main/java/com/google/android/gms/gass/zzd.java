/*
 * Creates a GassRequestTask from the context, a device signature fixed at 1, the base URL, query,
 * package name and logger, and returns the zzo that its getResult gives for 50000.
 */
package com.google.android.gms.gass;

import android.content.Context;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.gass.internal.zzo;

import unnamed.GassRequestTask;

@ShowFirstParty
public final class zzd {
  
  public static zzo zza(
    Context context, 
    int vsig, 
    String baseUrl, 
    String query, 
    String packageName, 
    AdShield2Logger logger) {
    
    int deviceSig = 1;
    GassRequestTask task = new GassRequestTask(context, deviceSig, baseUrl, query, packageName, logger);
    return task.getResult(50000);
  }
}
