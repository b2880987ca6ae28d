package com.velleto.islamicapp.ui.azkary;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.fragments.AppZkrFragment;
import com.velleto.islamicapp.ui.azkary.fragments.AzkaryFragment;

/**
 * Holds the user's own azkar (AzkaryFragment) and the built-in list (AppZkrFragment); the two
 * buttons under the toolbar swap which one fills the container. Each fragment shows its own ad.
 */
public class AzkaryActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button btn_myAzkar, btn_appAzkar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azkary);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("أذكاري");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_myAzkar = findViewById(R.id.btn_myAzkar);
        btn_appAzkar = findViewById(R.id.btn_appAzkar);

        btn_myAzkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new AzkaryFragment());
            }
        });

        btn_appAzkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new AppZkrFragment());
            }
        });

        // After a recreation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            showFragment(new AzkaryFragment());
        }
    }

    /**
     * Replaces the shown list; a new fragment reloads its data from the database or preferences.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}
