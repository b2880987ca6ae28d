/*
 * Builds the surah index screen. It starts an AdMob banner load, attaches a SurahIndexAdupter with
 * an empty list, then reads the "surahs.json" asset. The parsed entries go to the adapter as one
 * Surah per JSON entry, in file order. Pressing back opens ReadQuranActivity and closes this
 * screen.
 */
package com.velleto.islamicapp.ui.Quran.surahsIndex;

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
import com.velleto.islamicapp.pojo.Surah;
import com.velleto.islamicapp.ui.IOHelper;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurahIndexActivity extends AppCompatActivity {

    RecyclerView recycler;
    List<Surah> surahs;
    SurahIndexAdupter surahIndexAdupter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, which hides the status bar for this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_surah_index);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView adView = findViewById(R.id.adView);
        // The banner is requested right after initialize, without waiting for its callback.
        adView.loadAd(new AdRequest.Builder().build());
        recycler = findViewById(R.id.recycler);
        surahs = new ArrayList<>();
        // Built before any data exists, so it holds an empty list until showData calls
        // setitemsList. This constructor also resets the adapter's static first-mark flag.
        surahIndexAdupter = new SurahIndexAdupter(SurahIndexActivity.this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(surahIndexAdupter);

        AssetManager assetManager = getAssets();

        // A failure opening or reading the asset is only logged, leaving the list empty.
        try {
            String jsonString = IOHelper.stringFromStream(assetManager.open("surahs.json"));
            showData(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showData(String jsonString) {

        try {
            JSONArray rootArray = new JSONArray(jsonString);

            // A missing or mistyped key in any entry throws before setitemsList, so none of the
            // surahs are shown.
            for (int i = 0; i < rootArray.length(); i++) {

                JSONObject object = rootArray.getJSONObject(i);
                String revelation_type = object.getString("revelation_type");
                String name = object.getString("name");
                int page = object.getInt("page");
                int number = object.getInt("number");
                int total_verses = object.getInt("total_verses");
                int end = object.getInt("end");

                // Arguments go in this order: number, start page, verse count, name, revelation
                // type, then end page.
                Surah surah = new Surah(number, page, total_verses, name, revelation_type , end);
                surahs.add(surah);
            }

            surahIndexAdupter.setitemsList(surahs);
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
