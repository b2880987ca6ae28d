/*
 * Points a needle toward the Kaaba. onCreate reads the last known position once, turns it into a
 * bearing, shows that bearing rounded, and sets a listener that rotates the needle on each new
 * compass azimuth. The compass is started in onResume and stopped in onPause, so those two calls
 * must stay paired. The bottom bar opens the other prayer screens.
 */
package com.velleto.islamicapp.ui.prayerTime.kaabaDirecation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.prayerTime.PrayerSettingsActivity;
import com.velleto.islamicapp.ui.prayerTime.PrayerTimeActivity;

/**
 * Qibla compass. The needle points at the Kaaba: its rotation is the great-circle bearing from
 * the device's position to the Kaaba minus the compass azimuth.
 */
public class KaabaDirectionActivity extends AppCompatActivity {

    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.8262;

    Compass compass;
    GPSTracker gps;
    View needle;
    TextView txt_qibla;
    BottomNavigationView bottom_navigation;

    /**
     * Degrees clockwise from true north, from 0 up to but not including 360.
     */
    float qibla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaaba_direction);

        needle = findViewById(R.id.needle);
        txt_qibla = findViewById(R.id.txt_qibla);

        bottom_navigation = findViewById(R.id.bottom_navigation);
        // Selected before the listener is set, so this selection starts no navigation.
        bottom_navigation.setSelectedItemId(R.id.nav_prayer_direction);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_prayer_time:
                        startActivity(new Intent(getApplicationContext(), PrayerTimeActivity.class));
                        overridePendingTransition(0, 0);
                        // finish() keeps prayer screens from piling up on the back stack, and
                        // overridePendingTransition(0, 0) swaps them with no animation.
                        finish();
                        return true;
                    case R.id.nav_prayer_call:
                        startActivity(new Intent(getApplicationContext(), PrayerSettingsActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                        return true;
                    case R.id.nav_prayer_direction:
                        // Reselecting this screen's item keeps it selected and starts nothing.
                        return true;
                }
                return false;
            }
        });

        gps = new GPSTracker(this);
        // The coordinates are filled only when getLocation returns non-null, so they are read only
        // here. Otherwise qibla keeps its default 0, and the needle's rotation of minus the
        // azimuth points it north.
        if (gps.getLocation() != null) {
            qibla = bearing(gps.getLatitude(), gps.getLongitude());
            // Math.round turns a bearing of 136.1 into "136°".
            txt_qibla.setText("اتجاه القبلة " + Math.round(qibla) + "°");
        } else {
            Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
        }

        compass = new Compass(this);
        compass.setListener(new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(float azimuth) {
                // Sensor events arrive on the main thread, since Compass registers without a
                // handler.
                needle.setRotation(qibla - azimuth);
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        compass.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        compass.stop();
    }

    /**
     * Initial great-circle bearing from the given point to the Kaaba, in degrees from north.
     */
    private float bearing(double latitude, double longitude) {
        double phi1 = Math.toRadians(latitude);
        double phi2 = Math.toRadians(KAABA_LATITUDE);
        // From about 30.04 N, 31.24 E, this difference is 8.59 degrees, which gives y ≈ 0.139, x ≈
        // -0.145 and a bearing of about 136.1 degrees.
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(deltaLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(deltaLambda);
        // atan2 returns -180 to 180 degrees. Adding 360 and taking the remainder moves negatives
        // into range, so -45 becomes 315 while 136.1 stays 136.1.
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
