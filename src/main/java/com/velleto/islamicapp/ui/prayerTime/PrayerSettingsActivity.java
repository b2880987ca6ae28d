/*
 * Lets the user turn per-prayer settings on and off, and keeps each choice in the "prayer_times"
 * shared preferences. onCreate opens the preferences and one shared editor, reads every stored
 * boolean into a field, and sets each SwitchIconView to match. It then gives each view a click
 * listener that flips its field, redraws the icon and commits the new value under a key equal to
 * the field name. The im and sun rows have only a _vip switch, while the other five rows have both
 * a _vip and a _call switch. A bottom navigation bar moves to the prayer-time or Kaaba direction
 * screen, and a banner ad is loaded.
 */
package com.velleto.islamicapp.ui.prayerTime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.prayerTime.kaabaDirecation.KaabaDirectionActivity;

public class PrayerSettingsActivity extends AppCompatActivity {
/**
 * Preferences file name used both by the initial reads and by every listener's commit, so a toggle
 * is read back on the next launch under the same key.
 */
String shared_prefs="prayer_times";
/**
 * Each SwitchIconView is paired with the boolean field declared after it; the field is the only
 * state a listener flips, so it must match the icon and the stored key.
 */
SwitchIconView im_vip;
boolean im_vip_on;
SwitchIconView sun_vip;
boolean sun_vip_on;
SwitchIconView f_vip;
boolean f_vip_on;
SwitchIconView f_call;
boolean f_call_on;

SwitchIconView d_vip;
boolean d_vip_on;
SwitchIconView d_call;
boolean d_call_on;

SwitchIconView asr_vip;
boolean asr_vip_on;
SwitchIconView asr_call;
boolean asr_call_on;

SwitchIconView m_vip;
boolean m_vip_on;
SwitchIconView m_call;
boolean m_call_on;

SwitchIconView ish_vip;
boolean ish_vip_on;
SwitchIconView ish_call;
boolean ish_call_on;

SharedPreferences mPrefs ;
/**
 * A single editor is created in onCreate and reused by all fourteen listeners; each listener
 * commits right after its put, which writes synchronously on the main thread.
 */
SharedPreferences.Editor editor ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_settings);

        // This must run before the reads below and before any listener can fire, since both use
        // mPrefs and editor.
        mPrefs = getSharedPreferences(shared_prefs,MODE_PRIVATE);
        editor = mPrefs.edit();



        bottom_navigation = findViewById(R.id.bottom_navigation);
        // Preselects this screen's tab; its case in the listener returns true without starting
        // anything.
        bottom_navigation.setSelectedItemId(R.id.nav_prayer_call);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the item as selected; any id not listed falls through to
                // false and the tap is ignored.
                switch (item.getItemId()){
                    case R.id.nav_prayer_time:

                        startActivity(new Intent(getApplicationContext(), PrayerTimeActivity.class));
                        // Passing 0,0 removes the switch animation, and finish drops this screen
                        // so tab changes do not pile up on the back stack.
                        overridePendingTransition(0,0);
                        finish();
                        return true;

                    case R.id.nav_prayer_call:
                        return true;
                    case R.id.nav_prayer_direction:

                        startActivity(new Intent(getApplicationContext(),KaabaDirectionActivity.class));
                        overridePendingTransition(0,0);
                        finish();
                        return true;
                }
                return false;
            }
        });


        im_vip = findViewById(R.id.im_vip);
        f_vip = findViewById(R.id.f_vip);
        f_call = findViewById(R.id.f_call);

        sun_vip = findViewById(R.id.sun_vip);


        d_vip = findViewById(R.id.d_vip);
        d_call = findViewById(R.id.d_call);

        asr_vip = findViewById(R.id.asr_vip);
        asr_call = findViewById(R.id.asr_call);


        m_vip = findViewById(R.id.m_vip);
        m_call = findViewById(R.id.m_call);


        ish_vip = findViewById(R.id.ish_vip);
        ish_call = findViewById(R.id.ish_call);






        // The _vip keys default to false, so a key never written reads as off.
        im_vip_on = mPrefs.getBoolean("im_vip_on",false);

        sun_vip_on = mPrefs.getBoolean("sun_vip_on",false);

        f_vip_on = mPrefs.getBoolean("f_vip_on",false);
        d_vip_on = mPrefs.getBoolean("d_vip_on",false);
        asr_vip_on = mPrefs.getBoolean("asr_vip_on",false);
        m_vip_on = mPrefs.getBoolean("m_vip_on",false);
        ish_vip_on = mPrefs.getBoolean("ish_vip_on",false);



        // The _call keys default to true, so these switches show as on until the user turns one
        // off.
        f_call_on = mPrefs.getBoolean("f_call_on",true);
        d_call_on = mPrefs.getBoolean("d_call_on",true);
        asr_call_on = mPrefs.getBoolean("asr_call_on",true);
        m_call_on = mPrefs.getBoolean("m_call_on",true);
        ish_call_on = mPrefs.getBoolean("ish_call_on",true);

        // Icons are set from the stored values before the listeners are attached, so the first tap
        // flips from the state that is on screen.
        im_vip.setIconEnabled(im_vip_on);
        f_vip.setIconEnabled(f_vip_on);
        f_call.setIconEnabled(f_call_on);

        sun_vip.setIconEnabled(sun_vip_on);

        d_vip.setIconEnabled(d_vip_on);
        d_call.setIconEnabled(d_call_on);

        asr_vip.setIconEnabled(asr_vip_on);
        asr_call.setIconEnabled(asr_call_on);


        m_vip.setIconEnabled(m_vip_on);
        m_call.setIconEnabled(m_call_on);


        ish_vip.setIconEnabled(ish_vip_on);
        ish_call.setIconEnabled(ish_call_on);


        //Admob


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner is requested right after initialize is called, without waiting for its
        // completion callback.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ish_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with "ish_call_on" stored as true, one tap sets the field to false,
                // turns the icon off and commits false; the next onCreate reads false.
                ish_call_on=!ish_call_on;
                ish_call.setIconEnabled(ish_call_on);
                editor.putBoolean("ish_call_on",ish_call_on);
                editor.commit();

            }
        });

        ish_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flip, redraw and commit order as above; if the put used a different key
                // from the read, the switch would reset on every launch.
                ish_vip_on=!ish_vip_on;
                ish_vip.setIconEnabled(ish_vip_on);
                editor.putBoolean("ish_vip_on",ish_vip_on);
                editor.commit();

            }
        });




        m_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is flipped before the icon is redrawn and stored, so the view and the
                // preference both receive the new value.
                m_call_on=!m_call_on;
                m_call.setIconEnabled(m_call_on);
                editor.putBoolean("m_call_on",m_call_on);
                editor.commit();

            }
        });

        m_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_vip_on=!m_vip_on;
                m_vip.setIconEnabled(m_vip_on);
                editor.putBoolean("m_vip_on",m_vip_on);
                editor.commit();

            }
        });



        asr_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap commits on its own, so two quick taps write true and then false,
                // leaving the value where it started.
                asr_call_on=!asr_call_on;
                asr_call.setIconEnabled(asr_call_on);
                editor.putBoolean("asr_call_on",asr_call_on);
                editor.commit();

            }
        });

        asr_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asr_vip_on=!asr_vip_on;
                asr_vip.setIconEnabled(asr_vip_on);
                editor.putBoolean("asr_vip_on",asr_vip_on);
                editor.commit();

            }
        });



        d_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d_call_on=!d_call_on;
                d_call.setIconEnabled(d_call_on);
                editor.putBoolean("d_call_on",d_call_on);
                editor.commit();

            }
        });



        d_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key string must stay identical to the one read with the false default, or
                // the stored choice is lost.
                d_vip_on=!d_vip_on;
                d_vip.setIconEnabled(d_vip_on);
                editor.putBoolean("d_vip_on",d_vip_on);
                editor.commit();

            }
        });


        sun_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sun has no matching _call switch; only this single boolean is kept for that row.
                sun_vip_on=!sun_vip_on;
                sun_vip.setIconEnabled(sun_vip_on);
                editor.putBoolean("sun_vip_on",sun_vip_on);
                editor.commit();

            }
        });



        f_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the _vip keys, this key is read with a true default, so clearing the
                // preferences turns it back on.
                f_call_on=!f_call_on;
                f_call.setIconEnabled(f_call_on);
                editor.putBoolean("f_call_on",f_call_on);
                editor.commit();

            }
        });

        f_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f_vip_on=!f_vip_on;
                f_vip.setIconEnabled(f_vip_on);
                editor.putBoolean("f_vip_on",f_vip_on);
                editor.commit();

            }
        });

        im_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Last listener attached; the im row, like sun, has only this _vip switch.
                im_vip_on=!im_vip_on;
                im_vip.setIconEnabled(im_vip_on);
                editor.putBoolean("im_vip_on",im_vip_on);
                editor.commit();


            }
        });



    }
    /**
     * Assigned in onCreate before its listener is set; it is declared here, after the method,
     * which Java allows for fields.
     */
    BottomNavigationView bottom_navigation;
}
