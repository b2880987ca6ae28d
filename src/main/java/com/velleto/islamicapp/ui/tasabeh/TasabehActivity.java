/*
 * Builds a screen that lists tasbeeh entries read from a bundled JSON asset. onCreate wires the
 * toolbar and a vertically scrolling RecyclerView to a TasabehAdupter, starts a banner ad load,
 * then reads the asset text into result and calls showData. showData turns each array entry into a
 * Zkr and hands the finished list to the adapter in one call. If opening or reading the asset
 * throws, the exception is printed and showData is never called.
 */
package com.velleto.islamicapp.ui.tasabeh;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.Zkr;
import com.velleto.islamicapp.ui.IOHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the tasbeeh list from the Tasabeh.json asset, an array of entries in the same shape as the
 * azkar lists; each tap counts one repeat down.
 */
public class TasabehActivity extends AppCompatActivity {
    RecyclerView recycler;
    Toolbar toolbar;
    List<Zkr> zkrList;
    /**
     * Raw JSON text of the asset; onCreate sets it before calling showData, which parses it, so
     * showData must not run before that read.
     */
    String result;
    TasabehAdupter tasabehAdupter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasabeh);

        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);
        // The adapter is attached while it has no data; showData fills it later through
        // setitemsList.
        tasabehAdupter = new TasabehAdupter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(tasabehAdupter);
        zkrList = new ArrayList<>();

        // The completion callback does nothing, and the ad request below is built and loaded at
        // once without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("التسابيح");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            result = IOHelper.stringFromStream(getAssets().open("Tasabeh.json"));
            // showData sits inside the same try block, so it runs only after the asset was opened
            // and read without an exception.
            showData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses result as an array of objects with "zkr", "title" and integer "time" fields, as
     * AzkarDetailActivity does; one bad entry leaves the list empty.
     */
    private void showData() {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String zkr = obj.getString("zkr");
                String title = obj.getString("title");
                int time = obj.getInt("time");
                // The Zkr constructor takes the title first, then the text, then the repeat count,
                // which is not the order the fields are read in.
                zkrList.add(new Zkr(title, zkr, time));
            }
            tasabehAdupter.setitemsList(zkrList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
