/*
 * Shows the daily evening azkar reminder when its alarm fires, then books the same alarm for the
 * next day. onReceive copies the shared on/off and vibration switches and the evening hour and
 * minute from the "zkr_notification" preferences into fields, which makeZkrNotification then
 * reads. With the switch on, it posts a notification, through a channel on Android 8+ or a plain
 * builder below. On Android 6+ with overlay permission, it also starts FloatingViewNight, stopping
 * it first if it is already running. Rescheduling happens in every case, so turning the switch off
 * only silences the reminders while the alarm keeps recurring.
 */
package com.velleto.islamicapp.java;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.AzkarDetailActivity;

import java.util.Calendar;
import java.util.Date;

public class Notification_reciever_night extends BroadcastReceiver {

    /**
     * Same preferences file and switch keys as the morning receiver, so one pair of switches
     * controls both reminders.
     */
    String shared_prefs2 = "zkr_notification";
    boolean moring_night_on, moring_night_vip;
    SharedPreferences mPrefs;

    /**
     * Evening reminder time, filled in onReceive before makeZkrNotification uses it.
     */
    int nit_minute, nit_hour;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Reread on each broadcast, so saved changes apply from the next firing.
        mPrefs = context.getSharedPreferences(shared_prefs2,
                Context.MODE_PRIVATE);
        moring_night_on = mPrefs.getBoolean("moring_night_on", true);
        moring_night_vip = mPrefs.getBoolean("moring_night_vip", true);

        nit_minute = mPrefs.getInt("nit_minute", 30);
        // With nothing saved, the reminder falls at 18:30.
        nit_hour = mPrefs.getInt("nit_hour", 18);


        makeZkrNotification(context, intent);
    }

    /**
     * The order is notification, then floating window, then rescheduling. An exception before the
     * end would leave no alarm for tomorrow.
     */
    private void makeZkrNotification(Context context, Intent intent) {
        // One message serves the notification, the stored show_zkr value and the service extra.
        String message = "لا تنسى أذكار المساء";

        if (moring_night_on) {
            //SHOW NOTIFICATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8+ path, where the channel decides importance and vibration.
                makeZkrNotificationChannel(context, intent, message);
            } else {

                // Issue the notification
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping opens AzkarDetailActivity with zkr=night. CLEAR_TOP reuses an existing
                // instance and clears activities above it.
                Intent notificationIntent = new Intent(context, AzkarDetailActivity.class);
                notificationIntent.putExtra("zkr", "night");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 300 with FLAG_UPDATE_CURRENT makes every firing reuse this
                // PendingIntent and refresh its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 300, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The builder without a channel is valid only below Android 8; the notification
                // clears itself when tapped.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.islam)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setDefaults(64)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setColor(Color.parseColor("#20273A"))
                                .setContentText(message)
                                .setAutoCancel(true);
                // {1000, 1000} means a one-second wait, then a one-second vibration.
                if (moring_night_vip)
                    builder.setVibrate(new long[]{1000, 1000});
                // Will display the notification in the notification bar
                mNotificationManager.notify(300, builder.build());
            }

            //SHOW FLOATING WINDOW
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The floating view is skipped when overlay drawing is not allowed; the
                // notification still appears.
                if (Settings.canDrawOverlays(context)) {
                    // Stopping a running instance first lets the restart carry the new message.
                    if (isMyServiceRunning(FloatingViewNight.class, context)) {
                        Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewNight.class);
                        context.stopService(intent_service);

                        // commit is synchronous, so show_zkr is saved before the service starts.
                        SharedPreferences.Editor edit = mPrefs.edit();
                        edit.putString("show_zkr", "لا تنسى أذكار المساء");
                        edit.commit();

                        intent_service.putExtra("zkr", "لا تنسى أذكار المساء");
                        context.startService(intent_service);

                    } else {
                        SharedPreferences.Editor edit = mPrefs.edit();
                        edit.putString("show_zkr", "لا تنسى أذكار المساء");
                        edit.commit();

                        // Nothing running, so the service starts directly with the message as its
                        // zkr extra.
                        Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewNight.class);
                        intent_service.putExtra("zkr", "لا تنسى أذكار المساء");
                        context.startService(intent_service);

                    }
                }
            }
        }
        // Schedule the reminder again for the next day
        Calendar calendar = Calendar.getInstance();
        // Hour and minute are overwritten below, while seconds and milliseconds remain those of
        // now.
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, nit_hour);
        calendar.set(Calendar.MINUTE, nit_minute);
        // Adding the day after setting the time always yields tomorrow. For example, firing at
        // 18:30 on the 14th books 18:30 on the 15th, even if the saved time is later today.
        calendar.add(Calendar.DATE, 1);
        Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever_night.class);
        // This receiver's class and request code 300 make every firing produce a matching
        // PendingIntent, so setting the alarm replaces any pending one. The morning receiver's
        // intent names a different class, so the two alarms stay separate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 300, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // set is inexact from Android 4.4, so the broadcast may arrive later than the set
            // time; RTC_WAKEUP wakes the device.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void makeZkrNotificationChannel(Context context, Intent intent, String message) {
        // Run-time check matching @TargetApi; on older releases nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A channel keeps the vibration it is first created with, so each choice of the switch
            // gets a channel of its own.
            String CHANNEL_ID = "notifyLemubit_default" + (moring_night_vip ? "_vip" : "");
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(message);

            // When the switch is off, a null pattern gives the plain channel no vibration.
            mChannel.setVibrationPattern(moring_night_vip ? new long[]{1000, 1000} : null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // An existing channel ID keeps its first importance and vibration; only name and
            // description change.
            notificationManager.createNotificationChannel(mChannel);


            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, AzkarDetailActivity.class);
            notificationIntent.putExtra("zkr", "night");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 300, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Uses the channel just created; on Android 8+ the channel's settings override this
            // builder's priority and vibration.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.islam)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setDefaults(64)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setColor(Color.parseColor("#20273A"))
                            .setContentText(message)
                            .setAutoCancel(true);

            if (moring_night_vip)
                builder.setVibrate(new long[]{1000, 1000});
            // ID 300 is also the morning reminder's, so each replaces the other if it is still on
            // screen.
            mNotificationManager.notify(300, builder.build());
        }
    }

    /**
     * Returns true as soon as a reported running service has serviceClass's class name, otherwise
     * false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
