/*
 * Posts a sunrise notification when its alarm fires, then books the next sunrise from a stored
 * table of daily times. All state comes from the "prayer_times" preferences: a city name for the
 * message, the sunrise_on and sun_vip_on switches, and a JSON array of sunrise times.
 * makeZkrNotification builds the message, notifies through a channel on Android 8+ or a plain
 * builder below, and then calls repeate_notifecation whether or not the switch is on. Each firing
 * sets the next one with setExact, so the chain continues only while the table has an entry for
 * tomorrow.
 */
package com.velleto.islamicapp.java;

import android.annotation.TargetApi;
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

public class Notification_reciever_sunrise extends BroadcastReceiver {
    /**
     * Set in onReceive; every other method reads it, so they must run after onReceive.
     */
    SharedPreferences mPrefs1;


    /**
     * Preferences file holding the city, the switches and the sunrise table.
     */
    String shared_prefs2 = "prayer_times";

    @Override
    public void onReceive(Context context, Intent intent) {
        mPrefs1 = context.getSharedPreferences(shared_prefs2,
                Context.MODE_PRIVATE);
        makeZkrNotification(context, intent);

    }

    private void makeZkrNotification(Context context, Intent intent) {
        String message;

        // not_found is the sentinel for no saved city; the message then leaves the city out.
        String city = mPrefs1.getString("city", "not_found");
        if (city.equals("not_found")) {
            message = "حأن الأن موعد الشروق" ;
        } else {
            message = "حأن الأن موعد الشروق في مدينة " + city;
        }
        // Notifications are on unless saved as false; vibration, read below, is off unless saved
        // as true.
        boolean sunrise_on = mPrefs1.getBoolean("sunrise_on", true);
        if (sunrise_on) {
            //SHOW NOTIFICATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                makeZkrNotificationChannel(context, intent, message);
            } else {

                // Issue the notification
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 200 keeps this PendingIntent apart from the azkar reminders, which
                // use 300.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 200, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.mosque_icon)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setDefaults(64)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(message)
                                .setAutoCancel(true);
                if (mPrefs1.getBoolean("sun_vip_on", false))
                    builder.setVibrate(new long[]{1000, 1000});
                // Will display the notification in the notification bar
                mNotificationManager.notify(200, builder.build());
            }
        }
        // Runs even with notifications off, so the next sunrise alarm is still booked.
        repeate_notifecation(context,intent);

    }

    private void repeate_notifecation(Context context , Intent intent){
        // Expected to be a JSON array of objects holding "hour" and "minute", indexed from 0 by
        // day of month.
        String all_times = mPrefs1.getString("sunrises_times", "not_found");
        // Used only when the table has run out.
        SharedPreferences.Editor edit = mPrefs1.edit();

        // Today's day of month; tomorrow's entry is at index day of the stored sunrise times
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int next_day = calendar.get(Calendar.DATE);

        try {
            // With no stored table, nothing is scheduled and the chain stops here.
            if (!all_times.equals("not_found")) {

                JSONArray original = new JSONArray(all_times);

                // The pre-increment turns today's day of month into tomorrow's: on the 14th, entry
                // 14 (the 15th's) is read. If the array has no entry there, no alarm is set
                // here and the stored times are cleared.
                if (original.length() >= ++next_day){
                    JSONObject day_times = original.getJSONObject(next_day - 1);
                    // A missing hour or minute makes getInt throw, which reaches the empty catch
                    // and skips scheduling.
                    int hour = day_times.getInt("hour");
                    int minute = day_times.getInt("minute");

                    // Sunrise on the next day
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.set(Calendar.HOUR_OF_DAY , hour);
                    calendar2.set(Calendar.MINUTE , minute);
                    calendar2.set(Calendar.DATE , next_day);
                    Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever_sunrise.class);
                    // Same class and request code as the alarm that just fired, so the
                    // PendingIntent matches and setExact replaces any alarm still pending for it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 200,intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    if (am != null) {
                            // setExact asks for delivery at the exact time, unlike the inexact set
                            // used by the azkar receivers.
                            am.setExact(AlarmManager.RTC_WAKEUP,calendar2.getTimeInMillis(),pendingIntent);

                    }

                }else if (original.length() < next_day){
                    // Storing the sentinel makes later calls skip scheduling until a new table is
                    // saved.
                    edit.putString("sunrises_times","not_found");
                    edit.apply();
                    edit.commit();
                }
            }
        }catch (JSONException j){ }

    }


    /**
     * On Android 8+ the channel decides importance and vibration. Its settings stay as first
     * created.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void makeZkrNotificationChannel(Context context,Intent intent, String message) {
        // Run-time counterpart of @TargetApi; below Android 8 nothing is posted from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A channel keeps the vibration it is first created with, so each choice of the switch
            // gets a channel of its own.
            String CHANNEL_ID = "notifyLemubit_default" + (mPrefs1.getBoolean("sun_vip_on", false) ? "_vip" : "");
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(message);

            // When vibration is off, a null pattern leaves the channel without vibration.
            mChannel.setVibrationPattern(mPrefs1.getBoolean("sun_vip_on", false) ? new long[]{1000, 1000} : null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);


            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 200, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Bound to the chosen channel; on Android 8+ the channel's settings override this
            // priority and vibration.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.mosque_icon)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setDefaults(64)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentText(message)
                            .setAutoCancel(true);

            if (mPrefs1.getBoolean("sun_vip_on", false))
                builder.setVibrate(new long[]{1000, 1000});
            // ID 200 replaces any sunrise notification still shown, without touching the azkar
            // reminders' ID 300.
            mNotificationManager.notify(200, builder.build());
        }
    }

}
