/*
 * Shows a full-screen index of mushaf pages with a banner ad, each page tagged with the surah it
 * belongs to. onCreate attaches an empty IndexPagesAdupter and reads the surahs.json asset.
 * showData then expands each surah's page range into Page entries and hands the whole list to the
 * adapter in a single call. Back navigation leaves by starting ReadQuranActivity anew.
 */
package com.velleto.islamicapp.ui.Quran.pagesIndex;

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
import com.velleto.islamicapp.pojo.Page;
import com.velleto.islamicapp.pojo.Surah;
import com.velleto.islamicapp.ui.IOHelper;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesIndexActivity extends AppCompatActivity {

    RecyclerView recycler;
    IndexPagesAdupter indexPagesAdupter;
    List<Surah> surahs;
    List<Page> pages;

    /**
     * Page range of the last surah expanded in showData. Both start at 0, so the first surah is
     * always expanded unless its page and end are both 0.
     */
    int starpage;
    int endpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pages_index);


        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Banner Ads
        AdView adView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        starpage = 0;
        endpage = 0;
        recycler = findViewById(R.id.recycler);

        surahs = new ArrayList<>();
        pages = new ArrayList<>();

        // The adapter is attached empty first; its own constructor loads the bookmarked page.
        indexPagesAdupter = new IndexPagesAdupter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(indexPagesAdupter);

        AssetManager assetManager = getAssets();
        // A failure to open or read the asset is only logged, which leaves the index empty.
        try {
            String s = IOHelper.stringFromStream(assetManager.open("surahs.json"));
            showData(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From the JSON array of Surahs create each Surah and its pages, then send
     * the pages to the adupter
     *
     * @param s the JSON data of all Surahs
     */
    private void showData(String s) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String type = jsonObject.getString("revelation_type");
                String name = jsonObject.getString("name");
                int page = jsonObject.getInt("page");
                int number = jsonObject.getInt("number");
                int total_verses = jsonObject.getInt("total_verses");
                int end = jsonObject.getInt("end");

                Surah surah = new Surah(number, page, total_verses, name, type, end);

                surahs.add(surah);
                // A surah whose page range equals the previous surah's adds no pages, so a page
                // holding several short surahs is listed once, under the first of them. Ranges
                // that only overlap are both expanded: surahs spanning 1..5 and 5..7 list page 5
                // twice, once under each.
                if (!(starpage == page && endpage == end)) {
                    // Inclusive range: page 3 with end 5 yields pages 3, 4 and 5.
                    for (int j = page; j <= end; j++) {
                        pages.add(new Page(j, surah));
                    }
                    starpage = page;
                    endpage = end;
                }
            }
            // Reached only if the whole array parses. A JSONException on any entry skips this
            // call, and the index stays empty.
            indexPagesAdupter.setitemsList(pages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The slider's pages button finishes the reader when it opens this screen, so after the
        // default back handling a new reader is started here.
        super.onBackPressed();

        Intent i = new Intent(this, ReadQuranActivity.class);
        startActivity(i);
        finish();
    }
}
