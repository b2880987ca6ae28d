/*
 * Shows one category of text entries, chosen by the "zkr" intent extra. onCreate sets up the
 * toolbar, a banner ad and an empty RecyclerView with its adapter, then picks a title and an asset
 * file from the extra. The asset text goes into the result field. showData parses it as a JSON
 * array into Zkr objects in zkrList and then hands that list to the adapter. Read and parse errors
 * are only printed and leave the list empty.
 */
package com.velleto.islamicapp.ui;

import android.content.res.AssetManager;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AzkarDetailActivity extends AppCompatActivity {
    RecyclerView recycler;
    Toolbar toolbar;
    List<Zkr> zkrList;
    /**
     * Raw extra value; it must exactly match, including case, one of the thirteen strings tested
     * in onCreate, or no title is set and nothing loads.
     */
    String zkrString;
    /**
     * Whole text of the chosen asset; onCreate writes it and showData reads it, so it must be set
     * before showData runs.
     */
    String result;
    ZkrAdupter zkrAdupter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azkar_detail);


        AssetManager assetManager = getAssets();
        zkrString = getIntent().getStringExtra("zkr");
        toolbar = findViewById(R.id.toolbar);

       recycler =findViewById(R.id.recycler);
        // The adapter is attached while still empty, and rows appear only once showData passes it
        // the filled list.
        zkrAdupter = new ZkrAdupter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(zkrAdupter);
        zkrList = new ArrayList<>();


        // The completion callback is empty, so the ad request below goes out without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // Must run before the getSupportActionBar calls, which then act on this toolbar as the
        // action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Each branch maps the extra to a toolbar title and one asset file, and the asset names
        // must match the files in assets exactly; for example, "prayer" opens PeayerZkr.json.
        if (zkrString.equals("morning")) {
            getSupportActionBar().setTitle("أذكار الصباح");
            try {
                InputStream is = getAssets().open("MorningZkr.txt");
                // Sizes the buffer from available() and reads the file in a single call, unlike
                // the other branches, which go through IOHelper.stringFromStream.
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                is.close();
                // Decodes the bytes with the platform default charset, and the text is still
                // parsed as a JSON array even though the file is .txt.
                result = new String(bytes);
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("night")) {
            getSupportActionBar().setTitle("أذكار المساء");
            try {
                result = IOHelper.stringFromStream(assetManager.open("NightZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("delay")) {
            getSupportActionBar().setTitle("أذكار متفرقة");
            try {
                result = IOHelper.stringFromStream(assetManager.open("DelayZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("playercal")) {
            getSupportActionBar().setTitle("أذكار الآذان");

            try {
                result = IOHelper.stringFromStream(assetManager.open("PrayercallZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("ablution")) {
            getSupportActionBar().setTitle("أذكار الوضوء");
            try {
                result = IOHelper.stringFromStream(assetManager.open("AblutionZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("mosque")) {
            getSupportActionBar().setTitle("أذكار المسجد");
            try {
                result = IOHelper.stringFromStream(assetManager.open("MosqueZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("prayer")) {
            getSupportActionBar().setTitle("أذكار الصلاة");
            try {
                result = IOHelper.stringFromStream(assetManager.open("PeayerZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("afterPrayer")) {
            getSupportActionBar().setTitle("أذكار بعد الصلاة");
            try {
                result = IOHelper.stringFromStream(assetManager.open("AfterPeayerZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("wakingup")) {
            getSupportActionBar().setTitle("أذكار الأستيقاظ");
            try {
                result = IOHelper.stringFromStream(assetManager.open("wakingupZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("sleep")) {
            getSupportActionBar().setTitle("أذكار النوم");
            try {
                result = IOHelper.stringFromStream(assetManager.open("SleepZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("home")) {
            getSupportActionBar().setTitle("أذكار المنزل");
            try {
                result = IOHelper.stringFromStream(assetManager.open("HomeZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("food")) {
            getSupportActionBar().setTitle("أذكار الطعام");

            try {
                result = IOHelper.stringFromStream(assetManager.open("FoodZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (zkrString.equals("empty")) {
            getSupportActionBar().setTitle("أذكار الخلاء");
            try {
                result = IOHelper.stringFromStream(assetManager.open("EmptyZkr.json"));
                showData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Expects result to be a JSON array of objects, each with string keys zkr and title and an int
     * key time, and appends one Zkr per object in array order.
     */
    private void showData() {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A missing key or wrong type throws JSONException out of the loop. For three
                // objects where the second lacks time, the first is already in zkrList, but
                // setitemsList is never reached, so nothing is shown.
                JSONObject obj = jsonArray.getJSONObject(i);
                String zkr = obj.getString("zkr");
                String title = obj.getString("title");
                int time = obj.getInt("time");
                Zkr newZkr = new Zkr(title, zkr, time);
                zkrList.add(newZkr);

            }
            // Hands over the activity's own zkrList, so calling showData a second time would
            // append the entries again rather than replace them.
            zkrAdupter.setitemsList(zkrList);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
