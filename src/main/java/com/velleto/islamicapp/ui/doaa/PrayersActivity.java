/*
 * Menu screen with four buttons, each opening PrayersDetailsActivity with a "type" extra that
 * names which supplication list to show; it also loads a banner ad. The four "type" strings must
 * match exactly the values PrayersDetailsActivity compares against. If a string matches none of
 * them, that screen picks no asset and shows no list. The toolbar is installed as the action bar
 * before its title and up arrow are set.
 */
package com.velleto.islamicapp.ui.doaa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;

public class PrayersActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Each button maps to exactly one "type" value passed to the details screen.
     */
    Button btn_supplication_mosques, btn_prophetic_prayers, btn_quranic_supplications, btn_prayers_prophets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayers);

        toolbar = findViewById(R.id.toolbar);
        btn_supplication_mosques = findViewById(R.id.btn_supplication_mosques);
        btn_prophetic_prayers = findViewById(R.id.btn_prophetic_prayers);
        btn_quranic_supplications = findViewById(R.id.btn_quranic_supplications);
        btn_prayers_prophets = findViewById(R.id.btn_prayers_prophets);

        // The toolbar must become the action bar first so the title and up arrow set below apply
        // to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("أدعية");
        // Shows the up arrow in the toolbar; what a tap on it does is left to the activity setup
        // in the manifest.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_supplication_mosques.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(PrayersActivity.this, PrayersDetailsActivity.class);
                                                            // "supplication_mosques" makes the details screen
                                                            // read prayers/Supplication_mosques.json and show it
                                                            // with DoaaAdupter.
                                                            intent.putExtra("type", "supplication_mosques");
                                                            startActivity(intent);
                                                        }
                                                    }
        );
        btn_prophetic_prayers.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         Intent intent = new Intent(PrayersActivity.this, PrayersDetailsActivity.class);
                                                         // "prophetic_prayers" selects
                                                         // prayers/prophetic_prayers.json, also shown with
                                                         // DoaaAdupter.
                                                         intent.putExtra("type", "prophetic_prayers");
                                                         startActivity(intent);
                                                     }
                                                 }
        );
        btn_quranic_supplications.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             Intent intent = new Intent(PrayersActivity.this, PrayersDetailsActivity.class);
                                                             // "quranic_supplications" selects
                                                             // prayers/quranic_supplications.json, shown with
                                                             // QuranicSupplicationsAdupter.
                                                             intent.putExtra("type", "quranic_supplications");
                                                             startActivity(intent);
                                                         }
                                                     }
        );
        btn_prayers_prophets.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(PrayersActivity.this, PrayersDetailsActivity.class);
                                                        // "prayers_prophets" selects
                                                        // prayers/prayers_of_the_Prophets.json, whose
                                                        // entries also carry a prophet name and use
                                                        // PrayersProphetsAdupter.
                                                        intent.putExtra("type", "prayers_prophets");
                                                        startActivity(intent);
                                                    }
                                                }
        );

        // Starts the Mobile Ads SDK. The empty completion listener means nothing waits for it, and
        // the banner request below is sent right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner view comes from activity_prayers, so that layout must contain an adView.
        AdView mAdView = findViewById(R.id.adView);
        // A request built with default settings, with no targeting or extras added.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
