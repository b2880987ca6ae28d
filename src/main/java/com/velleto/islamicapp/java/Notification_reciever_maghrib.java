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
 * Fires once per Maghrib alarm. It posts the adhan notification if enabled, then arms the alarm
 * for tomorrow, so each delivery keeps the daily chain going.
 */
public class Notification_reciever_maghrib extends BroadcastReceiver {

    SharedPreferences mPrefs1;
    String shared_prefs2 = "prayer_times";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This must be loaded first, because every helper reads mPrefs1 and would hit a null field
        // otherwise.
        mPrefs1 = context.getSharedPreferences(shared_prefs2,Context.MODE_PRIVATE);
        makeZkrNotification(context, intent);
    }


    private void makeZkrNotification(Context context, Intent intent) {


        String city = mPrefs1.getString("city","not_found");


        String notificatioText;

        // "not_found" is the default meaning no city has been saved, and the text then leaves out
        // the city name.
        if(city.equals("not_found")){
            notificatioText = "حأن الأن موعد أذان المغرب";
        }else{
            notificatioText = "حأن الأن موعد أذان المغرب في مدينة "+city;
        }


        // The toggle only suppresses the notification. Rescheduling below still runs, so switching
        // it back on takes effect at the next alarm.
        if(mPrefs1.getBoolean("maghrib_on",true)){
            // Android O and later route the notification through a channel, while older versions
            // use the builder without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                makeZkrNotificationChannel(context, intent,notificatioText);
            }else {


                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent main_intent = new Intent(context, MainActivity.class);

                main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                /* Create an Intent that will start the main activity. */

                PendingIntent pending_intent = PendingIntent.getActivity(context, 200, main_intent, PendingIntent.FLAG_UPDATE_CURRENT);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentIntent(pending_intent)
                        .setSmallIcon(R.drawable.mosque_icon)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setDefaults(64)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(notificatioText)
                        .setAutoCancel(true);

                if (mPrefs1.getBoolean("m_vip_on",false)) {

                    long[] v = {1000, 1000};

                    builder.setVibrate(v);
                }

                if(mPrefs1.getBoolean("m_call_on",true)){
                    builder.setSound(Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/"+ R.raw.call));
                }


                Notification notification = builder.build();


                // The Isha receiver also uses id 200, so one prayer notification replaces the
                // other if it is still showing.
                notificationManager.notify(200, notification);
            }
        }
        // This runs whether or not a notification was posted.
        repeate_notifecation(context,intent);
    }

    /**
     * Arms the next Maghrib alarm from the "maghribs_times" JSON array, indexed from 0 by day of
     * month. For example, on the 14th it reads element 14 and sets the alarm for the 15th at that
     * hour and minute. Seconds and milliseconds are kept from now.
     */
    private void repeate_notifecation(Context context, Intent intent) {
        String maghribs_json = mPrefs1.getString("maghribs_times","not_found");

        SharedPreferences.Editor editor = mPrefs1.edit();


        int today;

        Calendar day_date = Calendar.getInstance();
        Date d = new Date();
        day_date.setTime(d);
        today = day_date.get(Calendar.DAY_OF_MONTH);
        int day = today + 1;


        // A missing, malformed or incomplete entry ends silently in the catch with nothing
        // scheduled.
        try {
            if(!maghribs_json.equals("not_found")){
                JSONArray maghrib_times = new JSONArray(maghribs_json);
                // The array must have an entry at index day - 1. Otherwise no alarm is set, the
                // stored times are cleared, and the chain stops until times are stored and
                // scheduled again.
                if(maghrib_times.length() >= day){

                    JSONObject obj = maghrib_times.getJSONObject(day - 1);
                    int hour = obj.getInt("hour");
                    int minute = obj.getInt("minute");


                    Calendar required_date = Calendar.getInstance();
                    required_date.set(Calendar.HOUR_OF_DAY,hour);
                    required_date.set(Calendar.MINUTE,minute);
                    // Month and year stay those of the current date.
                    required_date.set(Calendar.DAY_OF_MONTH,day);


                    Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever_maghrib.class);
                    // The request code and target match the original alarm, so setExact() replaces a
                    // pending Maghrib alarm. The Isha receiver's code 200 does not clash, because
                    // the target class differs.
                    PendingIntent pending_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 200, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);


                    AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    if (alarm_manager != null) {

                        alarm_manager.setExact(AlarmManager.RTC_WAKEUP, required_date.getTimeInMillis(),pending_intent);
                    }


                }else{
                    if(maghrib_times.length() < day){

                        editor.putString("maghribs_times","not_found");
                        editor.apply();
                        editor.commit();
                    }
                }
            }
        } catch (JSONException e) {
        }


    }

    private void makeZkrNotificationChannel(Context context, Intent intent ,String notificatioText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // A channel keeps the sound and vibration it is first created with, so each choice of
            // the two switches gets a channel of its own; creating an existing one only updates
            // its name and description, so the description holds the last text posted.
            boolean vip_on = mPrefs1.getBoolean("m_vip_on",false), call_on = mPrefs1.getBoolean("m_call_on",true);
            Uri sound = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/"+ R.raw.call);
            String channel_id = "notifyLemubit_" + (call_on ? "call" : "silent") + (vip_on ? "_vip" : "");
            NotificationChannel channel = new NotificationChannel(channel_id, name, importance);
            channel.setDescription(notificatioText);
            long[] v = {1000, 1000};
            channel.setVibrationPattern(vip_on ? v : null);
            channel.setSound(call_on ? sound : null, Notification.AUDIO_ATTRIBUTES_DEFAULT);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // Builds your notification


            NotificationManager notification_manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            Intent main_intent = new Intent(context, MainActivity.class);

            main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            /* Create an Intent that will start the main activity. */

            PendingIntent pending_intent = PendingIntent.getActivity(context, 200, main_intent, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder builder_channeled = new NotificationCompat.Builder(context, channel_id)
                    .setContentIntent(pending_intent)
                    .setSmallIcon(R.drawable.mosque_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(64)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentText(notificatioText)
                    .setAutoCancel(true);

            if (vip_on) {

                builder_channeled.setVibrate(v);
            }

            if(call_on){
                builder_channeled.setSound(sound);
            }

            Notification notification_channeled = builder_channeled.build();


            notification_manager.notify(200, notification_channeled);
        }

    }
}
