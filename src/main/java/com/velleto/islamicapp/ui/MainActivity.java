/*
 * Sets up the home screen: it wires each card to open its screen, loads a banner ad and, while a
 * stored flag reads "on", schedules four one-shot reminder alarms. It also keeps a month of prayer
 * times in the "prayer_times" preferences. When the stored month differs from the current one,
 * onCreate and onResume call getPrayerTimes with the saved coordinates. That method fetches the
 * month from the prayer-times API, reverse-geocodes the place and stores both as JSON under
 * "times". savePrayerTimes then parses each day's seven timings into lists, and firstTime sets the
 * next alarm for each timing and records the lists and the month that the next month check reads.
 */
package com.velleto.islamicapp.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.java.Notification_reciever;
import com.velleto.islamicapp.java.Notification_reciever_asr;
import com.velleto.islamicapp.java.Notification_reciever_dhuhr;
import com.velleto.islamicapp.java.Notification_reciever_fajr;
import com.velleto.islamicapp.java.Notification_reciever_imsak;
import com.velleto.islamicapp.java.Notification_reciever_isha;
import com.velleto.islamicapp.java.Notification_reciever_maghrib;
import com.velleto.islamicapp.java.Notification_reciever_master_pray;
import com.velleto.islamicapp.java.Notification_reciever_morning;
import com.velleto.islamicapp.java.Notification_reciever_night;
import com.velleto.islamicapp.java.Notification_reciever_sunrise;
import com.velleto.islamicapp.pojo.OnePrayerTime;
import com.velleto.islamicapp.pojo.PrayerTime;
import com.velleto.islamicapp.pojo.PrayerTimeData;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;
import com.velleto.islamicapp.ui.azkary.AzkaryActivity;
import com.velleto.islamicapp.ui.azkary.SettingsActivity;
import com.velleto.islamicapp.ui.doaa.PrayersActivity;
import com.velleto.islamicapp.ui.prayerTime.ApiInterface;
import com.velleto.islamicapp.ui.prayerTime.PrayerTimeActivity;
import com.velleto.islamicapp.ui.prayerTime.StartActivity;
import com.velleto.islamicapp.ui.sabha.SabhaActivity;
import com.velleto.islamicapp.ui.tasabeh.TasabehActivity;

import io.paperdb.Paper;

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

/**
 * Two preference files are kept apart: mPrefs holds the reminder settings, and mPrefsp holds
 * coordinates, fetched times and the month they belong to.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    Geocoder geocoder;
    List<Address> addresses;

    /**
     * Preference file names, read through getSharedPreferences in onCreate; mPrefs and mPrefsp are
     * null until then.
     */
    String shared_prefs = "zkr_notification";
    String prayer_shared_prefs = "prayer_times";

    ImageView img_setting;

    CardView card_azkarElmoslem, card_azkary, card_readQuran, card_doaa, card_prayer, card_msbaha, card_tsabeh;

    SharedPreferences mPrefs, mPrefsp;
    SharedPreferences.Editor prefsEditor;

    /**
     * Parsed from the "latitude"/"longitude" strings only when neither is the "none" default.
     */
    double latitude, longitude;
    /**
     * Copy of the Paper flag "on", which decides whether onCreate schedules the reminder alarms.
     */
    String on;
    /**
     * pray_month is the Calendar.MONTH (0-based) of the last saved month; -1 means nothing has
     * been saved yet.
     */
    int mor_minute, nit_minute, pray_month;
    int mor_hour;
    int nit_hour;
    String str_latitude, str_longitude;
    /**
     * Request code shared by all seven prayer alarms; each alarm still gets its own PendingIntent
     * because each targets a different receiver class.
     */
    int requstCode = 200;
    /**
     * Request code passed with the overlay-permission settings screen.
     */
    private static final int APP_PERMISSION_REQUEST = 102;

    AdView mAdView;

    /**
     * Refreshes prayer times when the activity comes back in a new month, for example after it
     * stayed open across a month end.
     */
    @Override
    protected void onResume() {
        super.onResume();

        str_latitude = mPrefsp.getString("latitude", "none");
        str_longitude = mPrefsp.getString("longitude", "none");
        // -1 when no month has been saved; in that case nothing is fetched here.
        pray_month = mPrefsp.getInt("pray_month", -1);

        geocoder = new Geocoder(this, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        int month_index = calendar.get(Calendar.MONTH);

        // Example: times saved in January give pray_month 0; resuming in February gives
        // month_index 1, so a new month is fetched. Resuming in January again fetches nothing.
        if (pray_month != -1 && pray_month != month_index) {
            if (!str_latitude.equals("none") && !str_longitude.equals("none")) {
                latitude = Double.parseDouble(str_latitude);
                longitude = Double.parseDouble(str_longitude);
                getPrayerTimes(latitude, longitude);
            }
        }
    }

    /**
     * Builds the UI and ad, schedules the reminder alarms once, and refreshes the prayer-time
     * cache when the month has changed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        card_azkarElmoslem = findViewById(R.id.card_azkarElmoslem);
        card_azkary = findViewById(R.id.card_azkary);
        card_readQuran = findViewById(R.id.card_readQuran);
        card_doaa = findViewById(R.id.card_doaa);
        card_prayer = findViewById(R.id.card_prayer);
        card_msbaha = findViewById(R.id.card_msbaha);
        img_setting = findViewById(R.id.img_setting);
        card_tsabeh = findViewById(R.id.card_tsabeh);


        // The completion listener is empty, so the banner request below is made right away rather
        // than after initialization finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        geocoder = new Geocoder(this, Locale.getDefault());

        Paper.init(this);
        // The Paper key defaults to "on", so a fresh install runs the scheduling block below; that
        // block writes "off" at its end.
        on = Paper.book().read("on", "on");

        mPrefs = getSharedPreferences(shared_prefs, MODE_PRIVATE);
        mPrefsp = getSharedPreferences(prayer_shared_prefs, MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        // Defaults when nothing is saved: 20 for zkr_times, morning 07:30, night 18:30.
        int zkrs_times = mPrefs.getInt("zkr_times", 20);
        mor_minute = mPrefs.getInt("mor_minute", 30);
        nit_minute = mPrefs.getInt("nit_minute", 30);
        mor_hour = mPrefs.getInt("mor_hour", 7);
        nit_hour = mPrefs.getInt("nit_hour", 18);


        // Runs only while the Paper flag reads "on"; later launches skip it while the flag stays
        // "off".
        if (on.equals("on")) {
            // On API 23+ without overlay permission, the system settings page opens; scheduling
            // below continues without waiting for the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                // send user to the device settings
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, APP_PERMISSION_REQUEST);
            }

            // for zkr notification
            Calendar calendar = Calendar.getInstance();
            // zkr_times picks the delay of the first alarm: 20 gives 30 minutes, 17 gives 1 hour,
            // 10 gives 2 hours and 3 gives 6 hours. Any other value adds nothing, so the alarm is
            // due at once. Example: 20 at 10:00 sets it for 10:30.
            if (zkrs_times == 20) {
                calendar.add(Calendar.MINUTE, 30);
            } else if (zkrs_times == 17) {
                calendar.add(Calendar.HOUR, 1);
            } else if (zkrs_times == 10) {
                calendar.add(Calendar.HOUR, 2);
            } else if (zkrs_times == 3) {
                calendar.add(Calendar.HOUR, 6);
            }

            // One-shot RTC_WAKEUP alarm. Setting a new alarm with an equal PendingIntent replaces
            // the pending one.
            Intent newIntent = new Intent(getApplicationContext(), Notification_reciever.class);
            PendingIntent newPending = PendingIntent.getBroadcast(getApplicationContext(), 100,
                    newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), newPending);
            }


            // for master pray notification
            Calendar masterCalendar = Calendar.getInstance();
            // Due 1 hour 35 minutes from now, for example 10:00 becomes 11:35.
            masterCalendar.add(Calendar.HOUR, 1);
            masterCalendar.add(Calendar.MINUTE, 35);

            Intent masterIntent = new Intent(getApplicationContext(), Notification_reciever_master_pray.class);
            // Shares request code 100 with the alarm above, but the different receiver class makes
            // it a separate PendingIntent, so neither replaces the other.
            PendingIntent masterPending = PendingIntent.getBroadcast(getApplicationContext(), 100,
                    masterIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManagerMaster = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManagerMaster != null) {
                alarmManagerMaster.set(AlarmManager.RTC_WAKEUP, masterCalendar.getTimeInMillis(), masterPending);
            }


            // for morning notification
            Calendar morCalendar = Calendar.getInstance();
            // nowHour and nowMinute taken from here are reused for the night alarm below.
            morCalendar.setTime(new Date());

            int nowHour = morCalendar.get(Calendar.HOUR_OF_DAY); // 24 hour
            int nowMinute = morCalendar.get(Calendar.MINUTE);

            // Only the hour and minute are set, so seconds and milliseconds stay those of the
            // current moment.
            morCalendar.set(Calendar.HOUR_OF_DAY, mor_hour);
            morCalendar.set(Calendar.MINUTE, mor_minute);


            // The alarm stays today only if the saved time is strictly later than now; otherwise
            // it moves to tomorrow. Example: at 08:00 the default 07:30 is tomorrow at 07:30,
            // while the default 18:30 night time stays today.
            if (mor_hour > nowHour || (mor_hour == nowHour && mor_minute > nowMinute)) {
            } else {
                morCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }


            Intent morIntent = new Intent(getApplicationContext(), Notification_reciever_morning.class);
            // Request code 300 is also used by the night alarm; the different receiver classes
            // keep the two separate.
            PendingIntent morPending = PendingIntent.getBroadcast(getApplicationContext(), 300,
                    morIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManagerMor = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManagerMor != null) {
                alarmManagerMor.set(AlarmManager.RTC_WAKEUP, morCalendar.getTimeInMillis(), morPending);
            }


            // for night notification
            Calendar nitCalendar = Calendar.getInstance();
            nitCalendar.setTime(new Date());


            nitCalendar.set(Calendar.HOUR_OF_DAY, nit_hour);
            nitCalendar.set(Calendar.MINUTE, nit_minute);


            // Same today-or-tomorrow rule as the morning alarm, compared against the nowHour and
            // nowMinute read before it.
            if (nit_hour > nowHour || (nit_hour == nowHour && nit_minute > nowMinute)) {
            } else {
                nitCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }


            Intent nitIntent = new Intent(getApplicationContext(), Notification_reciever_night.class);
            PendingIntent nitPending = PendingIntent.getBroadcast(getApplicationContext(), 300,
                    nitIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManagerNit = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManagerNit != null) {
                alarmManagerNit.set(AlarmManager.RTC_WAKEUP, nitCalendar.getTimeInMillis(), nitPending);
            }


            // Turning the flag off makes this block run once; the morning and night times above
            // are not rescheduled on later launches.
            Paper.book().write("on", "off");
            // Stored in the zkr_notification file that mPrefs reads.
            prefsEditor.putBoolean("turn_notification_on", false);
            prefsEditor.apply();
            prefsEditor.commit();
        }


        str_latitude = mPrefsp.getString("latitude", "none");
        str_longitude = mPrefsp.getString("longitude", "none");
        // Month check: the first block clears the cache and the second refetches with the saved
        // coordinates. The two conditions are the same, so both run or neither does.
        pray_month = mPrefsp.getInt("pray_month", -1);

        Calendar calendar = Calendar.getInstance();
        int month_index = calendar.get(Calendar.MONTH);


        if (pray_month != -1 && pray_month != month_index) {
            SharedPreferences.Editor editor = mPrefsp.edit();
            // "not_found" makes the prayer card open StartActivity until the fetch stores new
            // times.
            editor.putString("times", "not_found");
            editor.apply();
            editor.commit();
        }

        // Without saved coordinates the cleared cache stays "not_found", and nothing is fetched
        // here.
        if (pray_month != -1 && pray_month != month_index) {
            if (!str_latitude.equals("none") && !str_longitude.equals("none")) {
                latitude = Double.parseDouble(str_latitude);
                longitude = Double.parseDouble(str_longitude);
                getPrayerTimes(latitude, longitude);
            }
        }


        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        card_azkarElmoslem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AzkarElMoslemActivity.class));
            }
        });

        card_azkary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AzkaryActivity.class));
            }
        });

        card_readQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ReadQuranActivity.class));
            }
        });

        card_prayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "times" is either "not_found" or the JSON written by getPrayerTimes; any value
                // other than "not_found" opens the times screen.
                String times = mPrefsp.getString("times", "not_found");
                if (times.equals("not_found")) {
                    startActivity(new Intent(MainActivity.this, StartActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, PrayerTimeActivity.class));
                }
            }
        });

        card_msbaha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SabhaActivity.class));
            }
        });

        card_doaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PrayersActivity.class));
            }
        });

        card_tsabeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TasabehActivity.class));
            }
        });
    }

    /**
     * Saves the coordinates, then asynchronously fetches the current month. On success it stores
     * the response with the geocoded place under "times" and hands the response to
     * savePrayerTimes. A failed call or a response with no body leaves all stored times as they
     * were.
     */
    private void getPrayerTimes(double latitude, double longitude) {

        // The coordinates are saved before the request, so a later month check can refetch even if
        // this call fails.
        SharedPreferences.Editor editor = mPrefsp.edit();
        editor.putString("latitude", String.valueOf(latitude));
        editor.putString("longitude", String.valueOf(longitude));
        editor.apply();
        editor.commit();

        Retrofit retrofit = new Retrofit.Builder()
                // "base_url" points the app at another prayer-times server, e.g. one on this machine.
                .baseUrl(mPrefsp.getString("base_url", "https://api.aladhan.com/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, also where Retrofit does not detect Android.
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();

        // A new Retrofit instance is built on each call, so a changed "base_url" takes effect on
        // the next fetch.
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Calendar calendar = Calendar.getInstance();
        int month_index = calendar.get(Calendar.MONTH);

        // Calendar.MONTH is 0-based, so 1 is added: in March month_index is 2 and month 3 is
        // requested.
        Call<PrayerTime> call = apiInterface.getPrayerTimes(latitude, longitude, month_index + 1, 5);
        call.enqueue(new Callback<PrayerTime>() {
            @Override
            public void onResponse(Call<PrayerTime> call, Response<PrayerTime> response) {

                // An error status brings no body: nothing is saved, so "times" stays as it was and
                // the next resume tries again.
                if (response.body() == null) {
                    return;
                }

                // These defaults are saved when the geocoder throws IOException, or finds no address,
                // before filling them in.
                String address = "not_found";
                String city = "not_found";
                String country = "not_found";
                String state = "not_found";

                try {
                    // Only IOException is caught here; no result is treated as one. The first result
                    // is used as the address.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1 = max number of results
                    if (addresses == null || addresses.isEmpty()) {
                        throw new IOException("No address for this location");
                    }
                    // Only the first address line and the locality, admin area and country of the
                    // first result are used; each null field becomes "not_found".
                    address = addresses.get(0).getAddressLine(0);
                    city = addresses.get(0).getLocality();
                    if (city == null) {
                        city = "not_found";
                    }

                    // Writes through the editor created at the start of getPrayerTimes, apart from
                    // the "times" write below. The city is saved only when an address was found.
                    editor.putString("city", city).commit();
                    state = addresses.get(0).getAdminArea();
                    if (state == null) {
                        state = "not_found";
                    }
                    country = addresses.get(0).getCountryName();
                    if (country == null) {
                        country = "not_found";
                    }

                    // Drops the trailing suffix, for example "Giza Governorate" becomes "Giza".
                    if (state.endsWith("Governorate")) {
                        state = state.substring(0, state.indexOf(" Governorate"));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Combines the API response with the place strings; the place values stay
                // "not_found" where geocoding gave nothing.
                PrayerTimeData data = new PrayerTimeData(response.body(), address, country, state, city);


                SharedPreferences.Editor editor = mPrefsp.edit();
                Gson gson = new Gson();
                // The whole object is stored as one JSON string; this is the value the prayer card
                // checks.
                editor.putString("times", gson.toJson(data));
                editor.apply();
                editor.commit();


                // The body was already checked non-null above, so this parsing step always runs
                // here.
                if (response.body() != null) {
                    savePrayerTimes(response.body());
                }
            }

            @Override
            public void onFailure(Call<PrayerTime> call, Throwable t) {

            }
        });
    }

    /**
     * Builds seven parallel lists, one entry per day in the returned data and in the same order,
     * so list index i holds day i + 1's times. firstTime relies on this when it maps an index to
     * DAY_OF_MONTH.
     */
    private void savePrayerTimes(PrayerTime prayerTime) {
        List<OnePrayerTime> fajrsTimes = new ArrayList<>();
        List<OnePrayerTime> sunrisesTimes = new ArrayList<>();
        List<OnePrayerTime> dhuhrsTimes = new ArrayList<>();
        List<OnePrayerTime> asrsTimes = new ArrayList<>();
        List<OnePrayerTime> maghribsTimes = new ArrayList<>();
        List<OnePrayerTime> ishasTimes = new ArrayList<>();
        List<OnePrayerTime> imsaksTimes = new ArrayList<>();


        // Each day is parsed in full before the next, so all seven lists grow together and keep
        // the same length.
        for (int i = 0; i < prayerTime.getData().size(); i++) {
            PrayerTime.Data data = prayerTime.getData().get(i);
            String fajrTiming = data.getTimings().getFajr();

            // Each timing is expected to look like "HH:MM (ZONE)". The zone suffix, whatever its
            // name, is cut off and the rest is split on the colon, for example "04:12 (EEST)" ->
            // hour 4, minute 12.
            String fajr_time = fajrTiming.substring(0, fajrTiming.indexOf(" ("));

            String[] split = fajr_time.split(":");
            fajrsTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));


            // The same cut-and-split parsing is repeated below for each of the six remaining
            // timings.
            String sunriseTiming = data.getTimings().getSunrise();
            String sunrise_time = sunriseTiming.substring(0, sunriseTiming.indexOf(" ("));

            split = sunrise_time.split(":");
            sunrisesTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));


            String dhuhrTiming = data.getTimings().getDhuhr();
            String dhuhr_time = dhuhrTiming.substring(0, dhuhrTiming.indexOf(" ("));

            split = dhuhr_time.split(":");
            dhuhrsTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));


            String asrTiming = data.getTimings().getAsr();
            String asr_time = asrTiming.substring(0, asrTiming.indexOf(" ("));

            split = asr_time.split(":");
            asrsTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));


            String maghribTiming = data.getTimings().getMaghrib();
            String maghrib_time = maghribTiming.substring(0, maghribTiming.indexOf(" ("));

            split = maghrib_time.split(":");
            maghribsTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));


            String ishaTiming = data.getTimings().getIsha();
            String isha_time = ishaTiming.substring(0, ishaTiming.indexOf(" ("));

            split = isha_time.split(":");
            ishasTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));


            String imsakTiming = data.getTimings().getImsak();
            String imsak_time = imsakTiming.substring(0, imsakTiming.indexOf(" ("));

            split = imsak_time.split(":");
            imsaksTimes.add(new OnePrayerTime(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
        }


        // The lists are scheduled and persisted only after every day parsed; a parse exception
        // stops the method before anything is saved.
        firstTime(fajrsTimes, sunrisesTimes, dhuhrsTimes, asrsTimes, maghribsTimes, ishasTimes, imsaksTimes);
    }

    /**
     * For each of the seven timings, picks today's entry if its time is still ahead, otherwise
     * tomorrow's. If tomorrow lies past the end of the list, no alarm is set. Each chosen alarm is
     * set with setExact, and all seven lists and the current month are stored at the end.
     */
    private void firstTime(List<OnePrayerTime> fajrsTimes, List<OnePrayerTime> sunrisesTimes, List<OnePrayerTime> dhuhrsTimes, List<OnePrayerTime> asrsTimes, List<OnePrayerTime> maghribsTimes, List<OnePrayerTime> ishasTimes, List<OnePrayerTime> imsaksTimes) {

        SharedPreferences.Editor prayerEditor = mPrefsp.edit();


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Lists are indexed from 0, days of the month from 1, so today's entry is at day - 1; the
        // alarm's DAY_OF_MONTH is the index + 1.
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY); // 24 hour
        int nowMinute = calendar.get(Calendar.MINUTE);

        Gson gson = new Gson();


        Calendar imsak_calendar = Calendar.getInstance();
        Calendar fajr_calendar = Calendar.getInstance();
        Calendar sunrise_calendar = Calendar.getInstance();
        Calendar dhuhr_calendar = Calendar.getInstance();
        Calendar asr_calendar = Calendar.getInstance();
        Calendar maghrib_calendar = Calendar.getInstance();
        Calendar isha_calendar = Calendar.getInstance();


        // imsak
        int index = nowDay;

        // Today's entry counts as passed when the hour is later, or the hour is equal and the
        // minute is equal or later. Example: at 05:10 an imsak of 05:10 is passed.
        if (nowHour > imsaksTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == imsaksTimes.get(index).getHour()) {
            if (nowMinute >= imsaksTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        // Falls back to tomorrow's entry. On the last day of the list, for example nowDay 29 in a
        // 30-entry list, index 30 is out of range and no imsak alarm is set.
        if (index == -1) {
            index = nowDay + 1;
            if (index < imsaksTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification


        if (index != -1) {
            // The calendar starts at now, so only the hour, minute and day are replaced; the month
            // and year stay current.
            imsak_calendar.set(Calendar.HOUR_OF_DAY, imsaksTimes.get(index).getHour());
            imsak_calendar.set(Calendar.MINUTE, imsaksTimes.get(index).getMinute());
            // The list index + 1 becomes the day of month, so the alarm date and the entry read
            // always match.
            imsak_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_imsak.class);
            // Each prayer's alarm replaces that same prayer's earlier alarm, because the
            // PendingIntent is equal when the receiver class and request code match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, imsak_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // fajr
        index = nowDay;

        // Same rule as imsak. Example: on the 15th at 13:05, a fajr of 04:20 has passed, so index
        // 15 is used and the alarm goes to the 16th at that day's fajr time.
        if (nowHour > fajrsTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == fajrsTimes.get(index).getHour()) {
            if (nowMinute >= fajrsTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        if (index == -1) {
            index = nowDay + 1;
            if (index < fajrsTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification

        if (index != -1) {
            fajr_calendar.set(Calendar.HOUR_OF_DAY, fajrsTimes.get(index).getHour());
            fajr_calendar.set(Calendar.MINUTE, fajrsTimes.get(index).getMinute());
            fajr_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_fajr.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, fajr_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // sunrise
        index = nowDay;

        // Same rule for sunrise, scheduled with its own receiver class.
        if (nowHour > sunrisesTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == sunrisesTimes.get(index).getHour()) {
            if (nowMinute >= sunrisesTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        if (index == -1) {
            index = nowDay + 1;
            if (index < sunrisesTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification

        if (index != -1) {
            sunrise_calendar.set(Calendar.HOUR_OF_DAY, sunrisesTimes.get(index).getHour());
            sunrise_calendar.set(Calendar.MINUTE, sunrisesTimes.get(index).getMinute());
            sunrise_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_sunrise.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, sunrise_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // dhuhr
        index = nowDay;

        // Same rule for dhuhr. Example: at 11:00 a dhuhr of 12:05 is still ahead, so today's entry
        // at index nowDay is used.
        if (nowHour > dhuhrsTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == dhuhrsTimes.get(index).getHour()) {
            if (nowMinute >= dhuhrsTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        if (index == -1) {
            index = nowDay + 1;
            if (index < dhuhrsTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification

        if (index != -1) {
            dhuhr_calendar.set(Calendar.HOUR_OF_DAY, dhuhrsTimes.get(index).getHour());
            dhuhr_calendar.set(Calendar.MINUTE, dhuhrsTimes.get(index).getMinute());
            dhuhr_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_dhuhr.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, dhuhr_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // asr
        index = nowDay;

        // Same rule for asr.
        if (nowHour > asrsTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == asrsTimes.get(index).getHour()) {
            if (nowMinute >= asrsTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        if (index == -1) {
            index = nowDay + 1;
            if (index < asrsTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification

        if (index != -1) {
            asr_calendar.set(Calendar.HOUR_OF_DAY, asrsTimes.get(index).getHour());
            asr_calendar.set(Calendar.MINUTE, asrsTimes.get(index).getMinute());
            asr_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_asr.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, asr_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // maghrib
        index = nowDay;

        // Same rule for maghrib.
        if (nowHour > maghribsTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == maghribsTimes.get(index).getHour()) {
            if (nowMinute >= maghribsTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        if (index == -1) {
            index = nowDay + 1;
            if (index < maghribsTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification

        if (index != -1) {
            maghrib_calendar.set(Calendar.HOUR_OF_DAY, maghribsTimes.get(index).getHour());
            maghrib_calendar.set(Calendar.MINUTE, maghribsTimes.get(index).getMinute());
            maghrib_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_maghrib.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, maghrib_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // isha
        index = nowDay;

        // Same rule for isha. Late in the evening this usually moves to tomorrow's entry.
        if (nowHour > ishasTimes.get(index).getHour()) {
            index = -1;
        } else if (nowHour == ishasTimes.get(index).getHour()) {
            if (nowMinute >= ishasTimes.get(index).getMinute()) {
                index = -1;
            }
        }

        if (index == -1) {
            index = nowDay + 1;
            if (index < ishasTimes.size()) {
            } else {
                index = -1;
            }
        }

        // send notification

        if (index != -1) {
            isha_calendar.set(Calendar.HOUR_OF_DAY, ishasTimes.get(index).getHour());
            isha_calendar.set(Calendar.MINUTE, ishasTimes.get(index).getMinute());
            isha_calendar.set(Calendar.DAY_OF_MONTH, index + 1);

            Intent intent = new Intent(getApplicationContext(), Notification_reciever_isha.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requstCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, isha_calendar.getTimeInMillis(), pendingIntent);
            }
        }


        // Every list is stored as JSON whether or not its alarm was set.
        prayerEditor.putString("fajrs_times", gson.toJson(fajrsTimes));
        prayerEditor.putString("sunrises_times", gson.toJson(sunrisesTimes));
        prayerEditor.putString("dhuhrs_times", gson.toJson(dhuhrsTimes));
        prayerEditor.putString("asrs_times", gson.toJson(asrsTimes));
        prayerEditor.putString("maghribs_times", gson.toJson(maghribsTimes));
        prayerEditor.putString("ishas_times", gson.toJson(ishasTimes));
        prayerEditor.putString("imsaks_times", gson.toJson(imsaksTimes));

        // Recording the month here is what stops the onCreate and onResume checks from refetching
        // until the month changes.
        int month_index = Calendar.getInstance().get(Calendar.MONTH);
        prayerEditor.putInt("pray_month", month_index);
        prayerEditor.apply();
        prayerEditor.commit();
    }
}
