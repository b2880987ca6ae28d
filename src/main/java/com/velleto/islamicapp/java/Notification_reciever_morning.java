/*
 * Shows the daily morning azkar reminder when its alarm fires, then books the same alarm for the
 * next day. onReceive copies the on/off switch, the vibration switch and the reminder hour and
 * minute from the "zkr_notification" preferences into fields, and makeZkrNotification reads those
 * fields afterwards, so onReceive must fill them first. With the switch on, it posts a
 * notification and, on Android 6 and later with overlay permission, starts FloatingViewMorning
 * with the message, restarting it if it is already running. The next-day alarm is set whatever the
 * switch says, so the daily chain keeps running while reminders are off.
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

public class Notification_reciever_morning extends BroadcastReceiver {

    /**
     * Preferences file also read by the night receiver, which uses the same two switch keys.
     */
    String shared_prefs2 = "zkr_notification";
    boolean moring_night_on , moring_night_vip;
    SharedPreferences mPrefs ;

    /**
     * Reminder time of day; with nothing saved it is 07:30.
     */
    int mor_minute,mor_hour;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Read on every broadcast, so a changed switch or time takes effect at the next firing.
        mPrefs =  context.getSharedPreferences(shared_prefs2,
                Context.MODE_PRIVATE);
         moring_night_on = mPrefs.getBoolean("moring_night_on",true);
        moring_night_vip = mPrefs.getBoolean("moring_night_vip",true);

        mor_minute = mPrefs.getInt("mor_minute",30);
        mor_hour = mPrefs.getInt("mor_hour", 7);

        makeZkrNotification(context, intent);
    }

    /**
     * Runs the notification step, then the floating window step, then the rescheduling. An
     * exception in an earlier step would skip the rescheduling and leave no alarm for tomorrow.
     */
    private void makeZkrNotification(Context context , Intent intent)
    {
        // The same text goes into the notification and into the floating view's extra and stored
        // preference.
        String message ="لا تنسى أذكار الصباح";

        if(moring_night_on) {
            //SHOW NOTIFICATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8+ the channel, not the builder's priority, decides how the
                // notification behaves.
                makeZkrNotificationChannel(context,intent , message);
            } else {

                // Issue the notification
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping opens AzkarDetailActivity with zkr=morning. CLEAR_TOP brings an existing
                // instance forward and drops activities above it.
                Intent notificationIntent = new Intent(context, AzkarDetailActivity.class);
                notificationIntent.putExtra("zkr", "morning");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 300 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // firings and replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 300, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The builder without a channel is used only below Android 8; setAutoCancel
                // removes the notification once it is tapped.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.sunrise)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setDefaults(64)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(message).setColor(Color.parseColor("#67BD00"))
                                .setAutoCancel(true);
                // The pattern {1000, 1000} waits one second, then vibrates for one second.
                if (moring_night_vip)
                    builder.setVibrate(new long[]{1000, 1000});
                // Will display the notification in the notification bar
                mNotificationManager.notify(300, builder.build());
            }


            //SHOW FLOATING WINDOW
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the draw-over-other-apps permission, only the notification is shown.
                if (Settings.canDrawOverlays(context)) {
                    // A running view is stopped first, so the new start delivers the fresh
                    // message.
                    if (isMyServiceRunning(FloatingViewMorning.class, context)) {
                        Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewMorning.class);
                        context.stopService(intent_service);

                        // commit writes synchronously, so show_zkr is stored before the service
                        // starts.
                        SharedPreferences.Editor edit = mPrefs.edit();
                        edit.putString("show_zkr", "لا تنسى أذكار الصباح");
                        edit.commit();

                        intent_service.putExtra("zkr", "لا تنسى أذكار الصباح");
                        context.startService(intent_service);

                    } else {
                        SharedPreferences.Editor edit = mPrefs.edit();
                        edit.putString("show_zkr", "لا تنسى أذكار الصباح");
                        edit.commit();

                        // No running instance, so the service starts straight away with the
                        // message as its zkr extra.
                        Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewMorning.class);
                        intent_service.putExtra("zkr", "لا تنسى أذكار الصباح");
                        context.startService(intent_service);

                    }
                }
            }
        }
        // Schedule the reminder again for the next day
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are replaced below, so seconds and milliseconds keep the current
        // values.
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY , mor_hour);
        calendar.set(Calendar.MINUTE , mor_minute);
        // The day is added after the time is set, so the alarm always lands tomorrow. For example,
        // firing at 07:30 on the 14th after the saved time changed to 08:15 books 08:15 on the
        // 15th, not later today.
        calendar.add(Calendar.DATE , 1);
        Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever_morning.class);
        // Same request code and receiver class on every firing, so this PendingIntent matches the
        // earlier one and set replaces the pending alarm instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 300,intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // set is inexact from Android 4.4, so delivery may come somewhat late; RTC_WAKEUP
            // wakes the device for it.
            am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
        }

    }



    @TargetApi(Build.VERSION_CODES.O)
    private void makeZkrNotificationChannel(Context context,Intent intent, String message) {
        // Run-time twin of the @TargetApi guard; below Android 8 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A channel keeps the vibration it is first created with, so each choice of the switch
            // gets a channel of its own.
            String CHANNEL_ID = "notifyLemubit_default" + (moring_night_vip ? "_vip" : "");
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(message);

            // A null pattern leaves the non-vibrating channel without vibration.
            mChannel.setVibrationPattern(moring_night_vip ? new long[]{1000, 1000} : null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Re-creating an existing channel ID keeps the importance and vibration from its first
            // creation and only updates name and description.
            notificationManager.createNotificationChannel(mChannel);


            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, AzkarDetailActivity.class);
            notificationIntent.putExtra("zkr", "morning");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 300, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Builder bound to the chosen channel; on Android 8+ its priority and vibration give
            // way to the channel's settings.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.sunrise)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setDefaults(64)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setColor(Color.parseColor("#67BD00"))
                            .setContentText(message)
                            .setAutoCancel(true);

            if (moring_night_vip)
                builder.setVibrate(new long[]{1000, 1000});
            // Notification ID 300 is shared with the night receiver, so a later reminder replaces
            // the other if it is still shown.
            mNotificationManager.notify(300, builder.build());
        }
    }
    /**
     * Walks the running services the system reports and returns true at the first whose class name
     * equals serviceClass's; returns false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass , Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
