/*
 * Shows the Dhuhr prayer notification when its alarm fires, then sets an exact alarm for
 * tomorrow's Dhuhr time, which brings the broadcast back to this receiver. onReceive first opens
 * the "prayer_times" preferences as mPrefs1. makeZkrNotification picks the message, posts it when
 * "dhuhr_on" allows, and then always hands off to repeate_notifecation. repeate_notifecation takes
 * tomorrow's hour and minute from the "dhuhrs_times" JSON array. Vibration ("d_vip_on") defaults
 * to off and the adhan sound ("d_call_on") defaults to on. From Android 8 on, posting goes through
 * makeZkrNotificationChannel.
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
import android.net.Uri;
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
 * mPrefs1 is null until onReceive sets it, and every other method depends on it.
 */
public class Notification_reciever_dhuhr extends BroadcastReceiver {
    SharedPreferences mPrefs1;
    /**
     * Preferences file that holds the city, the Dhuhr switches and the stored Dhuhr times.
     */
    String shared_prefs2 = "prayer_times";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Must run before makeZkrNotification, which reads mPrefs1.
        mPrefs1 = context.getSharedPreferences(shared_prefs2, Context.MODE_PRIVATE);

        makeZkrNotification(context, intent);

    }

    /**
     * Posts the notification if it is enabled, then reschedules unconditionally.
     */
    private void makeZkrNotification(Context context, Intent intent) {
        // A missing city reads back as "not_found".
        String city = mPrefs1.getString("city", "not_found");

        String msg;

        // The message names the city only when one has been stored.
        if (!(city.equals("not_found")))
        {
            msg = "حأن الأن موعد أذان الظهر في مدينة " +city;
        }else
        {
            msg = "حأن الأن موعد أذان الظهر";
        }

        // Defaults to true, so Dhuhr notifies unless it was switched off. Switching it off does
        // not stop the rescheduling below.
        boolean dhuhr_on = mPrefs1.getBoolean("dhuhr_on", true);

        if (!dhuhr_on) {
        }
        else{
            boolean d_vip_on = mPrefs1.getBoolean("d_vip_on", false);
            // Unlike Asr, the adhan sound defaults to on for Dhuhr.
            boolean d_call_on = mPrefs1.getBoolean("d_call_on", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Oreo (API 26) and above need a notification channel


                // The channel method rereads d_vip_on and d_call_on, so the locals above serve
                // only the pre-Oreo branch.
                makeZkrNotificationChannel(context, intent, msg);



            } else {
                final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                //Notification
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP brings back a running MainActivity and drops the activities above it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code 200 and an identical intent give one shared PendingIntent;
                // FLAG_UPDATE_CURRENT refreshes its extras.
                PendingIntent pending_intent = PendingIntent.getActivity(
                        context,
                        200, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Before channels existed, priority, visibility, vibration and sound are all set
                // on the notification itself. Tapping the notification dismisses it because of
                // auto-cancel.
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

                if (d_vip_on)
                {
                    // The first value is the delay before vibrating (1000 ms); the second is how
                    // long to vibrate (1000 ms).
                    builder.setVibrate(new long[]{1000, 1000});
                }


                if (d_call_on)
                {

                    builder.setSound(Uri.parse("android.resource://"
                            + context.getApplicationContext().getPackageName() + "/" + R.raw.adhan));

                }

                // Id 200 is shared with the other prayer receivers, so this replaces any of their
                // notifications still on screen.
                mNotifyMgr.notify(200, builder.build());

            }
        }

        // Called even when dhuhr_on is false, so the alarm keeps firing daily and notifications
        // resume once the switch is on.
        repeate_notifecation(context,intent);

    }

    /**
     * Reads "dhuhrs_times" as a JSON array indexed from 0 by day of month, with each entry
     * holding "hour" and "minute".
     */
    private void repeate_notifecation(Context context, Intent intent)
    {

        // If nothing is stored, or a month end reset it, the value is "not_found" and nothing is
        // scheduled.
        String dhuhr_times = mPrefs1.getString("dhuhrs_times", "not_found");

        SharedPreferences.Editor editor = mPrefs1.edit();

        Calendar calendar = Calendar.getInstance();

        Date date = new Date();
        calendar.setTime(date);

        // Today's day of the month, from 1 to 31.
        int day = calendar.get(Calendar.DATE);


        if (!(dhuhr_times.equals("not_found")))
        {
            try {

                // Bad JSON, or an entry without an integer "hour" or "minute", lands in the empty
                // catch, so no alarm is set and the chain ends.
                JSONArray rootArray = new JSONArray(dhuhr_times);




                // On the 14th the entry at index 14 (the 15th's) is read, so the array needs at
                // least 15 entries. If it is shorter, no alarm is set, the stored times are
                // cleared and the chain stops.
                if (rootArray.length() >= ++day)
                {
                    // day now holds tomorrow's date, and day - 1 is its zero-based index. On the
                    // 1st, day becomes 2 and index 1 is read.
                    JSONObject jsonObject = rootArray.getJSONObject(day - 1);
                    int hour = jsonObject.getInt("hour");
                    int minute = jsonObject.getInt("minute");
                    //set notification
                    Calendar Dhuhrcalendar = Calendar.getInstance();
                    // Only these three fields change, so the alarm keeps the current year, month
                    // and seconds.
                    Dhuhrcalendar.set(Calendar.HOUR_OF_DAY, hour);
                    Dhuhrcalendar.set(Calendar.MINUTE, minute);
                    Dhuhrcalendar.set(Calendar.DATE, day);



                    // The alarm targets this receiver again, which makes the cycle repeat.
                    Intent intent1_dhuhr = new Intent(context.getApplicationContext(), Notification_reciever_dhuhr.class);
                    // Because the request code and component are the same each day, the same
                    // PendingIntent is used and the new exact alarm replaces the old one.
                    PendingIntent pendingintent_dhuhr = PendingIntent.getBroadcast(context.getApplicationContext(), 200, intent1_dhuhr, PendingIntent.FLAG_UPDATE_CURRENT);


                    //set alarm dhuhr
                    AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Nothing is scheduled if the alarm service is unavailable.
                    if(alarmmanager!=null){
                        // RTC_WAKEUP wakes the device at the wall-clock time; setExact keeps newer
                        // Android versions from delivering it late.
                        alarmmanager.setExact(AlarmManager.RTC_WAKEUP, Dhuhrcalendar.getTimeInMillis(), pendingintent_dhuhr);
                    }

                }else if (rootArray.length() < day)
                {
                    // Reached once tomorrow's date passes the array length. For example, on the
                    // 30th of a 30-entry array, day is 31 and 31 > 30.
                    editor.putString("dhuhrs_times", "not_found");
                    editor.apply();
                    editor.commit();
                }




            } catch (JSONException e) {


            }
        }
    }
    /**
     * Android 8+ path: creates or refreshes a channel matching the two switches, then posts on it.
     */
    private void makeZkrNotificationChannel(Context context, Intent intent, String msg) {
        boolean d_vip_on = mPrefs1.getBoolean("d_vip_on", false);
        boolean d_call_on = mPrefs1.getBoolean("d_call_on", true);

        // A channel keeps the sound and vibration it is first created with, so each choice of the
        // two switches gets a channel of its own.
        Uri sound = Uri.parse("android.resource://"
                + context.getApplicationContext().getPackageName() + "/" + R.raw.adhan);
        // Possible ids are notifyLemubit_adhan, notifyLemubit_adhan_vip, notifyLemubit_silent and
        // notifyLemubit_silent_vip. These are the same ids Asr builds with the same sound, so the
        // two prayers share channels.
        String channel_id = "notifyLemubit_" + (d_call_on ? "adhan" : "silent") + (d_vip_on ? "_vip" : "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Once a channel exists Android keeps its importance, sound and vibration, and later
            // calls only update its name and description.
            NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);

            // Configure the notification channel.
            mChannel.setDescription(msg);
            mChannel.setVibrationPattern(d_vip_on ? new long[]{1000, 1000} : null);
            // A null URI leaves the channel silent; otherwise the adhan plays with the default
            // notification audio attributes.
            mChannel.setSound(d_call_on ? sound : null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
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
            // channel_id binds the post to the channel above, whose sound and vibration govern on
            // Android 8+.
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

            // These builder settings only repeat the channel's choices on these versions.
            if (d_vip_on)
            {
                builder.setVibrate(new long[]{1000, 1000});
            }


            if (d_call_on)
            {

                builder.setSound(sound);

            }
            // Uses the same id 200 as the pre-Oreo path.
            mNotifyMgr.notify(200, builder.build());

        }
    }


}
