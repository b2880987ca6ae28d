/*
 * Shows the Imsak notification when its alarm fires, then sets an exact alarm for tomorrow's Imsak
 * time on this same receiver, so the alarm repeats every day. onReceive loads "prayer_times" into
 * mPrefs1 before makeZkrNotification uses it. makeZkrNotification posts the message unless
 * "imsak_on" is false, then always calls repeate_notifecation, which reads tomorrow's hour and
 * minute from the "imsaks_times" JSON array. Unlike the prayer receivers, it has no sound switch:
 * only vibration ("im_vip_on", off by default) is configurable, and no sound is set on either the
 * channel or the builder.
 */
package com.velleto.islamicapp.java;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.MainActivity;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method after onReceive reads mPrefs1, which is null until then.
 */
public class Notification_reciever_imsak extends BroadcastReceiver {
    SharedPreferences mPrefs1;
    /**
     * Preferences file with the city, the Imsak switches and the stored Imsak times.
     */
    String shared_prefs2 = "prayer_times";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Must run before makeZkrNotification, which reads mPrefs1.
        mPrefs1 = context.getSharedPreferences(shared_prefs2, Context.MODE_PRIVATE);

        makeZkrNotification(context, intent);
    }

    /**
     * Posts the notification when enabled and always schedules tomorrow's alarm afterwards.
     */
    private void makeZkrNotification(Context context, Intent intent) {
        // Returns "not_found" when no city has been saved.
        String city = mPrefs1.getString("city", "not_found");

        String msg;

        // The city is added to the message only when one is stored.
        if (!(city.equals("not_found")))
        {
            msg = "حأن الأن موعد الأمساك في مدينة " +city;
        }else
        {
            msg = "حأن الأن موعد الأمساك";
        }

        // Defaults to true. Setting it false skips the notification but not the rescheduling.
        boolean imsak_on = mPrefs1.getBoolean("imsak_on", true);

        if (!imsak_on) {
        }
         else
        {
            // Vibration is the only per-notification option here, and it defaults to off.
            boolean im_vip_on = mPrefs1.getBoolean("im_vip_on", false);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Oreo (API 26) and above need a notification channel

                // The channel method reads im_vip_on itself, so the local above is used only on
                // older versions.
                makeZkrNotificationChannel(context,intent, msg);

            } else {
                final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                //Notification

                Intent notificationIntent = new Intent(context, MainActivity.class);

                // CLEAR_TOP reuses a running MainActivity and closes any activities above it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The shared request code 200 and identical intent give one reused PendingIntent
                // whose extras FLAG_UPDATE_CURRENT refreshes.
                PendingIntent pending_intent = PendingIntent.getActivity(
                        context,
                        200, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Without channels, the builder sets priority, visibility and vibration directly.
                // Auto-cancel removes the notification on tap.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setContentIntent(pending_intent)
                                .setSmallIcon(R.drawable.mosque_icon)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setDefaults(64)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(msg)
                                .setAutoCancel(true);

                if (im_vip_on)
                {
                    // Waits 1000 ms, then vibrates for 1000 ms.
                    builder.setVibrate(new long[]{1000, 1000});
                }
                // Id 200 is shared with the prayer receivers, so this replaces any of their
                // notifications still visible.
                mNotifyMgr.notify(200, builder.build());
            }
        }
        // Called whether or not imsak_on is true, so the daily alarm keeps running.
        repeate_notifecation(context,intent);
    }

    /**
     * Reads "imsaks_times" as a JSON array indexed from 0 by day of month, with each entry
     * holding "hour" and "minute".
     */
    private void repeate_notifecation(Context context, Intent intent)
    {

        // "not_found" means no times are saved or the previous month end cleared them; then no
        // alarm is set.
        String imsak_times = mPrefs1.getString("imsaks_times", "not_found");

        SharedPreferences.Editor editor = mPrefs1.edit();

        Calendar calendar = Calendar.getInstance();

        Date date = new Date();
        calendar.setTime(date);

        // Today's day of the month, from 1 to 31.
        int day = calendar.get(Calendar.DATE);


        if (!(imsak_times.equals("not_found")))
        {
            try {

                // Malformed JSON, or an entry lacking an integer hour or minute, ends in the empty
                // catch, so the chain stops without an alarm.
                JSONArray rootArray = new JSONArray(imsak_times);


                // On the 14th the entry at index 14 (the 15th's) is read, so the array needs at
                // least 15 entries. If it is shorter, no alarm is set, the stored times are
                // cleared and the chain stops.
                if (rootArray.length() >= ++day)
                {
                    // After the increment, day is tomorrow's date and day - 1 its zero-based
                    // index. On the 9th, index 9 (the 10th's entry) is read.
                    JSONObject jsonObject = rootArray.getJSONObject(day - 1);
                    int hour = jsonObject.getInt("hour");
                    int minute = jsonObject.getInt("minute");
                    //set notification
                    Calendar Imsakcalendar = Calendar.getInstance();
                    // Only hour, minute and date are overwritten; the year, month and seconds stay
                    // as they are now.
                    Imsakcalendar.set(Calendar.HOUR_OF_DAY, hour);
                    Imsakcalendar.set(Calendar.MINUTE, minute);
                    Imsakcalendar.set(Calendar.DATE, day);


                    // The alarm targets this receiver, so each delivery schedules the next.
                    Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever_imsak.class);
                    // The unchanged request code and component mean each day's PendingIntent
                    // matches, so the exact alarm replaces the previous one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 200, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);


                    //set alarm
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // No alarm is set if the service is missing.
                    if(alarmManager!=null){
                        // RTC_WAKEUP wakes the device at the wall-clock time; setExact keeps newer
                        // Android versions from delivering it late.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, Imsakcalendar.getTimeInMillis(), pendingIntent);
                    }

                }else if (rootArray.length() < day)
                {
                    // Reached when tomorrow's date exceeds the array length. For example, on the
                    // 31st with 31 entries, day is 32.
                    editor.putString("imsaks_times", "not_found");
                    editor.apply();
                    editor.commit();
                }




            } catch (JSONException e) {


            }
        }
    }

    /**
     * Android 8+ path: registers a channel that reflects the vibration switch, then posts through
     * it.
     */
    private void makeZkrNotificationChannel(Context context, Intent intent, String msg) {
        boolean im_vip_on = mPrefs1.getBoolean("im_vip_on", false);

        // A channel keeps the vibration it is first created with, so each choice of the switch
        // gets a channel of its own.
        String channel_id = "notifyLemubit_default" + (im_vip_on ? "_vip" : "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Once a channel exists Android keeps its importance, sound and vibration, and later
            // calls only update its name and description.
            NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);

            // Configure the notification channel.
            mChannel.setDescription(msg);
            // With the switch off, no vibration pattern is given to the channel.
            mChannel.setVibrationPattern(im_vip_on ? new long[]{1000, 1000} : null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);


            final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //Notification

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pending_intent = PendingIntent.getActivity(
                    context,
                    200, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Binding to channel_id makes that channel's settings apply on Android 8+.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, channel_id)
                            .setContentIntent(pending_intent)
                            .setSmallIcon(R.drawable.mosque_icon)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setDefaults(64)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentText(msg)
                            .setAutoCancel(true);

            // Repeats the channel's vibration choice on the builder.
            if (im_vip_on)
            {
                builder.setVibrate(new long[]{1000, 1000});
            }
            // Posts under the same id 200 as every other receiver.
            mNotifyMgr.notify(200, builder.build());

        }
    }

}
