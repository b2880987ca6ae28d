/*
 * Robolectric tests for the prayer-time screens. StartActivity reads a GPS fix, names the place
 * with the Geocoder and fetches a month from the server at the "base_url" preference, which points
 * at a MockWebServer here. It stores the month in "prayer_times", arms one alarm per prayer and
 * opens PrayerTimeActivity. month() and time() build a synthetic month whose minute equals the
 * zero-based day index, so each stored or shown time can be worked out. The serve() dispatcher
 * holds every response on the latch until request() counts it down, which gives a test time to
 * install a Geocoder result first. Other tests cover the day pagers, relocation, the prayer
 * settings switches, the bottom navigation and the qibla needle.
 */
package com.velleto.islamicapp.ui.prayerTime;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.java.Notification_reciever_asr;
import com.velleto.islamicapp.java.Notification_reciever_dhuhr;
import com.velleto.islamicapp.java.Notification_reciever_fajr;
import com.velleto.islamicapp.java.Notification_reciever_imsak;
import com.velleto.islamicapp.java.Notification_reciever_isha;
import com.velleto.islamicapp.java.Notification_reciever_maghrib;
import com.velleto.islamicapp.java.Notification_reciever_sunrise;
import com.velleto.islamicapp.pojo.PrayerTime;
import com.velleto.islamicapp.pojo.PrayerTimeData;
import com.velleto.islamicapp.ui.prayerTime.kaabaDirecation.KaabaDirectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimeTest {
    /**
     * NAMES, LISTS, HOURS and RECEIVERS are parallel arrays indexed by prayer k from 0 (Imsak) to
     * 6 (Isha).
     */
    static final String[] NAMES = {"Imsak", "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
    static final String[] LISTS = {"imsaks_times", "fajrs_times", "sunrises_times", "dhuhrs_times", "asrs_times", "maghribs_times", "ishas_times"};
    /**
     * HOURS gives the hour of each prayer on every day; the minute is the day index, so Fajr on
     * index 12 is 04:12.
     */
    static final int[] HOURS = {3, 4, 6, 12, 15, 18, 20};
    static final Class<?>[] RECEIVERS = {Notification_reciever_imsak.class, Notification_reciever_fajr.class,
            Notification_reciever_sunrise.class, Notification_reciever_dhuhr.class, Notification_reciever_asr.class,
            Notification_reciever_maghrib.class, Notification_reciever_isha.class};

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("prayer_times", 0);
    final MockWebServer server = new MockWebServer();
    /**
     * The latch has a count of one, so once it is released every later response is sent at once.
     */
    final CountDownLatch answer = new CountDownLatch(1);
    final Calendar now = Calendar.getInstance();
    final int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
    /**
     * A zero-based index of today's date, taken once when the test is built, like days.
     */
    final int today = now.get(Calendar.DAY_OF_MONTH) - 1;

    @After
    public void stop() throws Exception {
        // Releases any dispatch still held on the latch so that shutdown does not wait on it.
        answer.countDown();
        server.shutdown();
    }

    /** Day i at HOURS:i, except today's Imsak, always passed (00:00), and today's Isha, still ahead (23:59). */
    int[] time(int prayer, int i) {
        // Imsak at 00:00 has always passed when the test runs. Isha at 23:59 is still ahead unless
        // the test runs in the day's last minute.
        if (i == today && prayer == 0) return new int[]{0, 0};
        if (i == today && prayer == 6) return new int[]{23, 59};
        return new int[]{HOURS[prayer], i};
    }

    String month() {
        JsonArray data = new JsonArray();
        for (int i = 0; i < days; i++) {
            JsonObject timings = new JsonObject();
            for (int k = 0; k < 7; k++)
                timings.addProperty(NAMES[k], String.format(Locale.ROOT, "%02d:%02d (EEST)", time(k, i)[0], time(k, i)[1]));
            // Gson's lenient parsing accepts the single quotes. The Hijri and Gregorian days are i
            // + 1, and the month names are fixed.
            String date = "{'hijri':{'day':'" + (i + 1) + "','month':{'ar':'رمضان'},'year':'1446','weekday':{'ar':'الأحد'}},"
                    + "'gregorian':{'day':'" + (i + 1) + "','month':{'en':'February'},'year':'2025'}}";
            JsonObject day = new JsonObject();
            day.add("timings", timings);
            day.add("date", json(date));
            data.add(day);
        }
        JsonObject month = new JsonObject();
        month.add("data", data);
        return month.toString();
    }

    static JsonElement json(String text) {
        return new Gson().fromJson(text, JsonElement.class);
    }

    void serve() throws Exception {
        String body = month();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Holds the response for up to 10 seconds until request() releases the latch.
                answer.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // A synchronous commit, so the activity sees the mock server's address as soon as it
        // starts.
        prefs.edit().putString("base_url", server.url("/").toString()).commit();
    }

    void locate(double lat, double lon) {
        // Grants both location permissions and enables GPS with a last-known fix stamped at the
        // current time.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The Geocoder shadow returns this one address for any lookup. Passing null for city and state
     * builds an unnamed place.
     */
    static void place(Geocoder geocoder, String city, String state) {
        Address address = new Address(Locale.ROOT);
        address.setAddressLine(0, "Street 1");
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryName("Egypt");
        shadowOf(geocoder).setFromLocation(Arrays.asList(address));
    }

    void request(String lat, String lon) throws Exception {
        // Releases the held response, then checks the query of the first request. Calendar.MONTH
        // is zero-based, so February gives the month parameter "2".
        answer.countDown();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals(lat, request.getRequestUrl().queryParameter("latitude"));
        assertEquals(lon, request.getRequestUrl().queryParameter("longitude"));
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), request.getRequestUrl().queryParameter("month"));
        assertEquals("5", request.getRequestUrl().queryParameter("method"));
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper each time so work
     * posted from background threads runs. The final assert fails the test on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The geocoded state "Cairo Governorate" is expected to be stored as "Cairo". The city is
     * checked both in the parsed "times" record and under its own "city" key.
     */
    void assertStoredMonth(String city) {
        PrayerTimeData times = new Gson().fromJson(prefs.getString("times", null), PrayerTimeData.class);
        assertEquals(city, times.getCity());
        assertEquals(city, prefs.getString("city", null));
        assertEquals("Cairo", times.getState());
        assertEquals(days, times.getPrayerTime().getData().size());
        for (int k = 0; k < 7; k++) {
            // Each prayer's list holds one {hour, minute} object per day, in day order, and every
            // entry must match time(k, i).
            JsonArray list = json(prefs.getString(LISTS[k], "[]")).getAsJsonArray();
            assertEquals(days, list.size());
            for (int i = 0; i < days; i++) {
                assertEquals(time(k, i)[0], list.get(i).getAsJsonObject().get("hour").getAsInt());
                assertEquals(time(k, i)[1], list.get(i).getAsJsonObject().get("minute").getAsInt());
            }
        }
        // "pray_month" uses Calendar's zero-based month.
        assertEquals(now.get(Calendar.MONTH), prefs.getInt("pray_month", -1));
    }

    /** Next occurrence by StartActivity's rule as seen at clock time t; null when it falls past the month. */
    Long next(Calendar t, int k) {
        int[] todays = time(k, today);
        // Compares clock times as minutes since midnight: strictly earlier than today's time keeps
        // today, otherwise the next day is used. For example, with today = 9 at 10:00, Fajr at
        // 04:09 (249) is not ahead of 600, so the result is index 10 at 04:10.
        boolean ahead = t.get(Calendar.HOUR_OF_DAY) * 60 + t.get(Calendar.MINUTE) < todays[0] * 60 + todays[1];
        int i = ahead ? today : today + 1;
        // With today as the month's last index, tomorrow is index days, which has no entry, so no
        // alarm is expected.
        if (i >= days) return null;
        // A clone of now keeps the year and month. The seconds and milliseconds are zeroed to
        // match the minute-truncated trigger.
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.DATE, i + 1);
        c.set(Calendar.HOUR_OF_DAY, time(k, i)[0]);
        c.set(Calendar.MINUTE, time(k, i)[1]);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void startFetchesMonthStoresItArmsSevenAlarmsAndOpensTimes() throws Exception {
        serve();
        locate(30.0444, 31.2357);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The Geocoder result is installed after setup but before the held response is released.
        place(activity.geocoder, "Nasr City", "Cairo Governorate");
        request("30.0444", "31.2357");
        await(activity::isFinishing);
        // The flow may cross a minute boundary, so each alarm may match the next time seen at the
        // start or at the end of the run.
        Calendar after = Calendar.getInstance();

        assertEquals("30.0444", prefs.getString("latitude", null));
        assertStoredMonth("Nasr City");
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm);
        int expected = 0;
        for (int k = 0; k < 7; k++) {
            Long at = next(now, k), atAfter = next(after, k);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(RECEIVERS[k].getName());
            // A prayer with no occurrence left in the month, seen from either instant, must have
            // no alarm.
            if (at == null && atAfter == null) {
                assertNull(NAMES[k], alarm);
                continue;
            }
            expected++;
            assertNotNull(NAMES[k], alarm);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Truncates the trigger to the whole minute, for example 125000 ms becomes 120000 ms,
            // so it can be compared with the expected times, which have zero seconds.
            long minute = alarm.triggerAtTime / 60000 * 60000;
            assertTrue(NAMES[k], (at != null && minute == at) || (atAfter != null && minute == atAfter));
        }
        // No alarm exists beyond the expected receivers.
        assertEquals(expected, alarms.size());
        assertEquals(PrayerTimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The flow ran once: there is no second request within a second and no second started
        // activity.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startWithoutLocationPermissionAsksForIt() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // With no permission granted, both location permissions are requested together with
        // request code 1, coarse first.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void approximateLocationAndAnUnnamedPlaceAreEnoughToStart() throws Exception {
        serve();
        locate(30.0444, 31.2357);
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Coarse location alone is enough, so no permission request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        place(activity.geocoder, null, null);
        request("30.0444", "31.2357");
        await(activity::isFinishing);
        PrayerTimeData times = new Gson().fromJson(prefs.getString("times", null), PrayerTimeData.class);
        // A null locality and a null admin area are stored as "not_found".
        assertEquals("not_found", times.getCity());
        assertEquals("not_found", times.getState());
        assertEquals(days, times.getPrayerTime().getData().size());
        assertEquals(PrayerTimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With city and state both "not_found", the location label is expected to show only the
        // country.
        assertEquals("Egypt", Robolectric.setupActivity(PrayerTimeActivity.class).txt_currentLoc.getText().toString());
    }

    @Test
    public void startTellsOfAFailedFetchAndCloses() throws Exception {
        // One failure per launch: an HTTP 500 for the first and a dropped connection for the
        // second. Both must give the same toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.start();
        prefs.edit().putString("base_url", server.url("/").toString()).commit();
        locate(30.0444, 31.2357);
        for (int k = 0; k < 2; k++) {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            await(activity::isFinishing);
            assertEquals("تعذر جلب مواقيت الصلاة، تحقق من الاتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Nothing is stored, so the default "not_found" comes back.
            assertEquals("not_found", prefs.getString("times", "not_found"));
        }
    }

    /**
     * Writes a "times" record shaped like PrayerTimeData, holding the synthetic month plus address
     * fields, before the activity reads it on setup.
     */
    PrayerTimeActivity openTimes(String country, String state, String city) {
        String times = "{'prayerTime':" + month() + ",'address':'Street 1','country':'" + country
                + "','state':'" + state + "','city':'" + city + "'}";
        prefs.edit().putString("times", json(times).toString()).commit();
        return Robolectric.setupActivity(PrayerTimeActivity.class);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The ViewPager keeps neighbouring pages as children. The shown one is the child whose left
     * edge equals the pager's scroll offset.
     */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    @Test
    public void timesShowTodayPlaceAndArrowsMoveBothPagers() {
        PrayerTimeActivity activity = openTimes("Egypt", "Cairo", "Nasr City");
        ViewPager prayers = activity.prayerviewpager, dates = activity.dateviewpager;
        assertEquals(today, prayers.getCurrentItem());
        assertEquals(today, dates.getCurrentItem());
        View page = shownPage(prayers);
        // Today's index is the minute of every prayer today except Imsak and Isha.
        String mm = String.format(Locale.ROOT, "%02d", today);
        // The expected forms: AM times carry "ص" with no space and PM times carry " م" with a
        // space. PM hours become 12-hour and padded (15:mm becomes "03:mm م"), while midnight
        // stays "00:00".
        assertEquals("00:00ص", text(page, R.id.txt_imsak));
        assertEquals("04:" + mm + "ص", text(page, R.id.txt_fajr));
        assertEquals("12:" + mm + " م", text(page, R.id.txt_dhuhr));
        assertEquals("03:" + mm + " م", text(page, R.id.txt_asr));
        assertEquals("11:59 م", text(page, R.id.txt_isha));
        View date = shownPage(dates);
        assertEquals((today + 1) + " رمضان 1446", text(date, R.id.txt_hjry_data));
        assertEquals("الأحد " + (today + 1) + " فبراير 2025", text(date, R.id.txt_data));
        // The label joins country, state and city with commas and no spaces.
        assertEquals("Egypt,Cairo,Nasr City", activity.txt_currentLoc.getText().toString());

        // Clicking days times overshoots the end on purpose, so both pagers must stop at the last
        // page with forward disabled.
        for (int i = 0; i < days; i++) activity.btn_forward.performClick();
        assertEquals(days - 1, prayers.getCurrentItem());
        assertEquals(days - 1, dates.getCurrentItem());
        assertFalse(activity.btn_forward.isEnabled());
        assertTrue(activity.btn_back.isEnabled());
        for (int i = 0; i < days; i++) activity.btn_back.performClick();
        assertEquals(0, dates.getCurrentItem());
        assertFalse(activity.btn_back.isEnabled());
        assertTrue(activity.btn_forward.isEnabled());
    }

    @Test
    public void twelveHourConversionOfEveryPrayer() {
        // Each pair is a 24-hour input and its expected text: noon is "12:00 م", 17:05 is "05:05
        // م" and 11:59 stays AM.
        String[][] cases = {{"17:05", "05:05 م"}, {"13:40", "01:40 م"}, {"22:10", "10:10 م"}, {"12:00", "12:00 م"},
                {"04:30", "04:30ص"}, {"11:59", "11:59ص"}};
        int[] ids = {R.id.txt_imsak, R.id.txt_fajr, R.id.txt_Sunrise, R.id.txt_dhuhr, R.id.txt_asr, R.id.txt_maghrib, R.id.txt_isha};
        for (String[] c : cases) {
            JsonObject timings = new JsonObject();
            // All seven prayers get the same time, so every text view must show the same converted
            // value.
            for (String name : NAMES) timings.addProperty(name, c[0] + " (EET)");
            PrayerTime month = new Gson().fromJson("{'data':[{'timings':" + timings + "}]}", PrayerTime.class);
            // Builds page 0 straight from the adapter in a bare container, so only the conversion
            // is exercised, without the activity.
            View page = (View) new SliderTimingsAdupter(app, month.getData()).instantiateItem(new FrameLayout(app), 0);
            // The input time is the message, so a failure names the case.
            for (int id : ids) assertEquals(c[0], c[1], text(page, id));
        }
    }

    @Test
    public void relocateOpensLocationSettingsWhenOffElseRefetchesForTheNewPlace() throws Exception {
        serve();
        PrayerTimeActivity activity = openTimes("Egypt", "Giza", "Dokki");
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // With both providers off, tapping relocate must open the system location settings instead
        // of fetching.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.card_reLoc.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Enabling GPS and setting a new place makes the next tap fetch for the new coordinates.
        locate(30.0444, 31.2357);
        place(activity.geocoder, "Nasr City", "Cairo Governorate");
        activity.card_reLoc.performClick();
        // Runs the click's posted work so the progress view is showing while the response is still
        // held.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.progressVideo.getVisibility());
        request("30.0444", "31.2357");
        // The progress view going away marks the end of the refetch.
        await(() -> activity.progressVideo.getVisibility() == View.GONE);
        assertStoredMonth("Nasr City");
        assertEquals("Egypt,Cairo,Nasr City", activity.txt_currentLoc.getText().toString());
    }

    @Test
    public void relocateOnAFirstLaunchSurvivesAServerErrorThenShowsTheMonth() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(month()));
        server.start();
        prefs.edit().putString("base_url", server.url("/").toString()).commit();
        locate(30.0444, 31.2357);
        // No "times" record is stored, so this is a first launch.
        PrayerTimeActivity activity = Robolectric.setupActivity(PrayerTimeActivity.class);
        for (int k = 1; k <= 2; k++) {
            activity.card_reLoc.performClick();
            // An effectively final copy that the lambda can capture.
            int requests = k;
            await(() -> server.getRequestCount() == requests);
            await(() -> activity.progressVideo.getVisibility() == View.GONE);
            // The 500 leaves nothing stored; the second tap's valid month is stored.
            assertEquals(k == 1, prefs.getString("times", "not_found").equals("not_found"));
        }
        assertEquals(today, activity.prayerviewpager.getCurrentItem());
        assertEquals(days, json(prefs.getString("fajrs_times", "[]")).getAsJsonArray().size());
        // No Geocoder result was set, and the label is expected to stay empty.
        assertEquals("", activity.txt_currentLoc.getText().toString());
    }

    @Test
    public void bottomNavigationOpensTheSiblingScreens() {
        List<Class<? extends Activity>> screens = Arrays.asList(PrayerTimeActivity.class, PrayerSettingsActivity.class, KaabaDirectionActivity.class);
        int[] items = {R.id.nav_prayer_time, R.id.nav_prayer_call, R.id.nav_prayer_direction};
        // Every ordered pair of distinct screens, six in all, starts from a fresh activity.
        // Selecting the target's item must start the target and finish the source.
        for (int from = 0; from < 3; from++) {
            for (int to = 0; to < 3; to++) {
                if (to == from) continue;
                Activity activity = Robolectric.setupActivity(screens.get(from));
                ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(items[to]);
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(screens.get(to).getName(), next.getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void settingsToggleEachPrayersVibrateAndAdhanUnderTheReceiversKeys() {
        // Each switch id is also its preference prefix, and its value is stored under name +
        // "_on". The "_vip" switches start off and the "_call" switches start on.
        String[] switches = {"im_vip", "sun_vip", "f_vip", "f_call", "d_vip", "d_call", "asr_vip", "asr_call",
                "m_vip", "m_call", "ish_vip", "ish_call"};
        // The stored values persist between rounds: the first round flips each switch away from
        // its default and the second flips it back.
        for (int round = 0; round < 2; round++) {
            PrayerSettingsActivity activity = Robolectric.setupActivity(PrayerSettingsActivity.class);
            for (String name : switches) {
                // Resolves the view id from its resource name.
                activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName())).performClick();
                boolean byDefault = name.endsWith("call");
                assertEquals(name, round == 0 ? !byDefault : byDefault, prefs.getAll().get(name + "_on"));
            }
        }
    }

    @Test
    public void qiblaFromCairoAndNeedleTurnsWithTheCompass() {
        // Cairo coordinates, an accelerometer and a magnetometer, and both sensor features, so the
        // screen can show the qibla bearing and follow the compass.
        locate(30.0444, 31.2357);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(field);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        Activity activity = Robolectric.setupActivity(KaabaDirectionActivity.class);
        // The bearing 136.14° is shown rounded to 136°.
        assertEquals("اتجاه القبلة 136°", ((TextView) activity.findViewById(R.id.txt_qibla)).getText().toString());

        // The device lies flat with gravity on +z. A field along -x puts north to the left, giving
        // an azimuth of 90°, and a field along +y gives 0°.
        float[][] northAt = {{-20, 0, -40}, {0, 20, -40}};
        float[] azimuths = {90, 0};
        for (int turn = 0; turn < 2; turn++) {
            // Many identical readings let the needle settle on a steady angle, and the assert
            // allows a 0.2° tolerance.
            for (int i = 0; i < 400; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(gravity).setValues(new float[]{0, 0, 9.81f}).build());
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(field).setValues(northAt[turn]).build());
            }
            // The needle is turned by the bearing minus the azimuth: 136.14 - 90 = 46.14, then
            // 136.14 - 0.
            assertEquals(136.14 - azimuths[turn], activity.findViewById(R.id.needle).getRotation(), 0.2);
        }
    }
}
