/*
 * Exercises the reminder receivers and the floating overlay services under Robolectric. Each
 * receiver's onReceive is called directly, and the test checks the notification posted, the alarm
 * re-armed and any FloatingViewService start. Settings live in the zkr_notification preferences,
 * and the azkar text comes from a JSON string under Azkary/appAzkar and from the ZkrDB Room
 * database. Overlay windows are read from the shadow WindowManager; clicking one must stop the
 * service, and for the morning and night variants it must also open AzkarDetailActivity with the
 * list key.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.room.Room;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.AzkarDetailActivity;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrAppDatabase;
import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    static final String PRAY = "صلى على سيدنا محمد";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("zkr_notification", Context.MODE_PRIVATE);
    final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Runs the real receiver and returns the notification the shadow manager holds under id: 100
     * for the zkr and master reminders, 300 for morning and night. It returns null if none was
     * posted.
     */
    Notification receive(BroadcastReceiver r, int id) {
        r.onReceive(app, new Intent(app, r.getClass()));
        return shadowOf(nm).getNotification(id);
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static long now() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns the trigger time of the single alarm aimed at the receiver. A second match fails the
     * assertNull, and with no match, unboxing the null Long throws a NullPointerException.
     */
    long trigger(Class<?> receiver) {
        Long at = null;
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                assertNull(at);
                at = a.getTriggerAtMs();
            }
        return at;
    }

    /**
     * Subtracts the expected delay from the trigger time and requires the result to fall between
     * the time taken before onReceive and now, which means the alarm was armed for now plus
     * minutes. For minutes = 30, a trigger at before + 1,800,000 ms passes.
     */
    void assertArmedAfter(Class<?> receiver, long before, long minutes) {
        long delay = trigger(receiver) - minutes * 60000;
        assertTrue(delay >= before && delay <= now());
    }

    /**
     * Stores the user's azkar as the JSON array of detail, checked and id objects that the
     * receiver is expected to read.
     */
    void keepAzkar(String json) {
        app.getSharedPreferences("Azkary", Context.MODE_PRIVATE).edit().putString("appAzkar", json).commit();
    }

    /**
     * Loads the service class named in the started intent, which is FloatingViewService or a
     * subclass of it. It then runs onCreate and onStartCommand with that intent so the service
     * adds its overlay window.
     */
    ServiceController<? extends FloatingViewService> floating(Intent started) throws Exception {
        Class<? extends FloatingViewService> c = Class.forName(started.getComponent().getClassName()).asSubclass(FloatingViewService.class);
        return Robolectric.buildService(c, started).create().startCommand(0, 1);
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void zkrReminderShowsKeptAzkarAndRearmsByInterval() {
        keepAzkar("[{\"detail\":\"سبحان الله\",\"checked\":true,\"id\":1},{\"detail\":\"الحمد لله\",\"checked\":false,\"id\":2}]");
        // allowMainThreadQueries lets the test insert on the main thread; the database is closed
        // before the receiver runs.
        ZkrAppDatabase db = Room.databaseBuilder(app, ZkrAppDatabase.class, "ZkrDB").allowMainThreadQueries().build();
        db.getZkrDAO().addZkr(new MyZkr("لا إله إلا الله", 0));
        db.close();
        // Each zkr_times value is paired by index with the expected re-arm delay in minutes: 20
        // gives 30, 17 gives 60, 10 gives 120 and 3 gives 360.
        int[] setting = {20, 17, 10, 3};
        int[] minutes = {30, 60, 120, 360};
        Set<String> shown = new HashSet<>();
        // Forty runs go through the four settings ten times each. Between them they must show both
        // the checked stored entry and the database entry, and never the unchecked one.
        for (int k = 0; k < 40; k++) {
            prefs.edit().putInt("zkr_times", setting[k % 4]).commit();
            long before = now();
            shown.add(text(receive(new Notification_reciever(), 100)));
            assertArmedAfter(Notification_reciever.class, before, minutes[k % 4]);
        }
        assertEquals(new HashSet<>(Arrays.asList("سبحان الله", "لا إله إلا الله")), shown);
    }

    @Test
    public void zkrReminderFloatsItsTextWithOverlayPermissionAndATapClosesIt() throws Exception {
        keepAzkar("[{\"detail\":\"سبحان الله\",\"checked\":true,\"id\":1}]");
        receive(new Notification_reciever(), 100);
        // Without overlay permission, no floating service starts; with permission but zkr_show
        // false, none starts either.
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean("zkr_show", false).commit();
        receive(new Notification_reciever(), 100);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("zkr_show", true).commit();
        receive(new Notification_reciever(), 100);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        assertEquals("سبحان الله", started.getStringExtra("zkr"));
        // The floated text is also stored under show_zkr.
        assertEquals("سبحان الله", prefs.getString("show_zkr", null));
        ServiceController<? extends FloatingViewService> service = floating(started);
        assertEquals(1, windows().size());
        assertEquals("سبحان الله", ((TextView) windows().get(0).findViewById(R.id.txt_zkr)).getText().toString());
        // Clicking the plain FloatingViewService window stops the service and opens no activity;
        // destroying the service then removes the window.
        windows().get(0).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void masterReminderPostsFloatsAndRearmsEvery95Minutes() {
        ShadowSettings.setCanDrawOverlays(true);
        long before = now();
        // The master reminder posts a fixed text, re-arms 95 minutes ahead and floats the same
        // text through FloatingViewService.
        assertEquals(PRAY, text(receive(new Notification_reciever_master_pray(), 100)));
        assertArmedAfter(Notification_reciever_master_pray.class, before, 95);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        assertEquals(PRAY, started.getStringExtra("zkr"));

        // With switch_pray false, there is no notice and no overlay, but the alarm is still
        // re-armed. cancelAll clears id 100 first, so the null result proves nothing new was
        // posted.
        prefs.edit().putBoolean("switch_pray", false).commit();
        nm.cancelAll();
        before = now();
        assertNull(receive(new Notification_reciever_master_pray(), 100));
        assertNull(shadowOf(app).getNextStartedService());
        assertArmedAfter(Notification_reciever_master_pray.class, before, 95);
    }

    /**
     * Compares at minute resolution: integer division by 60000 drops the seconds on both sides, so
     * a trigger at 06:15:42 tomorrow matches hour 6, minute 15.
     */
    void assertTomorrowAt(long at, int hour, int minute) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, hour);
        tomorrow.set(Calendar.MINUTE, minute);
        assertEquals(tomorrow.getTimeInMillis() / 60000, at / 60000);
    }

    @Test
    public void morningAndNightRemindersOpenTheirListAndBookTomorrow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putInt("mor_hour", 6).putInt("mor_minute", 15).putInt("nit_hour", 19).putInt("nit_minute", 45).commit();
        // Each row holds the receiver, the expected text, the list key, the floating service
        // class, then the hour and minute stored above.
        Object[][] cases = {
                {new Notification_reciever_morning(), "لا تنسى أذكار الصباح", "morning", FloatingViewMorning.class, 6, 15},
                {new Notification_reciever_night(), "لا تنسى أذكار المساء", "night", FloatingViewNight.class, 19, 45}};
        for (Object[] c : cases) {
            Notification n = receive((BroadcastReceiver) c[0], 300);
            assertEquals(c[1], text(n));
            // The notification's content intent must open AzkarDetailActivity with the list key as
            // its zkr extra.
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(AzkarDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(c[2], open.getStringExtra("zkr"));
            assertTomorrowAt(trigger(c[0].getClass()), (int) c[4], (int) c[5]);

            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(((Class<?>) c[3]).getName(), started.getComponent().getClassName());
            assertEquals(c[1], started.getStringExtra("zkr"));
            ServiceController<? extends FloatingViewService> service = floating(started);
            assertEquals(c[1], ((TextView) windows().get(0).findViewById(R.id.txt_zkr)).getText().toString());
            // Clicking these windows opens the list as well as stopping the service.
            windows().get(0).performClick();
            Intent list = shadowOf(app).getNextStartedActivity();
            assertEquals(AzkarDetailActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(c[2], list.getStringExtra("zkr"));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }

        // With moring_night_on false, there is no notice and no overlay, but the receiver still
        // books tomorrow at the newly stored 05:05.
        prefs.edit().putBoolean("moring_night_on", false).putInt("mor_hour", 5).putInt("mor_minute", 5).commit();
        nm.cancelAll();
        assertNull(receive(new Notification_reciever_morning(), 300));
        assertNull(shadowOf(app).getNextStartedService());
        assertTomorrowAt(trigger(Notification_reciever_morning.class), 5, 5);
    }

    @Test
    public void floatingViewClosesItselfOnlyWithScreenTimer() {
        Intent show = new Intent(app, FloatingViewService.class).putExtra("zkr", "سبحان الله");
        ServiceController<FloatingViewService> service = Robolectric.buildService(FloatingViewService.class, show).create().startCommand(0, 1);
        // idle() runs only tasks that are already due, so a delayed self-stop has not happened yet
        // at this point.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        prefs.edit().putBoolean("screen_timer", false).commit();
        service = Robolectric.buildService(FloatingViewService.class, show).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, windows().size());
    }

    @Test
    public void reminderChannelsTakeTheirSoundAndVibrateSwitches() {
        // The master channel sound expected when pray_sound is on: the raw resource inn,
        // referenced by its id.
        Uri inn = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.inn);
        for (boolean on : new boolean[]{false, true}) {
            // The vibrate keys and pray_sound are given opposite values, so one pass has vibration
            // without sound and the other has sound without vibration.
            prefs.edit().putBoolean("pray_vib", on).putBoolean("pray_sound", !on)
                    .putBoolean("moring_night_vip", on).putBoolean("zkr_vip", on).commit();
            NotificationChannel master = nm.getNotificationChannel(receive(new Notification_reciever_master_pray(), 100).getChannelId());
            assertEquals(on, master.shouldVibrate());
            // With pray_sound off, the master channel has no sound.
            assertEquals(on ? null : inn, master.getSound());
            assertEquals(on, nm.getNotificationChannel(receive(new Notification_reciever_morning(), 300).getChannelId()).shouldVibrate());
            assertEquals(on, nm.getNotificationChannel(receive(new Notification_reciever_night(), 300).getChannelId()).shouldVibrate());
            assertEquals(on, nm.getNotificationChannel(receive(new Notification_reciever(), 100).getChannelId()).shouldVibrate());
        }
    }
}
