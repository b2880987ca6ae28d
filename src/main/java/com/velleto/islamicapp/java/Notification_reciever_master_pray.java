/*
 * Shows a recurring reminder notification with a fixed text, optionally mirrors that text in
 * FloatingViewService, and re-arms its own broadcast alarm to fire again 1 hour 35 minutes later.
 * onReceive loads the "zkr_notification" preferences and the sound and vibration switches, then
 * hands off to makeZkrNotification. That method posts through a notification channel on Android O
 * and later, or through a plain builder on older versions. With overlay permission, it then stores
 * the text and starts the service. The alarm is re-armed on every call, so the chain keeps running
 * even while the reminder switch is off.
 */
package com.velleto.islamicapp.java;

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
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.MainActivity;

import java.util.Calendar;

public class Notification_reciever_master_pray extends BroadcastReceiver {
    SharedPreferences mPrefs1;
    String shared_prefs2 = "zkr_notification";


    /**
     * Set in onReceive before makeZkrNotification runs, and read by both notification paths. In
     * makeZkrNotificationChannel they also choose the channel id, so they must be assigned before
     * either method is called.
     */
    boolean pray_sound,pray_vib;

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are different preferences from the "prayer_times" file used by the prayer
        // receivers, so the switches here are independent of theirs.
        mPrefs1 = context.getSharedPreferences(shared_prefs2,Context.MODE_PRIVATE);

        pray_sound = mPrefs1.getBoolean("pray_sound",true);
        pray_vib = mPrefs1.getBoolean("pray_vib",true);

        makeZkrNotification(context, intent);
    }


    private void makeZkrNotification(Context context, Intent intent) {


        // When the switch is false, no notification is posted and no overlay is started, but the
        // code still reaches the alarm below, so turning the switch back on needs no rescheduling.
        if(mPrefs1.getBoolean("switch_pray",true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                makeZkrNotificationChannel(context, intent,"صلى على سيدنا محمد");
            } else {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent main_intent = new Intent(context, MainActivity.class);

            main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            /* Create an Intent that will start the main activity. */

            PendingIntent pending_intent = PendingIntent.getActivity(context, 100, main_intent, PendingIntent.FLAG_UPDATE_CURRENT);


            // Builder without a channel id; it is reached only below Android O, where channels do
            // not exist.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentIntent(pending_intent)
                    .setSmallIcon(R.drawable.zkricon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(64)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentText("صلى على سيدنا محمد")
                    .setAutoCancel(true);

            if(pray_sound){
                builder.setSound(Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/"+ R.raw.inn));
            }
            if(pray_vib){
                long[] v = {1000, 1000};
                builder.setVibrate(v);
            }


            Notification notification = builder.build();


            // Id 100 means a reminder that is still showing is replaced rather than stacked.
            notificationManager.notify(100, notification);
            }

            // The floating view needs Android M or later and a granted overlay permission;
            // otherwise it is skipped and only the notification is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    // When the service is already running, it is stopped first, so it starts again
                    // from scratch with the new extra.
                    if (isMyServiceRunning(FloatingViewService.class, context)) {
                        Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewService.class);
                        context.stopService(intent_service);

                        SharedPreferences.Editor edit = mPrefs1.edit();
                        edit.putString("show_zkr", "صلى على سيدنا محمد");
                        // commit() writes synchronously, so "show_zkr" is stored before the
                        // service is started on the next lines.
                        edit.commit();
                        intent_service.putExtra("zkr", "صلى على سيدنا محمد");
                        context.startService(intent_service);
                    } else {
                        SharedPreferences.Editor edit = mPrefs1.edit();
                        edit.putString("show_zkr", "صلى على سيدنا محمد");
                        edit.commit();
                        Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewService.class);
                        intent_service.putExtra("zkr", "صلى على سيدنا محمد");
                        context.startService(intent_service);
                    }
                }
            }
        }


        // The next time is counted from now, not from a fixed clock time. For example, a broadcast
        // at 10:00 schedules the next one for 11:35.
        Calendar required_date = Calendar.getInstance();


        required_date.add(Calendar.HOUR,1);
        required_date.add(Calendar.MINUTE,35);

        Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever_master_pray.class);
        // Request code 100 with this same target class matches the pending alarm, so arming it
        // replaces that alarm instead of adding a second one.
        PendingIntent pending_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 100, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);


        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarm_manager != null) {

            // set() is used here rather than the setExact() of the prayer receivers, so the system
            // may deliver this reminder later than the requested time.
            alarm_manager.set(AlarmManager.RTC_WAKEUP, required_date.getTimeInMillis(),pending_intent);
        }
    }

    private void makeZkrNotificationChannel(Context context, Intent intent ,String notificatioText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // A channel keeps the sound and vibration it is first created with, so each choice of
            // the two switches gets a channel of its own.
            Uri sound = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/"+ R.raw.inn);
            // For example, with sound on and vibration off the id is "notifyLemubit_inn"; with
            // both off it is "notifyLemubit_silent". That silent id is the same string the prayer
            // receivers use when their sound is off.
            String channel_id = "notifyLemubit_" + (pray_sound ? "inn" : "silent") + (pray_vib ? "_vip" : "");
            NotificationChannel channel = new NotificationChannel(channel_id, name, importance);
            channel.setDescription(notificatioText);
            long[] v = {1000, 1000};
            channel.setVibrationPattern(pray_vib ? v : null);
            channel.setSound(pray_sound ? sound : null, Notification.AUDIO_ATTRIBUTES_DEFAULT);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // If a channel with this id already exists, its sound and vibration stay as first
            // created; only its name and description change.
            notificationManager.createNotificationChannel(channel);

            // Builds your notification


            NotificationManager notification_manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            Intent main_intent = new Intent(context, MainActivity.class);

            main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            /* Create an Intent that will start the main activity. */

            PendingIntent pending_intent = PendingIntent.getActivity(context, 100, main_intent, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder builder_channeled = new NotificationCompat.Builder(context, channel_id)
                    .setContentIntent(pending_intent)
                    .setSmallIcon(R.drawable.zkricon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(64)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentText(notificatioText)
                    .setAutoCancel(true);

            if(pray_sound){
                builder_channeled.setSound(sound);
            }
            if(pray_vib){
                builder_channeled.setVibrate(v);
            }

            Notification notification_channeled = builder_channeled.build();


            notification_manager.notify(100, notification_channeled);
        }

    }

    /**
     * Compares each running service's class name with the given class, and returns true on the
     * first match.
     */
    private boolean isMyServiceRunning   (Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
