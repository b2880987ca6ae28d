/*
 * Checks the seven prayer broadcast receivers by calling onReceive directly under Robolectric. It
 * then inspects the notification posted with id 200 and the alarms left in the shadow
 * AlarmManager. Each test first writes the prayer_times preferences: an optional city, a JSON
 * timetable per prayer built by times, and the on, vibrate and adhan switches. The tests cover the
 * notice text, re-arming at the next day's entry, no alarm once the list runs out, a switched-off
 * notice, and the vibration and sound of the notification channel.
 */
package com.velleto.islamicapp.java;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {
    // receiver, times list, on switch, prayer in the text
    static final Object[][] PRAYERS = {
            {Notification_reciever_imsak.class, "imsaks_times", "imsak_on", "الأمساك"},
            {Notification_reciever_fajr.class, "fajrs_times", "fajr_on", "أذان الفجر"},
            {Notification_reciever_sunrise.class, "sunrises_times", "sunrise_on", "الشروق"},
            {Notification_reciever_dhuhr.class, "dhuhrs_times", "dhuhr_on", "أذان الظهر"},
            {Notification_reciever_asr.class, "asrs_times", "asr_on", "أذان العصر"},
            {Notification_reciever_maghrib.class, "maghribs_times", "maghrib_on", "أذان المغرب"},
            {Notification_reciever_isha.class, "ishas_times", "isha_on", "أذان العشاء"},
    };

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("prayer_times", Context.MODE_PRIVATE);
    /**
     * Day of month when the instance is created; the expected alarm is entry number today of the
     * list, counting from zero, which is the entry after today's when day 1 sits at index 0.
     */
    final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Builds days entries where entry i falls at hour 4 + i % 12 and minute i, so every index has
     * a distinct time that can be checked; for example, i = 15 gives 07:15.
     */
    static String times(int days) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < days; i++) list.put(new JSONObject().put("hour", 4 + i % 12).put("minute", i));
        return list.toString();
    }

    /**
     * Creates the receiver class from the row by reflection, calls onReceive with an explicit
     * intent for it, and returns the notification stored under id 200, or null if none was posted.
     */
    Notification receive(Object[] p) throws Exception {
        ((BroadcastReceiver) ((Class<?>) p[0]).getDeclaredConstructor().newInstance()).onReceive(app, new Intent(app, (Class<?>) p[0]));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(200);
    }

    /**
     * Returns the one scheduled alarm whose PendingIntent targets the receiver class, or null if
     * there is none; the assertNull fails when a second alarm targets the same class.
     */
    ScheduledAlarm alarm(Class<?> receiver) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                assertNull(found);
                found = a;
            }
        return found;
    }

    /**
     * Requires an exact RTC_WAKEUP alarm with a window length of 0, set for tomorrow's date at the
     * given hour and minute in the default time zone; comparing both year and day-of-year keeps
     * the check right across a year end.
     */
    void assertTomorrowAt(ScheduledAlarm a, int hour, int minute) {
        assertNotNull("no alarm armed", a);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(a.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
        assertEquals("exact", 0, a.getWindowLengthMs());
        assertEquals(tomorrow.get(Calendar.YEAR), at.get(Calendar.YEAR));
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }

    @Test
    public void eachPrayerNotifiesWithCityAndArmsTomorrowsTime() throws Exception {
        for (Object[] p : PRAYERS) {
            // clear() removes the previous row's keys, so each receiver sees only its own list;
            // times(today + 1) makes index today the last entry present. For today = 15 the alarm
            // is expected tomorrow at 07:15.
            prefs.edit().clear().putString("city", "القاهرة").putString((String) p[1], times(today + 1)).commit();
            Notification n = receive(p);
            assertEquals("حأن الأن موعد " + p[3] + " في مدينة القاهرة", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertTomorrowAt(alarm((Class<?>) p[0]), 4 + today % 12, today);
        }
    }

    @Test
    public void lastEntryOfTheMonthArmsNothing() throws Exception {
        for (Object[] p : PRAYERS) {
            // With only today entries, index today is past the end, so the receiver must still
            // post its notice but arm no alarm.
            prefs.edit().clear().putString((String) p[1], times(today)).commit();
            assertNotNull(receive(p));
            assertNull(((Class<?>) p[0]).getSimpleName(), alarm((Class<?>) p[0]));
        }
    }

    @Test
    public void switchedOffNoticeStillArmsAndNoCityLeavesItOut() throws Exception {
        Object[] fajr = PRAYERS[1];
        // With fajr_on false, no notification is expected, but the next day's alarm must still be
        // armed.
        prefs.edit().putString("fajrs_times", times(today + 1)).putBoolean("fajr_on", false).commit();
        assertNull(receive(fajr));
        assertTomorrowAt(alarm(Notification_reciever_fajr.class), 4 + today % 12, today);

        prefs.edit().putBoolean("fajr_on", true).commit();
        // With no city key stored, the text ends at the prayer name and has no city suffix.
        assertEquals("حأن الأن موعد أذان الفجر", receive(fajr).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void channelTakesEachPrayersVibrateAndAdhanSwitches() throws Exception {
        // row in PRAYERS, vibrate key, adhan key and sound (null: no adhan switch, default sound)
        Object[][] cases = {{0, "im_vip_on", null, null}, {1, "f_vip_on", "f_call_on", "adhan_fajr"},
                {2, "sun_vip_on", null, null}, {3, "d_vip_on", "d_call_on", "adhan"}, {4, "asr_vip_on", "asr_call_on", "adhan"},
                {5, "m_vip_on", "m_call_on", "call"}, {6, "ish_vip_on", "ish_call_on", "call"}};
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (Object[] c : cases) {
            for (boolean on : new boolean[]{false, true}) {
                // Each pass clears the preferences, sets the vibrate key to on, and sets the adhan
                // key, if the row has one, to the opposite value; the two switches therefore flip
                // together between the passes.
                SharedPreferences.Editor edit = prefs.edit().clear().putBoolean((String) c[1], on);
                if (c[2] != null) edit.putBoolean((String) c[2], !on);
                edit.commit();
                // The channel settings are read back from the manager through the channel id of
                // the notification just posted.
                NotificationChannel channel = nm.getNotificationChannel(receive(PRAYERS[(int) c[0]]).getChannelId());
                assertEquals(c[1].toString(), on, channel.shouldVibrate());
                // Rows without an adhan switch keep the system default notification sound.
                // Otherwise, adhan off (when on is true) means no sound, and adhan on means the
                // raw resource named in the row, looked up by name.
                Uri adhan = c[2] == null ? Settings.System.DEFAULT_NOTIFICATION_URI : on ? null : Uri.parse("android.resource://"
                        + app.getPackageName() + "/" + app.getResources().getIdentifier((String) c[3], "raw", app.getPackageName()));
                assertEquals(c[1].toString(), adhan, channel.getSound());
            }
        }
    }
}
