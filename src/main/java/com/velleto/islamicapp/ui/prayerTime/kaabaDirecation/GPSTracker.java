package com.velleto.islamicapp.ui.prayerTime.kaabaDirecation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

/**
 * Reads the last known position from LocationManager, GPS first and the network provider second.
 * Nothing is read before getLocation, so creating one needs no permission.
 */
public class GPSTracker {

    private Context mContext;
    private Location location;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        mContext = context;
    }

    /**
     * Returns null when the location permission is missing or no provider has a fix yet; the
     * coordinates then keep their previous values.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
