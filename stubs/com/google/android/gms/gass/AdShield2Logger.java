// Stand-in for the ad SDK, which is not served: the logger that zzd hands to its request task.
package com.google.android.gms.gass;

public class AdShield2Logger {
}
