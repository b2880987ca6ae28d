// Stand-in for LocationResult of play-services-location (the real one needs the Google Play
// services app): one fix from LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
