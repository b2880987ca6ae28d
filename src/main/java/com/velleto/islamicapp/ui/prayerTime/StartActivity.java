/*
 * Turns the device's location into a month of stored prayer times and alarms, then opens
 * PrayerTimeActivity. onResume calls getLastLocation, which checks location permission, location
 * services and the network before it asks for a fix. A cached fix, or a single fresh one delivered
 * to mLocationCallback, goes to getPrayerTimes. getPrayerTimes saves the coordinates, requests the
 * current month from the server and reverse-geocodes the place. It then saves the response as
 * JSON, and savePrayerTimes and firstTime turn the timings into seven lists and schedule up to
 * seven exact alarms. All lasting state goes through the "prayer_times" preferences in mPrefsp,
 * and any request failure ends the activity with a toast.
 */
package com.velleto.islamicapp.ui.prayerTime;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.java.Notification_reciever_asr;
import com.velleto.islamicapp.java.Notification_reciever_dhuhr;
import com.velleto.islamicapp.java.Notification_reciever_fajr;
import com.velleto.islamicapp.java.Notification_reciever_imsak;
import com.velleto.islamicapp.java.Notification_reciever_isha;
import com.velleto.islamicapp.java.Notification_reciever_maghrib;
import com.velleto.islamicapp.java.Notification_reciever_sunrise;
import com.velleto.islamicapp.pojo.OnePrayerTime;
import com.velleto.islamicapp.pojo.PrayerTime;
import com.velleto.islamicapp.pojo.PrayerTimeData;
import com.velleto.islamicapp.ui.prayerTime.kaabaDirecation.GPSTracker;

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

import static java.lang.Integer.parseInt;

public class StartActivity extends AppCompatActivity {
    private static final String TAG = "StartActivity";
    /**
     * Created in onCreate and used inside the response callback to turn the coordinates into
     * street, city, state and country names.
     */
    Geocoder geocoder;
    /**
     * Holds the most recent reverse-geocoding result, at most one address, because getFromLocation
     * is asked for a single match.
     */
    List<Address> addresses;
    /**
     * Request code that ties requestPermissions to onRequestPermissionsResult; a result with any
     * other code is ignored there.
     */
    int PERMISSION_ID = 1;
    /**
     * Set in onCreate and replaced in requestNewLocationData; both the cached-fix lookup and the
     * single-update request go through it.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Backs the "prayer_times" file; this screen writes the coordinates, "city", "times", the
     * seven per-prayer lists and "pray_month" here, and reads "base_url" from it.
     */
    SharedPreferences mPrefsp;
    /**
     * Boxed and null until the first fix arrives; both the cached-fix path and mLocationCallback
     * overwrite them before calling getPrayerTimes.
     */
    Double latitude, longitude;
    GPSTracker gps;
    String shared_prefs = "prayer_times";
    /**
     * Shared by all seven alarm PendingIntents; they differ only in the receiver class of their
     * intents.
     */
    int requstCode = 200;
    String url;

    // check required permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission dialog also pauses and resumes the activity, so onResume calls
        // getLastLocation again as well.
        if (requestCode == PERMISSION_ID) {
            // Only the first result, coarse location, is checked here; checkPermissions accepts
            // it alone on the next call.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();

            }
        }
    }

    /**
     * Returns true as soon as either location permission is granted; false sends getLastLocation
     * to requestPermissions.
     */
    private boolean checkPermissions() {
        // Coarse location is enough for the prayer times, so a user who grants only approximate
        // location can go on.
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermissions() {

        // Asks for both permissions in one dialog; the answer comes back through
        // onRequestPermissionsResult with PERMISSION_ID.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,}, PERMISSION_ID);
    }

    // check internet
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as disconnected; otherwise the network must
        // report itself connected right now.
        return (cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isConnected());
    }

    /*check location*/
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so a device with GPS off but network location on still
        // passes.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /*turn gps on if it is disabled*/
    private void turnGPSOn() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!provider.contains("gps")) { //if gps is gps_disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
       // onCreate is always followed by onResume, so this is the one location check of a fresh
       // start; it also runs again when coming back from the location settings screen.
       getLastLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields below are set here, before the first onResume, so getLastLocation can rely on
        // mFusedLocationClient, mPrefsp, geocoder and gps being ready.
        setContentView(R.layout.activity_start);

        geocoder = new Geocoder(this, Locale.getDefault());
        mPrefsp = getSharedPreferences(shared_prefs, MODE_PRIVATE);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        gps = new GPSTracker(this);

    }

    /**
     * Has three outcomes: no permission leads to the permission request, missing location or
     * network leads to the dialog, and otherwise a fix is fetched and passed to getPrayerTimes.
     */
    private void getLastLocation() {
        // check if permissions accepts
        if (checkPermissions()) {

            // 1- check if is network connected
            // 2- check if location is enabled
            if (isLocationEnabled() && isNetworkConnected()){

                // The completion listener runs on the main thread, which is also the thread whose
                // looper requestNewLocationData hands to the fused client.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        Location location = task.getResult();

                        // A device with no recent cached fix yields null here, so one fresh
                        // high-accuracy update is requested instead.
                        if (location == null) {
                            requestNewLocationData();

                        } else {
                            gps.getLocation();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            // Starts the network request; the screen moves on only from its
                            // callbacks, by opening PrayerTimeActivity or by finishing.
                            getPrayerTimes(latitude, longitude);

                            url = "api.aladhan.com/v1/calendar?" + "latitude=" + latitude + "&longitude=" + longitude + "&method=5";


                        }
                    }


                });            } else {
                // Reached when location services are off, the network is down, or both; the dialog
                // covers both cases.
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();

                AlertDialog.Builder gpsBuilder = new AlertDialog.Builder(StartActivity.this);
                // The Arabic message says the location cannot be found now and asks the user to
                // check that GPS is on and the internet is connected.
                gpsBuilder.setMessage("لا يمكن تحديد موقعك حاليا" +
                        "\nالمرجو التحقق من تشغيل GPS و التحقق من التوصيل بالأنترنت")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // Settings open only when location is off; if only the
                                        // network is missing, OK just closes the dialog and
                                        // nothing retries until the next onResume.
                                        if (!isLocationEnabled()) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // Coming back from the settings screen resumes this
                                            // activity, and onResume then runs the whole check
                                            // again.
                                            startActivity(intent);
                                            dialog.cancel();
                                        }

                                    }
                                })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining closes this screen without fetching anything.
                                finish();
                            }
                        })
                        .show();
            }

        } else {
            // The answer arrives asynchronously in onRequestPermissionsResult, which calls
            // getLastLocation again on a grant.
            requestPermissions();
        }
    }

    // get  new data location
    private void requestNewLocationData() {

        // Builds a one-shot request: highest accuracy, no delay between updates, and updates stop
        // by themselves after the first result.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The callback runs on the calling thread's looper; here that is the main thread, since
        // this is reached from the completion listener.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    /**
     * Created with the activity and handed to requestLocationUpdates; it sees one result because
     * the request sets numUpdates to 1.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override

        public void onLocationResult(LocationResult locationResult) {

            // The newest fix in the batch; with a single update requested this is the one
            // delivered location.
            Location mLastLocation = locationResult.getLastLocation();
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();

            getPrayerTimes(latitude, longitude);

            url = "api.aladhan.com/v1/calendar?" + "latitude=" + latitude + "&longitude=" + longitude + "&method=5";


        }
    };


    private void getPrayerTimes(double lat, double lon) {

        // Coordinates are stored and committed synchronously before the network call, so they are
        // kept even if the request later fails.
        SharedPreferences.Editor prefsEditor = mPrefsp.edit();
        prefsEditor.putString("latitude", String.valueOf(lat));
        prefsEditor.putString("longitude", String.valueOf(lon));
        prefsEditor.commit();


        // A new Retrofit instance is built for every fetch, so a changed "base_url" value takes
        // effect on the next call.
        Retrofit retrofit = new Retrofit.Builder()
                // "base_url" points the app at another prayer-times server, e.g. one on this machine.
                .baseUrl(mPrefsp.getString("base_url", "https://api.aladhan.com/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, also where Retrofit does not detect Android.
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the + 1 below sends January as 1 and December as 12.
        int month_number = calendar.get(Calendar.MONTH);

        // The fourth argument is the literal 5, the same value the url string carries as its
        // method parameter.
        Call<PrayerTime> call = apiInterface.getPrayerTimes(lat, lon,
                month_number + 1, 5);

        // Runs asynchronously; the main executor set on the builder makes both callbacks run where
        // they may show toasts and start activities.
        call.enqueue(new Callback<PrayerTime>() {
            @Override
            public void onResponse(Call<PrayerTime> call, Response<PrayerTime> response) {

                // An error status brings no body, so it is told like a failed request.
                if (response.body() == null) {
                    // Calling onFailure directly reuses its toast-and-finish path, and the return
                    // keeps the save and alarm steps from running.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // These defaults remain when geocoding throws IOException or finds no address, and
                // are what PrayerTimeData receives then.
                String streetName = "not_found", cityName = "not_found",
                        stateName = "not_found", countryName = "not_found";

                try {
                    // Asks for at most one address; an empty or null list is turned into an
                    // IOException so the defaults above are kept.
                    addresses = geocoder.getFromLocation(lat, lon, 1);
                    if (addresses == null || addresses.isEmpty()) {
                        throw new IOException("No address for this location");
                    }
                    streetName = addresses.get(0).getAddressLine(0);
                    cityName = addresses.get(0).getLocality();
                    if (cityName == null) {
                        cityName = "not_found";
                    }
                    // Reuses the editor from the enclosing method; "city" is written only when
                    // geocoding succeeds, and never during the fallback.
                    prefsEditor.putString("city",cityName).commit();
                    // محافظة
                    stateName = addresses.get(0).getAdminArea();
                    if (stateName == null) {
                        stateName = "not_found";
                    }
                    // الدوله
                    countryName = addresses.get(0).getCountryName();
                    if (countryName == null) {
                        countryName = "not_found";
                    }
                    // Strips the suffix from names like "Cairo Governorate": indexOf("
                    // Governorate") is 5, so substring(0, 5) gives "Cairo".
                    if (stateName.endsWith("Governorate")) {
                        stateName = stateName.substring(0, stateName.indexOf(" Governorate"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The geocoded parts are passed in the order street, country, state, city, which
                // differs from the order of the variables' declaration above.
                PrayerTimeData times = new PrayerTimeData(response.body(), streetName, countryName, stateName, cityName);
                // save times as string into sharedPreferences

                SharedPreferences.Editor editor = mPrefsp.edit();
                // The whole object, including the raw response, is stored as one JSON string under
                // "times" and replaces any earlier value.
                String prayers_times = new Gson().toJson(times); // Gson to json
                editor.putString("times", prayers_times);
                editor.commit();


                // Runs after "times" is committed; it parses the same body again and ends by
                // opening the next screen.
                savePrayerTimes(response.body());


            }




            // On failure nothing is saved and no alarm is set; the user is told and taken back,
            // where the prayer card tries again.
            @Override
            public void onFailure(Call<PrayerTime> call, Throwable t) {
                Toast.makeText(StartActivity.this, "تعذر جلب مواقيت الصلاة، تحقق من الاتصال بالإنترنت", Toast.LENGTH_LONG).show();
                // Closing here drops the fetch entirely; the coordinates committed before the
                // request stay in preferences.
                finish();
            }
        });


    }


    /**
     * Builds seven lists in parallel, one entry per entry of the response data, so index i of
     * every list belongs to the same day; firstTime reads index i as day i + 1 of the month.
     */
    private void savePrayerTimes(PrayerTime prayerTime) {
        // Reused as a variable only; every add below receives a newly constructed object, so the
        // lists share no entries.
        OnePrayerTime onePrayerTime;
        List<OnePrayerTime> allFajrs = new ArrayList<>();
        List<OnePrayerTime> allSunrises = new ArrayList<>();
        List<OnePrayerTime> allDhuhrs = new ArrayList<>();
        List<OnePrayerTime> allAsrs = new ArrayList<>();
        List<OnePrayerTime> allMaghribs = new ArrayList<>();
        List<OnePrayerTime> allIshas = new ArrayList<>();
        List<OnePrayerTime> allImsaks = new ArrayList<>();

        for (int i = 0; i < prayerTime.getData().size(); i++) {

            String fajrString = prayerTime.getData().get(i).getTimings().getFajr();
            // Each timing is expected as "HH:MM (ZONE)"; the text before the zone suffix, whatever
            // its name, is split into hour and minute. Example: "05:12 (EEST)" gives "05:12", then
            // hour 5 and minute 12.
            String cutFajr = fajrString.substring(0, fajrString.indexOf(" ("));

            // Splits "05:12" into ["05", "12"]; parseInt drops the leading zero, giving hour 5 and
            // minute 12.
            String[] fajrListString = cutFajr.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(fajrListString[0]),
                    parseInt(fajrListString[1]));
            allFajrs.add(onePrayerTime);

            // Sunrise, Dhuhr, Asr, Maghrib, Isha and Imsak go through the same cut, split and
            // parse steps, each into its own list, so the seven lists grow together.
            String sunriseString = prayerTime.getData().get(i).getTimings().getSunrise();
            String cutSunrise = sunriseString.substring(0, sunriseString.indexOf(" ("));

            String[] sunriseListString = cutSunrise.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(sunriseListString[0]),
                    parseInt(sunriseListString[1]));
            allSunrises.add(onePrayerTime);

            String dhuhrString = prayerTime.getData().get(i).getTimings().getDhuhr();
            String cutDhuhr = dhuhrString.substring(0, dhuhrString.indexOf(" ("));

            String[] dhuhrListString = cutDhuhr.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(dhuhrListString[0]),
                    parseInt(dhuhrListString[1]));
            allDhuhrs.add(onePrayerTime);

            String asrString = prayerTime.getData().get(i).getTimings().getAsr();
            String cutAsr = asrString.substring(0, asrString.indexOf(" ("));

            String[] asrListString = cutAsr.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(asrListString[0]),
                    parseInt(asrListString[1]));
            allAsrs.add(onePrayerTime);

            String maghrebString = prayerTime.getData().get(i).getTimings().getMaghrib();
            String cutMaghreb = maghrebString.substring(0, maghrebString.indexOf(" ("));

            String[] maghrebListString = cutMaghreb.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(maghrebListString[0]),
                    parseInt(maghrebListString[1]));
            allMaghribs.add(onePrayerTime);

            String ishaString = prayerTime.getData().get(i).getTimings().getIsha();
            String cutIsha = ishaString.substring(0, ishaString.indexOf(" ("));

            String[] ishaListString = cutIsha.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(ishaListString[0]),
                    parseInt(ishaListString[1]));
            allIshas.add(onePrayerTime);

            String imsakString = prayerTime.getData().get(i).getTimings().getImsak();
            String cutImsak = imsakString.substring(0, imsakString.indexOf(" ("));

            String[] imsakListString = cutImsak.split(":");
            onePrayerTime = new OnePrayerTime(parseInt(imsakListString[0]),
                    parseInt(imsakListString[1]));
            allImsaks.add(onePrayerTime);
        }

        // The parsed lists go straight to scheduling; they are written to preferences only at the
        // end of firstTime.
        firstTime(allFajrs, allSunrises, allDhuhrs, allAsrs, allMaghribs,
                allIshas, allImsaks);
    }

    /**
     * Chooses, for each of the seven times, the next occurrence from now within this month's lists
     * and sets an exact alarm for it. It then saves the lists and the month, opens
     * PrayerTimeActivity and finishes.
     */
    private void firstTime(List<OnePrayerTime> allFajrs, List<OnePrayerTime> allSunrises,
                           List<OnePrayerTime> allDhuhrs, List<OnePrayerTime> allAsrs,
                           List<OnePrayerTime> allMaghribs, List<OnePrayerTime> allIshas,
                           List<OnePrayerTime> allImsaks) {
        SharedPreferences.Editor editor = mPrefsp.edit();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // lists are indexed from 0, days of the month from 1
        int day = cal.get(Calendar.DATE) - 1;
        // Local wall-clock time in 24-hour form, compared below with the parsed hour and minute of
        // each timing.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        Gson gson = new Gson();

        Calendar fajr_calendar = Calendar.getInstance();
        Calendar dhuhr_calendar = Calendar.getInstance();
        Calendar asr_calendar = Calendar.getInstance();
        Calendar maghrib_calendar = Calendar.getInstance();
        Calendar sunrise_calendar = Calendar.getInstance();
        Calendar isha_calendar = Calendar.getInstance();
        Calendar imsak_calendar = Calendar.getInstance();

        // Every block below assigns today in both branches, so no value carries over from one
        // prayer to the next.
        int today = day;
        // Example: at 04:30 with today's Imsak at 04:10 on index 14 (the 15th), the time has
        // passed and index 15 is used; at 04:05 index 14 stays. At exactly 04:10 the minute test
        // fails, so the next day is chosen.
        if (hour < allImsaks.get(day).getHour()
                || (hour == allImsaks.get(day).getHour() && min < allImsaks.get(day).getMinute())) {
            today = day;
        } else {
            today = day + 1;
            // On the last day of the month, once a time has passed, there is no next entry; -1
            // skips the alarm because the lists hold only this month.
            if (today >= allImsaks.size())
                today = -1;
        }

        if (today != -1) {
            // Only hour, minute and date are replaced, so the current second and millisecond carry
            // over; at 10:15:42 an entry of 04:10 fires at 04:10:42.
            imsak_calendar.set(Calendar.HOUR_OF_DAY, allImsaks.get(today).getHour());
            imsak_calendar.set(Calendar.MINUTE, allImsaks.get(today).getMinute());
            // Turns the 0-based index back into a day of the month, for example index 15 into the
            // 16th, within the current month and year.
            imsak_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_imsak.class);
            // All seven alarms share requstCode, but each intent targets a different receiver
            // class, so they are separate PendingIntents. Running this again replaces the earlier
            // alarm for the same prayer instead of adding a second one, since AlarmManager.setExact
            // drops any alarm with an equal PendingIntent.
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Only the next occurrence is set; a one-shot exact RTC_WAKEUP alarm fires once at
                // that wall-clock time and wakes the device.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, imsak_calendar.getTimeInMillis(), broadcast);

            }
        }
        // Fajr repeats the Imsak choice against its own list; the five blocks that follow do the
        // same, each with its own calendar and receiver.
        if (hour < allFajrs.get(day).getHour()
                || (hour == allFajrs.get(day).getHour() && min < allFajrs.get(day).getMinute())) {
            today = day;

        } else {
            today = day + 1;
            if (today >= allFajrs.size())
                today = -1;
        }
        if (today != -1) {
            fajr_calendar.set(Calendar.HOUR_OF_DAY, allFajrs.get(today).getHour());
            fajr_calendar.set(Calendar.MINUTE, allFajrs.get(today).getMinute());
            fajr_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_fajr.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, fajr_calendar.getTimeInMillis(), broadcast);

            }
        }

        if (hour < allSunrises.get(day).getHour()
                || (hour == allSunrises.get(day).getHour() && min < allSunrises.get(day).getMinute())) {
            today = day;
        } else {
            today = day + 1;
            if (today >= allSunrises.size())
                today = -1;
        }
        if (today != -1) {
           // Sunrise uses the same next-occurrence rule, so its alarm can fall on tomorrow even
           // while later prayers today are still ahead.
           sunrise_calendar.set(Calendar.HOUR_OF_DAY, allSunrises.get(today).getHour());
            sunrise_calendar.set(Calendar.MINUTE, allSunrises.get(today).getMinute());
            sunrise_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_sunrise.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, sunrise_calendar.getTimeInMillis(), broadcast);

            }
        }


        if (hour < allDhuhrs.get(day).getHour()
                || (hour == allDhuhrs.get(day).getHour() && min < allDhuhrs.get(day).getMinute())) {
            today = day;
        } else {
            today = day + 1;
            if (today >= allDhuhrs.size())
                today = -1;
        }

        if (today != -1) {
            dhuhr_calendar.set(Calendar.HOUR_OF_DAY, allDhuhrs.get(today).getHour());
            dhuhr_calendar.set(Calendar.MINUTE, allDhuhrs.get(today).getMinute());
            dhuhr_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_dhuhr.class);
            // Same request code and flag as the others; the Dhuhr receiver class alone tells this
            // PendingIntent apart from the rest.
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, dhuhr_calendar.getTimeInMillis(), broadcast);

            }
        }

        if (hour < allAsrs.get(day).getHour()
                || (hour == allAsrs.get(day).getHour() && min < allAsrs.get(day).getMinute())) {
            today = day;
        } else {
            today = day + 1;
            if (today >= allAsrs.size())
                today = -1;
        }

        if (today != -1) {
            asr_calendar.set(Calendar.HOUR_OF_DAY, allAsrs.get(today).getHour());
            asr_calendar.set(Calendar.MINUTE, allAsrs.get(today).getMinute());
            asr_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_asr.class);
            // The alarm time comes from asr_calendar alone, which the branch above set to today's
            // or tomorrow's Asr.
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, asr_calendar.getTimeInMillis(), broadcast);

            }
        }

        if (hour < allMaghribs.get(day).getHour()
                || (hour == allMaghribs.get(day).getHour() && min < allMaghribs.get(day).getMinute())) {
            today = day;
        } else {
            today = day + 1;
            if (today >= allMaghribs.size())
                today = -1;
        }

        if (today != -1) {
            maghrib_calendar.set(Calendar.HOUR_OF_DAY, allMaghribs.get(today).getHour());
            maghrib_calendar.set(Calendar.MINUTE, allMaghribs.get(today).getMinute());
            maghrib_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_maghrib.class);
            // Maghrib follows the same pattern; if no alarm service is returned, the alarm is
            // skipped without any error.
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, maghrib_calendar.getTimeInMillis(), broadcast);

            }
        }

        if (hour < allIshas.get(day).getHour()
                || (hour == allIshas.get(day).getHour() && min < allIshas.get(day).getMinute())) {
            today = day;
        } else {
            today = day + 1;
            if (today >= allIshas.size())
                today = -1;
        }

        if (today != -1) {
            isha_calendar.set(Calendar.HOUR_OF_DAY, allIshas.get(today).getHour());
            isha_calendar.set(Calendar.MINUTE, allIshas.get(today).getMinute());
            isha_calendar.set(Calendar.DATE,today + 1);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_reciever_isha.class);
            // Isha's is the last alarm; after it the lists are stored whatever alarms were set or
            // skipped.
            PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), requstCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, isha_calendar.getTimeInMillis(), broadcast);

            }
        }

        // Each list is stored as a JSON array of hour and minute objects, one per day, keyed by
        // prayer name.
        editor.putString("fajrs_times", gson.toJson(allFajrs));
        editor.putString("sunrises_times", gson.toJson(allSunrises));
        editor.putString("dhuhrs_times", gson.toJson(allDhuhrs));
        editor.putString("asrs_times", gson.toJson(allAsrs));
        editor.putString("maghribs_times", gson.toJson(allMaghribs));
        editor.putString("ishas_times", gson.toJson(allIshas));
        editor.putString("imsaks_times", gson.toJson(allImsaks));
        // Stored 0-based, unlike the + 1 sent with the request, so January is saved as 0.
        int month_number = Calendar.getInstance().get(Calendar.MONTH);
        editor.putInt("pray_month", month_number);

        // Committed synchronously before PrayerTimeActivity starts, so that screen reads the new
        // lists and month.
        editor.commit();
        // change intent.
        startActivity(new Intent(StartActivity.this, PrayerTimeActivity.class));
        // Removes this screen from the back stack, so Back from PrayerTimeActivity does not return
        // to it.
        finish();
    }

}
