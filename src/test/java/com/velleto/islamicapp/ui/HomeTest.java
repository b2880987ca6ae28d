/*
 * Tests MainActivity under Robolectric in three areas. It checks which reminder alarms the first
 * launch arms and which screen each home card opens. It also checks how the activity refetches a
 * month of prayer times from a MockWebServer when the stored pray_month differs from the current
 * month. The refetch tests store base_url and coordinates, answer with a timetable built by month
 * and supply a Geocoder result. They then check the stored JSON timetables and the one alarm armed
 * per prayer. takeAlarms reads and cancels scheduled alarms so a later launch can be checked on
 * its own, and Paper storage is wiped before each test.
 */
package com.velleto.islamicapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Looper;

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
import com.velleto.islamicapp.pojo.PrayerTimeData;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;
import com.velleto.islamicapp.ui.azkary.AzkaryActivity;
import com.velleto.islamicapp.ui.azkary.SettingsActivity;
import com.velleto.islamicapp.ui.doaa.PrayersActivity;
import com.velleto.islamicapp.ui.prayerTime.PrayerTimeActivity;
import com.velleto.islamicapp.ui.prayerTime.StartActivity;
import com.velleto.islamicapp.ui.sabha.SabhaActivity;
import com.velleto.islamicapp.ui.tasabeh.TasabehActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.paperdb.Paper;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * NAMES, LISTS and RECEIVERS are parallel arrays indexed by prayer number k, in the same order
     * as hours and minutes.
     */
    private static final String[] NAMES = {"Imsak", "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
    private static final String[] LISTS = {"imsaks_times", "fajrs_times", "sunrises_times", "dhuhrs_times",
            "asrs_times", "maghribs_times", "ishas_times"};
    private static final Class<?>[] RECEIVERS = {Notification_reciever_imsak.class, Notification_reciever_fajr.class,
            Notification_reciever_sunrise.class, Notification_reciever_dhuhr.class, Notification_reciever_asr.class,
            Notification_reciever_maghrib.class, Notification_reciever_isha.class};
    /**
     * Base time of each prayer; refetch overwrites the Fajr and Sunrise entries, and because JUnit
     * creates a new instance for each test, those changes do not carry over to other tests.
     */
    private final int[] hours = {0, 0, 0, 12, 15, 18, 23};
    private final int[] minutes = {0, 0, 0, 30, 30, 30, 59};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences zkr = app.getSharedPreferences("zkr_notification", Context.MODE_PRIVATE);
    private final SharedPreferences prayer = app.getSharedPreferences("prayer_times", Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Shut down after each test by stopServer.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void clearPaper() {
        // Paper must be initialised before book() is used; destroying the default book removes
        // values written by an earlier test, such as the "on" key.
        Paper.init(app);
        Paper.book().destroy();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Maps each scheduled alarm's receiver class name to its trigger time, asserts the alarm is a
     * broadcast, and cancels it so the next call sees only newly armed alarms. If two alarms
     * target the same receiver, only the last one is kept.
     */
    private Map<String, Long> takeAlarms() {
        Map<String, Long> out = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            assertTrue(shadowOf(a.operation).isBroadcast());
            out.put(i.getComponent().getClassName(), a.triggerAtTime);
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        return out;
    }

    /**
     * Formats the time as yyyy-MM-dd HH:mm; %< reuses the same argument, so times compare at
     * minute resolution.
     */
    private static String minute(Calendar c) {
        return String.format(Locale.US, "%tF %<tR", c);
    }

    /**
     * A null input returns null, so a missing alarm equals a null expectation.
     */
    private static String minute(Long millis) {
        if (millis == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return minute(c);
    }

    private static Calendar plus(Calendar c, int field, int amount) {
        Calendar r = (Calendar) c.clone();
        r.add(field, amount);
        return r;
    }

    @Test
    public void firstLaunchArmsRemindersOnceAtTheirNextTimes() {
        Calendar now = Calendar.getInstance();
        Calendar night = plus(now, Calendar.MINUTE, 2);
        // zkr_times 3 is expected to give a 6-hour delay. Morning is set to the current minute and
        // is expected at that minute tomorrow; night is two minutes ahead and is expected today.
        zkr.edit().putInt("zkr_times", 3)
                .putInt("mor_hour", now.get(Calendar.HOUR_OF_DAY)).putInt("mor_minute", now.get(Calendar.MINUTE))
                .putInt("nit_hour", night.get(Calendar.HOUR_OF_DAY)).putInt("nit_minute", night.get(Calendar.MINUTE))
                .commit();
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        long after = System.currentTimeMillis();

        Map<String, Long> armed = takeAlarms();
        // Exactly four alarms are armed, for the zkr, master, morning and night receivers, with no
        // prayer alarms.
        assertEquals(4, armed.size());
        long zkrAt = armed.get(Notification_reciever.class.getName());
        assertTrue(zkrAt >= before + 6 * 3600_000L && zkrAt <= after + 6 * 3600_000L);
        long masterAt = armed.get(Notification_reciever_master_pray.class.getName());
        assertTrue(masterAt >= before + 95 * 60_000L && masterAt <= after + 95 * 60_000L);
        assertEquals(minute(plus(now, Calendar.DAY_OF_MONTH, 1)), minute(armed.get(Notification_reciever_morning.class.getName())));
        assertEquals(minute(night), minute(armed.get(Notification_reciever_night.class.getName())));

        // takeAlarms emptied the schedule, so a second launch that arms anything fails here.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Collections.emptyMap(), takeAlarms());
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Drains any activities started during setup, so each click below is checked against only
        // its own start.
        while (shadow.getNextStartedActivity() != null) {
        }
        int[] views = {R.id.card_azkarElmoslem, R.id.card_azkary, R.id.card_readQuran, R.id.card_doaa,
                R.id.card_prayer, R.id.card_msbaha, R.id.card_tsabeh, R.id.img_setting};
        Class<?>[] screens = {AzkarElMoslemActivity.class, AzkaryActivity.class, ReadQuranActivity.class,
                PrayersActivity.class, StartActivity.class, SabhaActivity.class, TasabehActivity.class,
                SettingsActivity.class};
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Once a times value is stored, the prayer card opens PrayerTimeActivity instead of
        // StartActivity.
        prayer.edit().putString("times", "{}").commit();
        home.findViewById(R.id.card_prayer).performClick();
        assertEquals(PrayerTimeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Minute of prayer k on a given day: the base minute is shifted by the day's distance from
     * today and wrapped into 0 to 59. For example, base 30, day 3, today 10 gives floorMod(23, 60)
     * = 23, and base 0, day 1, today 10 gives 51. The differing minutes reveal which day's entry
     * was used.
     */
    private int minuteOf(int k, int day, int today) {
        return Math.floorMod(minutes[k] + day - today, 60);
    }

    /**
     * Builds a response body with code 200 and a data array of days entries, each holding a
     * timings object that maps every prayer name to "HH:MM (+03)". For example, prayer 3 on
     * today's entry gives "12:30 (+03)".
     */
    private String month(int days, int today) {
        StringBuilder b = new StringBuilder("{\"code\":200,\"data\":[");
        for (int d = 1; d <= days; d++) {
            b.append(d > 1 ? ",{\"timings\":{" : "{\"timings\":{");
            for (int k = 0; k < NAMES.length; k++) {
                b.append(String.format(Locale.US, "%s\"%s\":\"%02d:%02d (+03)\"", k > 0 ? "," : "", NAMES[k], hours[k], minuteOf(k, d, today)));
            }
            b.append("}}");
        }
        return b.append("]}").toString();
    }

    /**
     * Expected alarm minute for prayer k at the clock time now. It is today's entry if that time
     * is still ahead, otherwise tomorrow's, or null when today is the timetable's last day.
     * Because the comparison uses <=, a prayer at the current minute counts as passed.
     */
    private String expected(Calendar now, int k, int days, int today) {
        int day = today;
        if (hours[k] * 60 + minuteOf(k, day, today) <= now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) {
            if (day == days) return null;
            day++;
        }
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.DAY_OF_MONTH, day);
        at.set(Calendar.HOUR_OF_DAY, hours[k]);
        at.set(Calendar.MINUTE, minuteOf(k, day, today));
        return minute(at);
    }

    private void refetch(int days) throws Exception {
        Calendar start = Calendar.getInstance();
        int month = start.get(Calendar.MONTH);
        int today = start.get(Calendar.DAY_OF_MONTH);
        Calendar soon = plus(start, Calendar.MINUTE, 2);
        // Fajr is placed at the current minute and Sunrise two minutes ahead, so around the fetch
        // one prayer has just passed and one is just ahead.
        hours[1] = start.get(Calendar.HOUR_OF_DAY);
        minutes[1] = start.get(Calendar.MINUTE);
        hours[2] = soon.get(Calendar.HOUR_OF_DAY);
        minutes[2] = soon.get(Calendar.MINUTE);
        Paper.book().write("on", "off");
        // pray_month is stored as next month so it differs from the current one and the launch
        // refetches. The "old" times value must read not_found right after setup, while the
        // response is still held.
        prayer.edit().putString("base_url", server.url("/").toString()).putString("times", "old")
                .putString("latitude", "30.0444").putString("longitude", "31.2357")
                .putInt("pray_month", (month + 1) % 12).commit();
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger served = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the first request is answered, and later ones are dropped on connect. The
                // first waits on the latch, so the Geocoder result can be set before the response
                // arrives.
                if (served.getAndIncrement() > 0) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                answer.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody(month(days, today));
            }
        });

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("not_found", prayer.getString("times", null));
        Address place = new Address(new Locale("ar"));
        place.setAddressLine(0, "Tahrir Square");
        place.setLocality("Cairo");
        place.setAdminArea("Cairo Governorate");
        place.setCountryName("Egypt");
        // Set only after setup, while the response is still held back by the latch.
        shadowOf(home.geocoder).setFromLocation(Collections.singletonList(place));
        answer.countDown();

        // The request must use the /calendar path, the stored coordinates, the 1-based month and
        // method 5.
        HttpUrl url = server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/calendar", url.encodedPath());
        assertEquals(30.0444, Double.parseDouble(url.queryParameter("latitude")), 1e-9);
        assertEquals(31.2357, Double.parseDouble(url.queryParameter("longitude")), 1e-9);
        assertEquals(String.valueOf(month + 1), url.queryParameter("month"));
        assertEquals("5", url.queryParameter("method"));
        // Polls up to 200 times at 25 ms intervals, about 5 s, running main-looper tasks until
        // pray_month equals the current month, which marks the response as handled.
        for (int i = 0; i < 200 && prayer.getInt("pray_month", -1) != month; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Calendar end = Calendar.getInstance();
        assertEquals(month, prayer.getInt("pray_month", -1));

        PrayerTimeData times = new Gson().fromJson(prayer.getString("times", null), PrayerTimeData.class);
        assertEquals(days, times.getPrayerTime().getData().size());
        assertEquals("Cairo", times.getCity());
        assertEquals("Cairo", times.getState());
        assertEquals("Egypt", times.getCountry());
        Map<String, Long> armed = takeAlarms();
        for (int k = 0; k < NAMES.length; k++) {
            OnePrayerTime[] list = new Gson().fromJson(prayer.getString(LISTS[k], null), OnePrayerTime[].class);
            assertEquals(days, list.length);
            assertEquals(hours[k], list[days - 1].getHour());
            assertEquals(minuteOf(k, days, today), list[days - 1].getMinute());
            String late = expected(end, k, days, today);
            String actual = minute(armed.get(RECEIVERS[k].getName()));
            // If the alarm matches the expectation computed at end, that value is used; otherwise
            // it must match the expectation computed at start. The prayer name serves as the
            // failure message.
            assertEquals(NAMES[k], actual != null && actual.equals(late) ? late : expected(start, k, days, today), actual);
        }
    }

    @Test
    public void newMonthRefetchesAndArmsEachPrayerFromTodaysEntry() throws Exception {
        // The timetable covers the whole month, so every prayer has a next entry.
        refetch(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void prayerPassedOnTheTimetablesLastDayGetsNoAlarm() throws Exception {
        // The timetable ends today, so a prayer that has already passed has no next entry and
        // expected returns null, meaning no alarm.
        refetch(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void refetchErrorStoresNoTimetableAndAnUnknownPlaceStoresIt() throws Exception {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH), days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        Paper.book().write("on", "off");
        // Two 500 responses are queued before two good ones, because each launch is expected to
        // make two requests: the first launch gets the errors, the second the timetables.
        for (int k = 0; k < 2; k++) server.enqueue(new MockResponse().setResponseCode(500));
        for (int k = 0; k < 2; k++) server.enqueue(new MockResponse().setBody(month(days, now.get(Calendar.DAY_OF_MONTH))));
        prayer.edit().putString("base_url", server.url("/").toString()).putString("latitude", "30.0444")
                .putString("longitude", "31.2357").putInt("pray_month", (month + 1) % 12).commit();
        for (int run = 0; run < 2; run++) {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until pray_month is updated, or for 20 more rounds once this run's expected
            // request count is reached; 400 rounds cap the wait at about 10 s.
            for (int i = 0, after = 0; i < 400 && after < 20 && prayer.getInt("pray_month", -1) != month; i++) {
                if (server.getRequestCount() == 2 * run + 2) after++;
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            if (run == 0) {
                // After the failed fetch, times reads not_found and the prayer card opens
                // StartActivity.
                assertEquals("not_found", prayer.getString("times", null));
                home.findViewById(R.id.card_prayer).performClick();
                assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals(month, prayer.getInt("pray_month", -1));
        PrayerTimeData times = new Gson().fromJson(prayer.getString("times", null), PrayerTimeData.class);
        assertEquals(days, times.getPrayerTime().getData().size());
        // No Geocoder result was set, so the city is expected to be stored as not_found.
        assertEquals("not_found", times.getCity());
    }
}
