/*
 * A tap counter screen. The count is read from this activity's private preferences on creation,
 * raised by one on each tap of one image and set to zero by the other. It is written back after
 * every change so it survives restarts. The screen also sets up the toolbar with an up button and
 * loads a banner ad.
 */
package com.velleto.islamicapp.ui.sabha;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SabhaActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_counter;
    CircleImageView refresh_image ,click_image;
    int counter;
    SharedPreferences mPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sabha);
        toolbar=findViewById(R.id.toolbar);
        txt_counter=findViewById(R.id.txt_counter);
        refresh_image=findViewById(R.id.refresh_image);
        click_image=findViewById(R.id.click_image);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("السبحه");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPrefs = getPreferences(MODE_PRIVATE);
        // The key "counter" is shared by this read and both writes below; with nothing saved yet,
        // the count starts at 0.
        counter =mPrefs.getInt("counter",0);
        txt_counter.setText(String.valueOf(counter));


        refresh_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter=0;
                txt_counter.setText(String.valueOf(counter));
                SharedPreferences.Editor ed = mPrefs.edit();
                ed.putInt("counter",counter);
                // commit writes synchronously, so the stored value matches the screen as soon as
                // the tap handler returns.
                ed.commit();
            }
        });

        click_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter+=1;
                // Wraps the count so it stays in 0 to 9999: a tap at 9999 reaches 10000 and shows
                // 0.
                if (counter==10000){
                    counter=0;
                }
                txt_counter.setText(String.valueOf(counter));
                SharedPreferences.Editor ed = mPrefs.edit();
                ed.putInt("counter",counter);
                ed.commit();
            }
        });

        // Starts the ads library with an empty completion callback; the banner request below is
        // sent right away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
