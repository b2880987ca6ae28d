// Stand-in for LocationCallback of play-services-location (the real one needs the Google Play
// services app).
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
