/*
 * Builds the parts index screen. It attaches a PartsAdupter with an empty list and starts an AdMob
 * banner load. It then reads the "parts.json" asset and hands the parsed parts to the adapter, one
 * QuranPart per JSON entry in file order. Pressing back opens ReadQuranActivity and closes this
 * screen.
 */
package com.velleto.islamicapp.ui.Quran.partsIndex;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.QuranPart;
import com.velleto.islamicapp.ui.IOHelper;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartsIndexActivity extends AppCompatActivity {

    RecyclerView recycler;
    List<QuranPart> parts;
    PartsAdupter partsAdupter;
    AdView mAdView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_index);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // hide the status bar
        setContentView(R.layout.activity_parts_index);

        recycler = findViewById(R.id.recycler);
        parts = new ArrayList<>();
        // The adapter reads the saved page here, before any data exists, and rows appear only once
        // showData replaces its list.
        partsAdupter = new PartsAdupter(PartsIndexActivity.this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(partsAdupter);

        AssetManager assetManager = getAssets();



        mAdView = findViewById(R.id.adView);
        // loadAd below is called right after initialize, without waiting for this callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);


        // Any failure to open or read the asset is only logged, leaving the list empty.
        try {
            String jsonString = IOHelper.stringFromStream(assetManager.open("parts.json"));
            showData(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showData(String jsonString) {

        try {
            JSONArray rootArray = new JSONArray(jsonString);

            // getString and getInt throw on a missing or mistyped key, which ends the loop before
            // setitemsList, so one bad entry leaves the whole list unshown.
            for (int i = 0; i < rootArray.length(); i++) {

                JSONObject object = rootArray.getJSONObject(i);
                String partName = object.getString("name");
                int id = object.getInt("id");
                int juz_num = object.getInt("juz_number");
                int start = object.getInt("start");
                int end = object.getInt("end");

                QuranPart part = new QuranPart(id, juz_num, start, end, partName);
                parts.add(part);
            }

            // Passes this activity's own list, so the adapter and this field share the same
            // object.
            partsAdupter.setitemsList(parts);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the reader is started and this screen
        // finished.
        super.onBackPressed();
        startActivity(new Intent(this , ReadQuranActivity.class));
        finish();
    }
}
