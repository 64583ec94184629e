/*
 * Stand-in for Google Play services' LocationServices, whose fused location client can't connect
 * without the Google Play services app (see FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
