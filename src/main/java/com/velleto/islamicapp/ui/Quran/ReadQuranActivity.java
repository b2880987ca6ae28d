/*
 * Shows the 604 page images in a full-screen ViewPager with a banner ad, and remembers the last
 * page viewed. onCreate resolves each page's drawable id by name and hands the id list to
 * SliderPagesAdupter. It then jumps to the position saved in the "Quran" preferences. The
 * page-change listener writes each newly selected position back under current_page, so the next
 * onCreate reopens there. Positions count from the last page, so position p shows page 604 minus
 * p.
 */
package com.velleto.islamicapp.ui.Quran;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velleto.islamicapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadQuranActivity extends AppCompatActivity {
    private static final String TAG = "ReadQuranActivity";
    private ViewPager mSlideViewPager;
    protected SliderPagesAdupter sliderAdapter;
    /**
     * Name of the preferences file shared by the visable flag and the saved current_page position.
     */
    String shared_prefs = "Quran";
     List<Integer> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_read_quran);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // commit writes synchronously, so the false value is stored before the rest of the screen
        // loads.
        SharedPreferences.Editor editor = getSharedPreferences(shared_prefs, Context.MODE_PRIVATE).edit();
        editor.putBoolean("visable", false);
        editor.commit();

        // Page drawables are listed from the last page down to the first
        ids = new ArrayList<>();
        // Names are zero-padded to three digits: page 7 resolves page007, page 45 resolves page045
        // and page 120 resolves page120. getIdentifier returns 0 when no drawable has that name,
        // and that 0 is still added. The list therefore always has 604 entries, and index i
        // belongs to page 604 minus i.
        for (int page = 604; page >= 1; page--) {
            if (page < 10) {
                int resId = getResources().getIdentifier("page00" + page, "drawable", getPackageName());
                ids.add(resId);
            } else if (page < 100 && page >= 10) {
                int resId = getResources().getIdentifier("page0" + page, "drawable", getPackageName());
                ids.add(resId);
            } else {
                int resId = getResources().getIdentifier("page" + page, "drawable", getPackageName());
                ids.add(resId);
            }

        }

        SharedPreferences prefs = getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
        // The default ids.size() is 604, one past the last index; ViewPager clamps it to 603, so a
        // first launch opens page 1.
        int restoredPosition = prefs.getInt("current_page", ids.size());


        mSlideViewPager = findViewById(R.id.slidviewpager);
        mSlideViewPager.setPageMargin(10);
        sliderAdapter = new SliderPagesAdupter(this, ids);

        mSlideViewPager.setAdapter(sliderAdapter);
        mSlideViewPager.addOnPageChangeListener(viewListener);

        // The adapter must be set before this call, because ViewPager limits the target to the
        // adapter's item count.
        mSlideViewPager.setCurrentItem(restoredPosition);

    }

    /**
     * Assigned during construction, so it is ready before onCreate registers it.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            SharedPreferences.Editor editor = getSharedPreferences(shared_prefs, Context.MODE_PRIVATE).edit();
            // Stores the ViewPager position, not the page number; position 0 is page 604.
            editor.putInt("current_page", position);
            editor.commit();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };


    /**
     * Returns the file names in the Quran assets folder; list throws IOException if the folder
     * cannot be read.
     */
    private List<String> getImage(Context context) throws IOException {
        String[] children = context.getAssets().list("Quran");
        return Arrays.asList(children);
    }
}
