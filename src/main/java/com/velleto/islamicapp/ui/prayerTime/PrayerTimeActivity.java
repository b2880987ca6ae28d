/*
 * Shows a month of daily prayer timings in two linked pagers, one of timing pages and one of date
 * headers, and refreshes that month from a prayer-times web API for the device location. On start
 * it restores the month last saved under "times" in the "prayer_times" preferences. Tapping the
 * relocate card checks permission, reads the last fused location or asks for one fresh fix, then
 * calls getPrayerTimes. A response is reverse-geocoded into place names, saved as JSON and shown
 * by showTimes, then split by savePrayerTimes into per-prayer hour and minute lists that firstTime
 * stores with the current month. The pagers keep each other in step through their page listeners,
 * which also enable the back and forward buttons.
 */
package com.velleto.islamicapp.ui.prayerTime;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.OnePrayerTime;
import com.velleto.islamicapp.pojo.PrayerTime;
import com.velleto.islamicapp.pojo.PrayerTimeData;
import com.velleto.islamicapp.ui.prayerTime.kaabaDirecation.GPSTracker;
import com.velleto.islamicapp.ui.prayerTime.kaabaDirecation.KaabaDirectionActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrayerTimeActivity extends AppCompatActivity {
    /**
     * Rebuilt by showTimes each time a month is shown; it feeds the timing pager one page per day
     * in the response.
     */
    SliderTimingsAdupter sliderTimingsAdupter;
    /**
     * Rebuilt alongside the timings adapter from the same day list, so both pagers always have the
     * same page count.
     */
    SliderDateAdupter sliderDateAdupter;

    ViewPager prayerviewpager, dateviewpager;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 1;

    GPSTracker gps;
    /**
     * Coordinates of the latest fix, set by both location paths just before getPrayerTimes is
     * called.
     */
    Double latitude, longitude;
    String url = "api.aladhan.com/v1/calendar?latitude=27.170909&longitude=31.187887&method=5";

    // SharedPref file name
    String prayer_shared_prefs = "prayer_times";
    //  Shared Preferences
    SharedPreferences mPrefsp;

    Button btn_back, btn_forward;
    TextView txt_currentLoc;
    CardView card_reLoc;
    ProgressBar progressVideo;
    /**
     * The month currently on screen; showTimes sets it before registering viewListener, so the
     * listener never reads it unset.
     */
    PrayerTimeData prayerTime;
    LocationManager locationManager;
    LocationListener locationListener;
    FusedLocationProviderClient mFusedLocationClient;
    Geocoder geocoder;
    /**
     * Holds the result of the latest reverse-geocoding lookup; only its first entry is read.
     */
    List<Address> addresses;

    BottomNavigationView bottom_navigation;

    ViewPager.OnPageChangeListener viewListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Mirrors the selection into the date pager. That pager's listener sets this
                    // one back to the same page, which ViewPager ignores when the page is already
                    // current, so the two do not loop.
                    dateviewpager.setCurrentItem(position);

                    // The last index is size - 1, so in a 30-day month forward is enabled on pages
                    // 0 to 28 and disabled on page 29.
                    if (prayerviewpager.getCurrentItem() != prayerTime.getPrayerTime().getData().size() - 1) {
                        btn_forward.setEnabled(true);
                    }

                    // Back is disabled only on page 0 and re-enabled by the check below on any
                    // other page.
                    if (prayerviewpager.getCurrentItem() == 0) {
                        btn_back.setEnabled(false);
                    }

                    if (prayerviewpager.getCurrentItem() == prayerTime.getPrayerTime().getData().size() - 1) {
                        btn_forward.setEnabled(false);
                    }
                    if (prayerviewpager.getCurrentItem() != 0) {
                        btn_back.setEnabled(true);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };


    ViewPager.OnPageChangeListener date_viewListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Lets a swipe on the date header move the timing pages, which in turn updates
                    // the buttons.
                    prayerviewpager.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    /**
     * Checks only the request code and the first result; nothing follows a grant here, so the
     * location is fetched on the next tap of the relocate card.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    private boolean checkPermissions() {
        // Coarse location is enough for the prayer times, so a user who grants only approximate
        // location can relocate too.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    private void requestPermissions() {
        // The answer arrives in onRequestPermissionsResult under PERMISSION_ID.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // True if either the GPS or the network provider is on; when both are off, getLastLocation
        // opens the location settings screen instead.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_time);
        // Uses the device's default locale, so place names come back in the user's language.
        geocoder = new Geocoder(this, Locale.getDefault());

        mPrefsp = getSharedPreferences(prayer_shared_prefs, MODE_PRIVATE);

        btn_forward = findViewById(R.id.btn_forward);
        btn_back = findViewById(R.id.btn_back);
        prayerviewpager = findViewById(R.id.prayerviewpager);
        dateviewpager = findViewById(R.id.dateviewpager);
        txt_currentLoc = findViewById(R.id.txt_currentLoc);
        card_reLoc = findViewById(R.id.card_reLoc);
        progressVideo = findViewById(R.id.progressVideo);

        bottom_navigation = findViewById(R.id.bottom_navigation);
        // Selects this screen's tab before the listener is attached, so the selection cannot
        // trigger navigation away.
        bottom_navigation.setSelectedItemId(R.id.nav_prayer_time);
        bottom_navigation.setOnNavigationItemSelectedListener(mOnnNavigationItemSelectedListener);


        gps = new GPSTracker(PrayerTimeActivity.this);

        // Location client used to fetch the current location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        // Restore previously saved prayer times
        Gson gson = new Gson();
        // "not_found" marks a first run with nothing saved; the pagers then stay empty until a
        // location is fetched.
        String json = mPrefsp.getString("times", "not_found");
        if (!json.equals("not_found")) {
            prayerTime = gson.fromJson(json, PrayerTimeData.class);

            showTimes(prayerTime);

            // showTimes selected today's page, but selecting page 0 on a fresh adapter fires no
            // page change, so on the 1st the listener never ran and back must be disabled here.
            if (prayerviewpager.getCurrentItem() == 0) {
                btn_back.setEnabled(false);
            }

            // Same reason for the last day: forward is disabled when today is the month's final
            // page.
            if (prayerviewpager.getCurrentItem() == prayerTime.getPrayerTime().getData().size() - 1) {
                btn_forward.setEnabled(false);
            }
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // json is the value read when onCreate ran, so the button moves pages only if
                // saved data existed when the screen opened.
                if (!json.equals("not_found")) {
                    // ViewPager clamps the target to the page range, so going below 0 or past the
                    // last page stays at the end.
                    prayerviewpager.setCurrentItem((prayerviewpager.getCurrentItem() - 1));
                }
            }
        });

        //btn_forward
        btn_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!json.equals("not_found")) {
                    prayerviewpager.setCurrentItem((prayerviewpager.getCurrentItem() + 1));
                }
            }
        });

        card_reLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLastLocation();
            }
        });

    }


    /**
     * Saves the coordinates, asks the API for the current month at that point, and on success
     * geocodes, saves, shows and splits the result.
     */
    private void getPrayerTimes(double lat, double lon) {
        progressVideo.setVisibility(View.VISIBLE);

        // save latitude and longitude to Shared Preferences
        SharedPreferences.Editor prefsEditor = mPrefsp.edit();
        prefsEditor.putString("latitude", String.valueOf(lat));
        prefsEditor.putString("longitude", String.valueOf(lon));
        // Committed before the request, so the coordinates are kept even if the call fails.
        prefsEditor.commit();

        Retrofit retrofit = new Retrofit.Builder()
                // "base_url" points the app at another prayer-times server, e.g. one on this machine.
                .baseUrl(mPrefsp.getString("base_url", "https://api.aladhan.com/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, also where Retrofit does not detect Android.
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added below; March is 2 here and is sent as 3.
        int pray_month = calendar.get(Calendar.MONTH);

        Call<PrayerTime> call = apiInterface.getPrayerTimes(lat, lon, pray_month + 1, 5);

        call.enqueue(new Callback<PrayerTime>() {
            @Override
            public void onResponse(Call<PrayerTime> call, Response<PrayerTime> response) {
                // An error status brings no body: the shown and saved month stay as they were.
                if (response.body() == null) {
                    progressVideo.setVisibility(View.GONE);
                    return;
                }
                // These "not_found" strings are the markers showTimes checks to leave a place part
                // out.
                String country = "not_found";
                String state = "not_found";
                String address_line = "not_found";
                String locality = "not_found";
                PrayerTimeData prayerTimeData;

                try {
                    // Only the first geocoder match is used; an IOException, or no match, leaves
                    // address_line, country, state and city as "not_found".
                    addresses = geocoder.getFromLocation(lat, lon, 1);
                    if (addresses == null || addresses.isEmpty()) {
                        // Sends an empty lookup into the same catch as a geocoder failure, so both
                        // keep the defaults.
                        throw new IOException("No address for this location");
                    }

                    address_line = addresses.get(0).getAddressLine(0);
                    locality = addresses.get(0).getLocality();
                    if (locality == null) {
                        locality = "not_found";
                    }

                    state = addresses.get(0).getAdminArea();
                    if (state == null) {
                        state = "not_found";
                    }
                    // The city key is updated only when a match was found; otherwise the value
                    // saved earlier stays.
                    prefsEditor.putString("city",locality).commit();


                    country = addresses.get(0).getCountryName();
                    if (country == null) {
                        country = "not_found";
                    }

                    // Drops the trailing word from administrative area names, e.g. "Cairo
                    // Governorate" becomes "Cairo".
                    if (state.endsWith("Governorate")) {
                        state = state.substring(0, state.indexOf(" Governorate"));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Bundles the API body with the place names; any part left as "not_found" is
                // hidden later by showTimes.
                prayerTimeData = new PrayerTimeData(response.body(), address_line, country, state, locality);

                // save the prayer time data to Shared Preferences
                SharedPreferences.Editor prefsEditor = mPrefsp.edit();
                Gson gson = new Gson();
                String json = gson.toJson(prayerTimeData);
                // The key onCreate reads back to restore this month on the next start.
                prefsEditor.putString("times", json);
                prefsEditor.commit();

                showTimes(prayerTimeData);

                // Runs after the month is shown; firstTime hides the progress bar once the split
                // lists are saved.
                savePrayerTimes(response.body());
            }

            @Override
            public void onFailure(Call<PrayerTime> call, Throwable t) {
                progressVideo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds seven parallel lists, one entry per day in the response's order, each holding that
     * day's hour and minute for one prayer.
     */
    private void savePrayerTimes(PrayerTime prayerTime) {
        List<OnePrayerTime> fajrs_times = new ArrayList<>();
        List<OnePrayerTime> sunrises_times = new ArrayList<>();
        List<OnePrayerTime> dhuhrs_times = new ArrayList<>();
        List<OnePrayerTime> asrs_times = new ArrayList<>();
        List<OnePrayerTime> maghribs_times = new ArrayList<>();
        List<OnePrayerTime> ishas_times = new ArrayList<>();
        List<OnePrayerTime> imsaks_times = new ArrayList<>();

        for (int i = 0; i < prayerTime.getData().size(); i++) {
            PrayerTime.Data data = prayerTime.getData().get(i);
            //fajr
            String fajr_str = data.getTimings().getFajr();
            // Each timing must have the form "HH:MM (ZONE)": the zone suffix, whatever its name, is
            // cut off and the rest split on ':', so "04:12 (EEST)" gives hour 4 and minute 12.
            fajr_str = fajr_str.substring(0, fajr_str.indexOf(" ("));
            String[] fajr_str_arr = fajr_str.split(":");
            OnePrayerTime fajrTime = new OnePrayerTime(Integer.parseInt(fajr_str_arr[0]), Integer.parseInt(fajr_str_arr[1]));
            fajrs_times.add(fajrTime);

            //sunrise
            String sunrise_str = data.getTimings().getSunrise();
            sunrise_str = sunrise_str.substring(0, sunrise_str.indexOf(" ("));
            String[] sunrise_str_arr = sunrise_str.split(":");
            OnePrayerTime sunriseTime = new OnePrayerTime(Integer.parseInt(sunrise_str_arr[0]), Integer.parseInt(sunrise_str_arr[1]));
            sunrises_times.add(sunriseTime);

            //dhuhr
            String dhuhr_str = data.getTimings().getDhuhr();
            dhuhr_str = dhuhr_str.substring(0, dhuhr_str.indexOf(" ("));
            String[] dhuhr_str_arr = dhuhr_str.split(":");
            OnePrayerTime dhuhrTime = new OnePrayerTime(Integer.parseInt(dhuhr_str_arr[0]), Integer.parseInt(dhuhr_str_arr[1]));
            dhuhrs_times.add(dhuhrTime);

            //asr
            String asr_str = data.getTimings().getAsr();
            asr_str = asr_str.substring(0, asr_str.indexOf(" ("));
            String[] asr_str_arr = asr_str.split(":");
            OnePrayerTime asrTime = new OnePrayerTime(Integer.parseInt(asr_str_arr[0]), Integer.parseInt(asr_str_arr[1]));
            asrs_times.add(asrTime);

            //maghrib
            String maghrib_str = data.getTimings().getMaghrib();
            maghrib_str = maghrib_str.substring(0, maghrib_str.indexOf(" ("));
            String[] maghrib_str_arr = maghrib_str.split(":");
            OnePrayerTime maghribTime = new OnePrayerTime(Integer.parseInt(maghrib_str_arr[0]), Integer.parseInt(maghrib_str_arr[1]));
            maghribs_times.add(maghribTime);

            //isha
            String isha_str = data.getTimings().getIsha();
            isha_str = isha_str.substring(0, isha_str.indexOf(" ("));
            String[] isha_str_arr = isha_str.split(":");
            OnePrayerTime ishaTime = new OnePrayerTime(Integer.parseInt(isha_str_arr[0]), Integer.parseInt(isha_str_arr[1]));
            ishas_times.add(ishaTime);

            //imsak
            String imsak_str = data.getTimings().getImsak();
            imsak_str = imsak_str.substring(0, imsak_str.indexOf(" ("));
            String[] imsak_str_arr = imsak_str.split(":");
            OnePrayerTime imsakTime = new OnePrayerTime(Integer.parseInt(imsak_str_arr[0]), Integer.parseInt(imsak_str_arr[1]));
            imsaks_times.add(imsakTime);
        }
        // All seven lists have the same length, one entry per day of the response.
        firstTime(fajrs_times, sunrises_times, dhuhrs_times, asrs_times, maghribs_times, ishas_times, imsaks_times);


    }

    /**
     * Writes each list as JSON under its own key in one editor, so all keys and the month are
     * committed together.
     */
    private void firstTime(List<OnePrayerTime> fajrs_times, List<OnePrayerTime> sunrises_times, List<OnePrayerTime> dhuhrs_times, List<OnePrayerTime> asrs_times,
                           List<OnePrayerTime> maghribs_times, List<OnePrayerTime> ishas_times, List<OnePrayerTime> imsaks_times) {
        SharedPreferences.Editor prefsEditor = mPrefsp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(fajrs_times);
        prefsEditor.putString("fajrs_times", json);

        json = gson.toJson(sunrises_times);
        prefsEditor.putString("sunrises_times", json);

        json = gson.toJson(dhuhrs_times);
        prefsEditor.putString("dhuhrs_times", json);

        json = gson.toJson(asrs_times);
        prefsEditor.putString("asrs_times", json);

        json = gson.toJson(maghribs_times);
        prefsEditor.putString("maghribs_times", json);

        json = gson.toJson(ishas_times);
        prefsEditor.putString("ishas_times", json);

        json = gson.toJson(imsaks_times);
        prefsEditor.putString("imsaks_times", json);

        // Stores the 0-based month taken from the clock at save time, not from the response; March
        // is saved as 2, unlike the 3 sent to the API.
        prefsEditor.putInt("pray_month", Calendar.getInstance().get(Calendar.MONTH));
        prefsEditor.commit();
        // Progress ends here on success; onFailure and the empty-body branch hide it on the other
        // paths.
        progressVideo.setVisibility(View.GONE);


    }

    /**
     * Replaces both adapters with the given month, turns both pagers to today, and writes the
     * place line.
     */
    private void showTimes(PrayerTimeData prayerTimeData) {
        // The page listener reads the field, so it must hold the month shown before the pagers
        // move to today.
        prayerTime = prayerTimeData;
        List<PrayerTime.Data> datas = prayerTimeData.getPrayerTime().getData();

        // A 10-pixel gap between pages; the date pager below uses the same.
        prayerviewpager.setPageMargin(10);
        sliderTimingsAdupter = new SliderTimingsAdupter(this, datas);
        prayerviewpager.setAdapter(sliderTimingsAdupter);
        prayerviewpager.addOnPageChangeListener(viewListener);

        dateviewpager.setPageMargin(10);
        sliderDateAdupter = new SliderDateAdupter(this, datas);
        dateviewpager.setAdapter(sliderDateAdupter);
        dateviewpager.addOnPageChangeListener(date_viewListener);

        // Show today's page
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int iday = calendar.get(Calendar.DAY_OF_MONTH);
        // Page i is taken as day i + 1, so the 15th opens page 14; ViewPager clamps an index past
        // the last page of a shorter month.
        prayerviewpager.setCurrentItem(iday - 1);
        dateviewpager.setCurrentItem(iday - 1);

        //set current Location
        String currentLoc = "";
        // Joins the found parts as country, state, city with commas; with country and city found
        // and the state missing the text is "country,city".
        if (!prayerTimeData.getCountry().equals("not_found")) {
            currentLoc = currentLoc + prayerTimeData.getCountry();
        }
        if (!prayerTimeData.getState().equals("not_found")) {
            if (!prayerTimeData.getCountry().equals("not_found")) {
                currentLoc += ",";
            }
            currentLoc = currentLoc + prayerTimeData.getState();
        }
        if (!prayerTimeData.getCity().equals("not_found")) {
            // Checks the built text instead of the country, so a comma is added whenever any part
            // precedes the city.
            if (!currentLoc.isEmpty()) {
                currentLoc += ",";
            }
            currentLoc = currentLoc + prayerTimeData.getCity();
        }
        txt_currentLoc.setText(currentLoc);
    }

    /**
     * Asks for permission if none is held, opens location settings if every provider is off, and
     * otherwise uses the cached location or falls back to one fresh fix.
     */
    private void getLastLocation() {

        // check if permissions are given
        if (checkPermissions()) {

            // check if location is enabled
            if (isLocationEnabled()) {

                // getting last
                // location from
                // FusedLocationClient
                // object
                mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                    // A null location means no cached fix exists, so a one-shot request is made
                    // instead.
                    Location location = task.getResult();
                    if (location == null) {
                        requestNewLocationData();
                    } else {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        getPrayerTimes(latitude, longitude);
                        url = "api.aladhan.com/v1/calendar?latitude=" + latitude + "&longitude=" + longitude + "&method=5";

                    }
                });
            } else {
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // if permissions aren't available,
            // request for permissions
            requestPermissions();
        }
    }

    /**
     * Called only from getLastLocation after checkPermissions returned true.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Zero intervals with a single update deliver one fix as soon as possible, after which the
        // request ends on its own.
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Called from the task listener on the main thread, so the callback runs on the main
        // looper.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Delivers the one fresh fix and starts the same fetch as the cached-location path.
            Location mLastLocation = locationResult.getLastLocation();
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            getPrayerTimes(latitude, longitude);
            url = "api.aladhan.com/v1/calendar?latitude=" + latitude + "&longitude=" + longitude + "&method=5";

        }
    };

    /**
     * Each other tab opens its screen without a transition and finishes this one, so this screen
     * is not left beneath it.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.nav_prayer_time:
                    // Already on this screen, so the item is just marked selected.
                    return true;

                case R.id.nav_prayer_call:
                    startActivity(new Intent(getApplicationContext(), PrayerSettingsActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                case R.id.nav_prayer_direction:
                    startActivity(new Intent(getApplicationContext(), KaabaDirectionActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
            }
            // An unknown item id leaves the current selection unchanged.
            return false;
        }
    };


}
