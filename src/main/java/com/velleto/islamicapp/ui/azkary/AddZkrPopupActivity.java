/*
 * Shows a compact popup window for typing a new personal zkr and saving it. onCreate sizes the
 * window, binds the text field and two buttons, and opens the Room database "ZkrDB". The save
 * listener inserts the trimmed text, reads the row back by the returned id, and closes the popup
 * only when that read finds it. The database handle is kept in a field so onDestroy can close it.
 */
package com.velleto.islamicapp.ui.azkary;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrAppDatabase;
import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

public class AddZkrPopupActivity extends AppCompatActivity {
    EditText edit_zkr;
    Button btn_save, btn_back;
    private ZkrAppDatabase zkrAppDatabase;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zkr_popup);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The window takes 85% of the screen width and 51% of its height, truncated to whole
        // pixels; on a 1080 x 2340 screen that is 918 x 1193.
        getWindow().setLayout((int)(width*.85), (int)(height*.51));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = -20;
        edit_zkr =findViewById(R.id.edit_zkr);
        btn_save =findViewById(R.id.btn_save);
        btn_back =findViewById(R.id.btn_back);

        // allowMainThreadQueries lets the insert and read in the save listener run on the UI
        // thread; Room rejects main-thread queries without it.
        zkrAppDatabase = Room.databaseBuilder(getApplicationContext(),
                ZkrAppDatabase.class, "ZkrDB").allowMainThreadQueries().build();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                String zkr = edit_zkr.getText().toString().trim();
                if(zkr != null && !zkr.isEmpty()){
                    long zkrId = zkrAppDatabase.getZkrDAO().
                            addZkr(new MyZkr(zkr, 0));
                    // Reading the row back with the id from the insert confirms the save before
                    // finish; if it comes back null, the popup stays open.
                    MyZkr zkrItem = zkrAppDatabase.getZkrDAO().getZkr(zkrId);
                    if(zkrItem != null){
                        finish();
                    }
                }
                else{
                    // Text that is empty after trimming, such as three spaces, reaches this toast
                    // and the popup stays open.
                    Toast.makeText(AddZkrPopupActivity.this, "لم بتم أضافة نص للحفظ", Toast.LENGTH_SHORT).show();
                }
            }

        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in onCreate is released with the popup.
        zkrAppDatabase.close();
    }


}
