/*
 * Menu screen of thirteen buttons, each opening AzkarDetailActivity with a different "zkr" string
 * extra that selects the title and asset that screen loads. onCreate inflates the layout, makes
 * the toolbar the action bar with a fixed title and an up arrow, looks up every button, starts a
 * banner ad and then attaches the click listeners. The extra strings here must stay identical to
 * the comparisons in AzkarDetailActivity, because an unmatched value gives an empty detail screen.
 */
package com.velleto.islamicapp.ui;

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

public class AzkarElMoslemActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Each button needs a view with the matching id in activity_azkar_el_moslem, or findViewById
     * returns null and setting its listener fails.
     */
    Button btn_morningZkr, btn_nightZkr, btn_delayZkr, btn_playercal_zkr, btn_ablution_Zkr, btn_mosqueZkr,
            btn_prayerZkr, btn_afterPrayerZkr, btn_wakingupZkr, btn_sleepZkr, btn_homeZkr, btn_foodZkr, btn_emptyZkr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azkar_el_moslem);



        toolbar = findViewById(R.id.toolbar);
        // Set before getSupportActionBar so that the title and the up arrow apply to this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("أذكار المسلم");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_morningZkr = findViewById(R.id.btn_morningZkr);
        btn_nightZkr = findViewById(R.id.btn_nightZkr);
        btn_delayZkr = findViewById(R.id.btn_delayZkr);
        btn_playercal_zkr = findViewById(R.id.btn_playercal_zkr);
        btn_ablution_Zkr = findViewById(R.id.btn_ablution_Zkr);
        btn_mosqueZkr = findViewById(R.id.btn_mosqueZkr);
        btn_prayerZkr = findViewById(R.id.btn_prayerZkr);
        btn_afterPrayerZkr = findViewById(R.id.btn_afterPrayerZkr);
        btn_wakingupZkr = findViewById(R.id.btn_wakingupZkr);
        btn_sleepZkr = findViewById(R.id.btn_sleepZkr);
        btn_homeZkr = findViewById(R.id.btn_homeZkr);
        btn_foodZkr = findViewById(R.id.btn_foodZkr);
        btn_emptyZkr = findViewById(R.id.btn_emptyZkr);

        // The initialization result is ignored, and the banner request is sent right after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Sends "morning", which the detail screen serves from MorningZkr.txt, the only .txt asset
        // and the only one read without IOHelper.
        btn_morningZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // AzkarElMoslemActivity.this is needed because a plain this inside the anonymous
                // listener refers to the listener, which is not a Context.
                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","morning");
                startActivity(intent);

            }
        });


        // Sends "night", which the detail screen maps to NightZkr.json.
        btn_nightZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","night");
                startActivity(intent);

            }
        });


        // Sends "delay", which is mapped to DelayZkr.json.
        btn_delayZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","delay");
                startActivity(intent);

            }
        });


        // Sends "playercal"; this spelling must match the detail screen's check, which loads
        // PrayercallZkr.json.
        btn_playercal_zkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","playercal");
                startActivity(intent);

            }
        });

        // Sends "ablution", which is mapped to AblutionZkr.json.
        btn_ablution_Zkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","ablution");
                startActivity(intent);

            }
        });



        // Sends "mosque", which is mapped to MosqueZkr.json.
        btn_mosqueZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","mosque");
                startActivity(intent);

            }
        });



        // Sends "prayer", which the detail screen pairs with PeayerZkr.json.
        btn_prayerZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","prayer");
                startActivity(intent);

            }
        });



        // Sends "afterPrayer"; the comparison is case-sensitive, so the capital P must stay, and
        // it loads AfterPeayerZkr.json.
        btn_afterPrayerZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","afterPrayer");
                startActivity(intent);

            }
        });


        // Sends "wakingup", which is mapped to wakingupZkr.json.
        btn_wakingupZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","wakingup");
                startActivity(intent);

            }
        });


        // Sends "sleep", which is mapped to SleepZkr.json.
        btn_sleepZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","sleep");
                startActivity(intent);

            }
        });


        // Sends "home", which is mapped to HomeZkr.json.
        btn_homeZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","home");
                startActivity(intent);

            }
        });


        // Sends "food", which is mapped to FoodZkr.json.
        btn_foodZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","food");
                startActivity(intent);

            }
        });


        // Sends "empty", the last branch tested in the detail screen, which is mapped to
        // EmptyZkr.json.
        btn_emptyZkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AzkarElMoslemActivity.this, AzkarDetailActivity.class);
                intent.putExtra("zkr","empty");
                startActivity(intent);

            }
        });


    }
}
