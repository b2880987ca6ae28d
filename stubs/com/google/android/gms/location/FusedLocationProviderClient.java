// Stand-in for FusedLocationProviderClient of play-services-location: the real client needs the
// Google Play services app, which no machine here has. This one reads android.location.LocationManager
// and answers with play-services-tasks' Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix of the gps, network and fused providers; null when none has one.
     */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return Tasks.forResult(last);
    }

    /**
     * Listens to the enabled gps and network providers and passes each fix to the callback on the
     * given looper, until the request's number of updates has been delivered.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (delivered == request.numUpdates) {
                    return;
                }
                delivered++;
                if (delivered == request.numUpdates) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(location));
            }
        };
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
            }
        }
    }
}
