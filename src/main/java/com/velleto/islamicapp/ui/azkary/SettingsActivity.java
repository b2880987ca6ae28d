/*
 * Shows a settings screen whose switches, radio buttons and two time labels read from and write to
 * one private SharedPreferences file. onCreate binds the views, loads each stored value with a
 * default, seeds the widgets, and only then attaches listeners, so restoring saved states writes
 * nothing back. Each listener writes one or two keys through the shared editor and commits at
 * once. The two time labels open a TimePickerDialog whose callback stores the hour and minute and
 * reformats the label. The overlay switch is not stored here: it mirrors the system overlay
 * permission, re-read in onCreate and every onResume, and a click opens the system screen that
 * grants it.
 */
package com.velleto.islamicapp.ui.azkary;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;

import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Name of the preferences file; every key read or written in this class lives in this one
     * file.
     */
    String shared_prefs = "zkr_notification";
    Toolbar toolbar;

    RadioButton zkr_radio20, zkr_radio10, zkr_radio17, zkr_radio3;
    Switch switch_zkr_vip, switch_zkr_show, switch_screen, switch_pray,
            switch_screen_timer,switch_moring_night_on,switch_moring_night_vip,
            switch_pray_sound,switch_pray_vib;

    TextView txt_screen ,mor_time,nig_time;
    CardView card_screen;

    /**
     * Loaded in onCreate only to seed the switches; the listeners write isChecked straight to the
     * editor, so these fields are not updated afterwards.
     */
    boolean zkr_vip, zkr_show, screen_timer,moring_night_on,moring_night_vip,switch_pray_checked,pray_sound,pray_vib;

   /**
    * Stored reminder times as a 24-hour hour and a minute, defaulting to 7:30 for morning and
    * 18:30 for night when nothing is saved yet.
    */
   int mor_minute,nit_minute,mor_hour,nit_hour;
   String txt_mor_time,txt_nit_time;

    /**
     * Request code passed to startActivityForResult when the overlay-permission screen is opened.
     */
    private static final int APP_PERMISSION_REQUEST = 102;

    @Override
    protected void onResume() {

        super.onResume();
        // Re-reads the permission on every return to this screen, since the user may have granted
        // or revoked it in the system settings opened by switch_screen; below API 23 the card is
        // hidden in onCreate instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            switch_screen.setChecked(Settings.canDrawOverlays(SettingsActivity.this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        zkr_radio20 = findViewById(R.id.zkr_radio20);
        zkr_radio10 = findViewById(R.id.zkr_radio10);
        zkr_radio17 = findViewById(R.id.zkr_radio17);
        zkr_radio3 = findViewById(R.id.zkr_radio3);
        switch_pray = findViewById(R.id.switch_pray);
        switch_screen = findViewById(R.id.switch_screen);
        switch_zkr_show = findViewById(R.id.switch_zkr_show);
        txt_screen = findViewById(R.id.txt_screen);
        card_screen = findViewById(R.id.card_screen);
        // All handlers share one editor, and each commit() writes synchronously before returning.
        mPrefs = getSharedPreferences(shared_prefs, MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar's bar here because setSupportActionBar ran
        // just before.
        getSupportActionBar().setTitle("الأعدادات");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The completion callback is empty, so the banner request below is issued without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Overlay permission is granted at runtime only from API 23 on; older versions have no
        // such settings screen, so the label and card are hidden there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            switch_screen.setChecked(Settings.canDrawOverlays(SettingsActivity.this));
        } else {
            txt_screen.setVisibility(View.GONE);
            card_screen.setVisibility(View.GONE);
        }

        switch_zkr_vip = findViewById(R.id.switch_zkr_vip);
        switch_screen_timer = findViewById(R.id.switch_screen_timer);
        switch_moring_night_on = findViewById(R.id.switch_moring_night_on);
        switch_moring_night_vip = findViewById(R.id.switch_moring_night_vip);
        switch_pray_sound = findViewById(R.id.switch_pray_sound);
        switch_pray_vib = findViewById(R.id.switch_pray_vib);
        mor_time = findViewById(R.id.mor_time);
        nig_time = findViewById(R.id.nig_time);

        // Each getInt or getBoolean supplies the value used on first launch, before the key has
        // ever been written; every boolean setting therefore starts enabled.
        mor_minute = mPrefs.getInt("mor_minute", 30);
        nit_minute = mPrefs.getInt("nit_minute", 30);
        mor_hour = mPrefs.getInt("mor_hour", 7);
        nit_hour = mPrefs.getInt("nit_hour", 18);
        zkr_vip = mPrefs.getBoolean("zkr_vip", true);
        zkr_show = mPrefs.getBoolean("zkr_show", true);
        screen_timer = mPrefs.getBoolean("screen_timer", true);
        moring_night_on = mPrefs.getBoolean("moring_night_on", true);
        moring_night_vip = mPrefs.getBoolean("moring_night_vip", true);
        pray_sound = mPrefs.getBoolean("pray_sound", true);
        pray_vib = mPrefs.getBoolean("pray_vib", true);
        switch_pray_checked = mPrefs.getBoolean("switch_pray", true);


        // Calendar.getInstance() starts at the current date and time and only hour and minute are
        // replaced; the "h:mm a" pattern renders 12-hour text, e.g. hour 18 and minute 30 give
        // 6:30 PM in an English locale.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, mor_hour);
        cal.set(Calendar.MINUTE, mor_minute);
        txt_mor_time = DateFormat.format("h:mm a", cal).toString();
        mor_time.setText(txt_mor_time);

        Calendar nit = Calendar.getInstance();
        nit.set(Calendar.HOUR_OF_DAY, nit_hour);
        nit.set(Calendar.MINUTE, nit_minute);
        txt_nit_time = DateFormat.format("h:mm a", nit).toString();
        nig_time.setText(txt_nit_time);

        // No change listener is attached yet, so these setChecked calls only update the widgets
        // and do not write back to preferences.
        switch_zkr_vip.setChecked(zkr_vip);
        switch_zkr_show.setChecked(zkr_show);
        switch_screen_timer.setChecked(screen_timer);
        switch_moring_night_on.setChecked(moring_night_on);
        switch_moring_night_vip.setChecked(moring_night_vip);
        switch_pray_sound.setChecked(pray_sound);
        switch_pray_vib.setChecked(pray_vib);
        switch_pray.setChecked(switch_pray_checked);

        mor_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleTimeMorning();


            }
        });

        nig_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleTimeNight();

            }
        });
        // Each switch listener stores its new state under the same key that was read for it above,
        // so the next launch shows the saved value. From here on, any setChecked call on these
        // switches would also trigger a write.
        switch_zkr_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("zkr_show", isChecked);
                prefsEditor.commit();

            }


        });
        switch_moring_night_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("moring_night_on", isChecked);
                prefsEditor.commit();

            }


        });
        switch_moring_night_vip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("moring_night_vip", isChecked);
                prefsEditor.commit();

            }


        });
        switch_zkr_vip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("zkr_vip", isChecked);
                prefsEditor.commit();

            }


        });
        switch_screen_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("screen_timer", isChecked);
                prefsEditor.commit();

            }
        });
        switch_pray.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("switch_pray", isChecked);
                prefsEditor.commit();

            }
        });
        switch_pray_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                prefsEditor.putBoolean("pray_sound", isChecked);
                prefsEditor.commit();
            }
        });
        switch_pray_vib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                prefsEditor.putBoolean("pray_vib", isChecked);
                prefsEditor.commit();
            }
        });


        // This switch takes a click listener rather than a change listener because its state comes
        // from the system permission, not from preferences. onResume re-reads the permission when
        // the user comes back from the settings screen.
        switch_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(myIntent, APP_PERMISSION_REQUEST);
                }

            }
        });


        // The saved count defaults to 20; a stored value other than 20, 17, 10 or 3 leaves every
        // radio button unchecked.
        int rb_zkr = mPrefs.getInt("zkr_times", 20);

        if (rb_zkr == 20) {
            zkr_radio20.setChecked(true);
        } else if (rb_zkr == 17) {
            zkr_radio17.setChecked(true);
        } else if (rb_zkr == 10) {
            zkr_radio10.setChecked(true);
        } else if (rb_zkr == 3) {
            zkr_radio3.setChecked(true);
        }
        // Radio buttons use click listeners, so the setChecked restore above does not fire them;
        // each click stores its count and also sets turn_zkr_on to true in the same commit.
        zkr_radio20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefsEditor.putInt("zkr_times", 20);
                prefsEditor.putBoolean("turn_zkr_on", true);
                prefsEditor.commit();

            }
        });
        zkr_radio17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefsEditor.putInt("zkr_times", 17);
                prefsEditor.putBoolean("turn_zkr_on", true);
                prefsEditor.commit();
            }
        });
        zkr_radio10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefsEditor.putInt("zkr_times", 10);
                prefsEditor.putBoolean("turn_zkr_on", true);
                prefsEditor.commit();
            }
        });
        zkr_radio3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                prefsEditor.putInt("zkr_times", 3);
                prefsEditor.putBoolean("turn_zkr_on", true);
                prefsEditor.commit();

            }
        });

    }

    /**
     * Opens a time picker preset to the current clock time, not the saved morning time, using the
     * device's 12- or 24-hour setting. On confirm it stores the picked hour and minute under
     * mor_hour and mor_minute and redraws the label. Cancelling the dialog never calls onTimeSet,
     * so nothing is written.
     */
    private void handleTimeMorning() {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        boolean is24HourFormat = DateFormat.is24HourFormat(this);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // A fresh Calendar is used only to format the label; the stored values are the raw
                // picker integers, e.g. 19 and 5 for 7:05 PM.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY,selectedHour);
                cal.set(Calendar.MINUTE, selectedMinute);

                // Hour and minute go into one commit, so no reader of the file sees a new hour
                // paired with the old minute.
                prefsEditor.putInt("mor_hour", selectedHour);
                prefsEditor.putInt("mor_minute", selectedMinute);
                prefsEditor.commit();

                txt_mor_time = DateFormat.format("h:mm a", cal).toString();
                mor_time.setText(txt_mor_time);

            }
        }, hour, minute, is24HourFormat);
        mTimePicker.show();


    }

    /**
     * Same flow as handleTimeMorning, but for the nit_hour and nit_minute keys and the nig_time
     * label; the two pickers share nothing except the editor.
     */
    private void handleTimeNight() {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        boolean is24HourFormat = DateFormat.is24HourFormat(this);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Calendar cl = Calendar.getInstance();
                cl.set(Calendar.HOUR_OF_DAY,selectedHour);
                cl.set(Calendar.MINUTE, selectedMinute);

                prefsEditor.putInt("nit_hour", selectedHour);
                prefsEditor.putInt("nit_minute", selectedMinute);
                prefsEditor.commit();

                // The label is rebuilt from the picked values and not re-read from preferences, so
                // it matches what was just committed.
                txt_nit_time = DateFormat.format("h:mm a", cl).toString();
                nig_time.setText(txt_nit_time);


            }
        }, hour, minute, is24HourFormat);
        mTimePicker.show();


    }
}
