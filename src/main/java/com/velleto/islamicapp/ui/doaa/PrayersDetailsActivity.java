/*
 * Shows one of four supplication lists, chosen by the "type" extra sent from PrayersActivity.
 * onCreate sets the title for that type, reads the matching JSON asset whole into a string and
 * passes it to one of four parse methods. Each parse method first installs an empty adapter, then
 * builds entries from the JSON array and hands them over in a single setitemsList call. A failed
 * asset read or JSON parse is only printed, so the screen shows no rows.
 */
package com.velleto.islamicapp.ui.doaa;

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
import com.velleto.islamicapp.pojo.Doaa;
import com.velleto.islamicapp.pojo.ProphetsDoaa;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrayersDetailsActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recycler;
    /**
     * Holds the "type" extra; only four values lead to a list.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayers_details);

        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before the branch chain below, which compares it against the four values
        // PrayersActivity sends.
        type = getIntent().getStringExtra("type");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // RecyclerView lays out nothing without a layout manager, so it is set before any parse
        // method attaches an adapter.
        recycler.setLayoutManager(layoutManager);

        // Same ad setup as PrayersActivity: the SDK is started without waiting, and a default
        // banner request is loaded into this layout's adView.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each branch sets the title, reads one asset file and passes its text to the matching
        // parser. A type that matches no branch leaves the recycler without an adapter and keeps
        // the default title.
        if (type.equals("supplication_mosques")) {
            getSupportActionBar().setTitle("جوامع الدعاء");
            String json;
            try {
                InputStream is = getAssets().open("prayers/Supplication_mosques.json");

                // The buffer is sized from available(), filled by one read and decoded with the
                // platform default charset.
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();
                json = new String(buffer);
                supplicationData(json);

            } catch (Exception ex) {
                // An asset that fails to open or read is only printed. No parser runs, so no
                // adapter is attached.
                ex.printStackTrace();
            }
        } else if (type.equals("prophetic_prayers")) {
            getSupportActionBar().setTitle("أدعية النبي صلى الله عليه و سلم");
            String json;
            try {
                InputStream is = getAssets().open("prayers/prophetic_prayers.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();
                json = new String(buffer);
                // This list reuses DoaaAdupter, like the supplication_mosques branch, because its
                // entries have the same two fields.
                propheticData(json);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (type.equals("quranic_supplications")) {
            getSupportActionBar().setTitle("الأدعية القرآنية");
            String json;
            try {
                InputStream is = getAssets().open("prayers/quranic_supplications.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();
                json = new String(buffer);
                // These entries are Doaa objects but use QuranicSupplicationsAdupter and its own
                // row layout.
                quranicData(json);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (type.equals("prayers_prophets")) {
            getSupportActionBar().setTitle("أدعية الأنبياء من القرآن الكريم");
            String json;
            try {
                InputStream is = getAssets().open("prayers/prayers_of_the_Prophets.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();
                json = new String(buffer);
                // This asset's objects also carry a "Prophet" key, so they are parsed into
                // ProphetsDoaa instead of Doaa.
                prayers_prophetsData(json);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Attaches an empty PrayersProphetsAdupter first, then builds one ProphetsDoaa per array
     * object from its "from", "mosque" and "Prophet" keys. Because setitemsList only runs after
     * the loop, one bad object hides them all: if the third object lacks "Prophet", getString
     * throws, and the two entries already parsed are not shown either.
     */
    private void prayers_prophetsData(String json) {
        PrayersProphetsAdupter adupter = new PrayersProphetsAdupter(PrayersDetailsActivity.this);
        recycler.setAdapter(adupter);
        List<ProphetsDoaa> mlist = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                // Retrieve each JSON object within the JSON array.

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String from = jsonObject.getString("from");
                String mosque = jsonObject.getString("mosque");
                String Prophet = jsonObject.getString("Prophet");

                mlist.add(new ProphetsDoaa(from, mosque,Prophet));
            }
            // Reached only when every object parsed, so RecyclerView redraws once with the full
            // list.
            adupter.setitemsList(mlist);
        } catch (JSONException e) {

            // Exception is thrown if no JSON array can be created
            // from the JSON string contained in the assets.

            e.printStackTrace();
        }
    }

    /**
     * Same two-field parse as propheticData and supplicationData. The only difference is that the
     * list goes to QuranicSupplicationsAdupter, which inflates quranic_supplications_item rows.
     */
    private void quranicData(String json) {
        QuranicSupplicationsAdupter adupter = new QuranicSupplicationsAdupter(PrayersDetailsActivity.this);
        recycler.setAdapter(adupter);

        List<Doaa> mlist = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);


            for (int i = 0; i < jsonArray.length(); i++) {

                // Retrieve each JSON object within the JSON array.

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String from = jsonObject.getString("from");
                String mosque = jsonObject.getString("mosque");

                mlist.add(new Doaa(from, mosque));
            }
            // A JSONException anywhere in the loop skips this call, and the adapter keeps its
            // empty starting list.
            adupter.setitemsList(mlist);

        } catch (JSONException e) {

            // Exception is thrown if no JSON array can be created
            // from the JSON string contained in the assets.

            e.printStackTrace();
        }
    }

    /**
     * Parses each object's "from" and "mosque" into a Doaa and shows the list with DoaaAdupter. It
     * is identical to supplicationData apart from the asset it is called with.
     */
    private void propheticData(String json) {
        DoaaAdupter adupter = new DoaaAdupter(PrayersDetailsActivity.this);
        recycler.setAdapter(adupter);

        List<Doaa> mlist = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);


            for (int i = 0; i < jsonArray.length(); i++) {

                // Retrieve each JSON object within the JSON array.

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String from = jsonObject.getString("from");
                String mosque = jsonObject.getString("mosque");

                mlist.add(new Doaa(from, mosque));
            }
            adupter.setitemsList(mlist);

        } catch (JSONException e) {

            // Exception is thrown if no JSON array can be created
            // from the JSON string contained in the assets.

            e.printStackTrace();
        }
    }

    /**
     * Builds Doaa entries from "from" and "mosque" for the supplication_mosques asset. As in the
     * other parsers, the adapter is attached empty, and entries only appear if the whole array
     * parses.
     */
    private void supplicationData(String json) {
        DoaaAdupter adupter = new DoaaAdupter(PrayersDetailsActivity.this);
        recycler.setAdapter(adupter);

        List<Doaa> mlist = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);


            for (int i = 0; i < jsonArray.length(); i++) {

                // Retrieve each JSON object within the JSON array.

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String from = jsonObject.getString("from");
                String mosque = jsonObject.getString("mosque");

                mlist.add(new Doaa(from, mosque));
            }
            // This single setitemsList call after the loop is the only place the parsed entries
            // reach the adapter.
            adupter.setitemsList(mlist);

        } catch (JSONException e) {

            // Exception is thrown if no JSON array can be created
            // from the JSON string contained in the assets.

            e.printStackTrace();
        }
    }
}
