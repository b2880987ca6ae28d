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
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.room.Room;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.IOHelper;
import com.velleto.islamicapp.ui.MainActivity;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrAppDatabase;
import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The periodic zkr reminder. Each broadcast shows one zkr picked at random from the checked
 * built-in azkar and the user's own azkar, optionally as a floating view too, and re-arms itself
 * after the interval chosen in the settings.
 */
public class Notification_reciever extends BroadcastReceiver {
    SharedPreferences mPrefs;
    String shared_prefs2 = "zkr_notification";
    /**
     * The file AppZkrFragment keeps the built-in list in, under "appAzkar".
     */
    String azkary_prefs = "Azkary";

    boolean zkr_vip, zkr_show;
    int zkr_times;

    @Override
    public void onReceive(Context context, Intent intent) {
        mPrefs = context.getSharedPreferences(shared_prefs2, Context.MODE_PRIVATE);

        // Same defaults as SettingsActivity shows.
        zkr_vip = mPrefs.getBoolean("zkr_vip", true);
        zkr_show = mPrefs.getBoolean("zkr_show", true);
        zkr_times = mPrefs.getInt("zkr_times", 20);

        makeZkrNotification(context, intent);
    }

    private void makeZkrNotification(Context context, Intent intent) {

        List<String> azkar = getAzkar(context);

        // With no zkr kept at all nothing is shown, but the alarm below is still re-armed.
        if (!azkar.isEmpty()) {
            String zkr = azkar.get(new Random().nextInt(azkar.size()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                makeZkrNotificationChannel(context, intent, zkr);
            } else {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent main_intent = new Intent(context, MainActivity.class);
                main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pending_intent = PendingIntent.getActivity(context, 100, main_intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentIntent(pending_intent)
                        .setSmallIcon(R.drawable.zkricon)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setDefaults(64)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(zkr)
                        .setAutoCancel(true);

                if (zkr_vip) {
                    builder.setVibrate(new long[]{1000, 1000});
                }

                // Id 100 is shared with the master reminder, so the newer one replaces the older.
                notificationManager.notify(100, builder.build());
            }

            // The floating view needs the "zkr_show" switch and, from M on, overlay permission.
            if (zkr_show && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    // A running service is stopped and started again, so it comes back up with the
                    // new text.
                    Intent intent_service = new Intent(context.getApplicationContext(), FloatingViewService.class);
                    if (isMyServiceRunning(FloatingViewService.class, context)) {
                        context.stopService(intent_service);
                    }
                    SharedPreferences.Editor edit = mPrefs.edit();
                    edit.putString("show_zkr", zkr);
                    // commit() writes synchronously, so "show_zkr" is stored before the service
                    // starts.
                    edit.commit();
                    intent_service.putExtra("zkr", zkr);
                    context.startService(intent_service);
                }
            }
        }

        // The same interval choices as the first alarm MainActivity sets: 20 -> 30 min, 17 -> 1 h,
        // 10 -> 2 h, 3 -> 6 h, counted from when this broadcast is handled.
        Calendar calendar = Calendar.getInstance();
        if (zkr_times == 20) {
            calendar.add(Calendar.MINUTE, 30);
        } else if (zkr_times == 17) {
            calendar.add(Calendar.HOUR, 1);
        } else if (zkr_times == 10) {
            calendar.add(Calendar.HOUR, 2);
        } else if (zkr_times == 3) {
            calendar.add(Calendar.HOUR, 6);
        }

        Intent intent_notify = new Intent(context.getApplicationContext(), Notification_reciever.class);
        // Request code 100 and this target match MainActivity's alarm, so set() replaces it.
        PendingIntent pending_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 100, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm_manager != null) {
            alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending_intent);
        }
    }

    /**
     * The checked built-in azkar followed by all of the user's own. Until AppZkrFragment has saved
     * the built-in list, the checks come from the screenZkr.json asset it is seeded from.
     */
    private List<String> getAzkar(Context context) {
        List<String> azkar = new ArrayList<>();

        String json = context.getSharedPreferences(azkary_prefs, Context.MODE_PRIVATE).getString("appAzkar", "not_found");
        String key = "detail";
        try {
            if (json.equals("not_found")) {
                json = IOHelper.stringFromStream(context.getAssets().open("screenZkr.json"));
                key = "zkr";
            }
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zkr_obj = jsonArray.getJSONObject(i);
                if (zkr_obj.getBoolean("checked")) {
                    azkar.add(zkr_obj.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opened like AzkaryFragment does, with main thread queries allowed, since a receiver
        // runs on the main thread.
        ZkrAppDatabase zkrAppDatabase = Room.databaseBuilder(context.getApplicationContext(),
                ZkrAppDatabase.class,
                "ZkrDB")
                .allowMainThreadQueries()
                .build();
        for (MyZkr myZkr : zkrAppDatabase.getZkrDAO().getAzkar()) {
            azkar.add(myZkr.getDetail());
        }
        zkrAppDatabase.close();

        return azkar;
    }

    private void makeZkrNotificationChannel(Context context, Intent intent, String notificatioText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            // A channel's first creation fixes its importance and vibration, so each choice of the
            // vibrate switch gets a channel of its own.
            String channel_id = "notifyLemubit_default" + (zkr_vip ? "_vip" : "");
            NotificationChannel channel = new NotificationChannel(channel_id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(notificatioText);
            long[] v = {1000, 1000};
            channel.setVibrationPattern(zkr_vip ? v : null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            Intent main_intent = new Intent(context, MainActivity.class);
            main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

            if (zkr_vip) {
                builder_channeled.setVibrate(v);
            }

            notificationManager.notify(100, builder_channeled.build());
        }
    }

    /**
     * Matches on the fully qualified class name.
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
