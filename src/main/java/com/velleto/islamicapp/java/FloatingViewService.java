package com.velleto.islamicapp.java;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.AzkarDetailActivity;

/**
 * Shows the zkr sent in the "zkr" extra in a small window over other apps. A tap closes it, and
 * with "screen_timer" on it also closes itself after a few seconds. FloatingViewMorning and
 * FloatingViewNight only name the azkar list a tap opens.
 */
public class FloatingViewService extends Service {

    /**
     * How long the window stays up with "screen_timer" on.
     */
    private static final long SCREEN_TIME = 10000;

    WindowManager windowManager;
    View floatingView;
    TextView txt_zkr;
    Handler handler = new Handler(Looper.getMainLooper());
    SharedPreferences mPrefs;
    String shared_prefs = "zkr_notification";

    Runnable close = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The "zkr" key of the list AzkarDetailActivity opens on a tap; null opens nothing.
     */
    protected String getZkrList() {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mPrefs = getSharedPreferences(shared_prefs, MODE_PRIVATE);
        // A restart by the system brings no intent, so the text the receiver stored is shown.
        String zkr = intent != null && intent.hasExtra("zkr") ? intent.getStringExtra("zkr") : mPrefs.getString("show_zkr", "");

        // A second start while the window is up only changes its text.
        if (floatingView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_view, null);
            txt_zkr = floatingView.findViewById(R.id.txt_zkr);

            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            params.y = 100;

            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getZkrList() != null) {
                        Intent list_intent = new Intent(getApplicationContext(), AzkarDetailActivity.class);
                        list_intent.putExtra("zkr", getZkrList());
                        list_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(list_intent);
                    }
                    stopSelf();
                }
            });

            windowManager.addView(floatingView, params);
        }
        txt_zkr.setText(zkr);

        // The timer starts again with each new text.
        handler.removeCallbacks(close);
        if (mPrefs.getBoolean("screen_timer", true)) {
            handler.postDelayed(close, SCREEN_TIME);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(close);
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }
}
