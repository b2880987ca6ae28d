/*
 * Shows the activity_quran_pray screen with a banner ad. On back press it opens ReadQuranActivity
 * as a new screen and finishes this one.
 */
package com.velleto.islamicapp.ui.Quran;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;

public class QuranPrayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_pray);
        // The completion listener is empty, so the ad request below is sent right away rather than
        // after initialization finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starting ReadQuranActivity here means back always leads to the reader, which restores
        // its saved position in its own onCreate.
        Intent intent =new Intent(this,ReadQuranActivity.class);
        startActivity(intent);
        finish();
    }
}
