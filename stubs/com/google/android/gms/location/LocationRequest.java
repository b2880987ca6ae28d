// Stand-in for LocationRequest of play-services-location (the real one needs the Google Play
// services app): holds what FusedLocationProviderClient's stand-in honours, the interval and the
// number of updates.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    int numUpdates = Integer.MAX_VALUE;

    /**
     * Every enabled provider is asked anyway, so the priority changes nothing.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Fixes are passed on as LocationManager sends them, so there is nothing to throttle.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }
}
