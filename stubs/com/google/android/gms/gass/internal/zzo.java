// Stand-in for the ad SDK, which is not served: the result of a GASS request, empty here.
package com.google.android.gms.gass.internal;

public class zzo {
}
