// Stand-in for LocationServices of play-services-location: the real client needs the Google Play
// services app, which no machine here has. This one hands out a client that reads the platform
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
