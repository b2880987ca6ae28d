/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and hands it to
 * one listener. The constructor looks up the default sensors from a Context; a caller then sets a
 * listener, calls start to register for events and calls stop to unregister. Each sensor event is
 * low-pass filtered into shared vectors. These are combined into a rotation matrix whose azimuth,
 * shifted by an optional fix and wrapped into the 0 to 360 range, goes to the listener. If the
 * device lacks either sensor feature, start unregisters again and shows a blocking error dialog.
 */
package com.velleto.islamicapp.ui.prayerTime.kaabaDirecation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class Compass implements SensorEventListener {

    private static final String TAG = Compass.class.getSimpleName();

    /**
     * Receives each new heading; while null, headings are still computed but dropped.
     */
    private CompassListener listener;

    private SensorManager sensorManager;
    private Sensor asensor;
    private Sensor msensor;

    /**
     * Filtered accelerometer and magnetometer vectors. Both start at zero and keep their values
     * between events, since each event updates only one of them.
     */
    private float[] aData = new float[3];
    private float[] mData = new float[3];

    /**
     * Rotation and inclination matrices filled by getRotationMatrix; only R is read afterwards.
     */
    private float[] R = new float[9];
    private float[] I = new float[9];

    /**
     * Degrees added to every heading before wrapping; zero until setAzimuthFix is called.
     */
    private float azimuthFix;

    /**
     * Registers for both sensors at game rate. If the device lacks either feature, both
     * registrations are dropped and an error dialog that cannot be cancelled is shown; its OK
     * closes the screen.
     */
    public void start(Context context) {

        sensorManager.registerListener(this, asensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
        PackageManager packageManager = context.getPackageManager();
        boolean hasAcc = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        boolean hasCom = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        if (!hasAcc || !hasCom) {
            sensorManager.unregisterListener(this, asensor);
            sensorManager.unregisterListener(this, msensor);
            Log.e(TAG, "Device don't have enough sensors");
            dialogError(context);
        }

    }

    /**
     * Builds the missing-sensor dialog; the OK button closes the screen only when the context is
     * an Activity.
     */
    private void dialogError(final Context context)
    {

        AlertDialog.Builder builder=new AlertDialog.Builder(context);

        builder.setTitle(context.getString(com.velleto.islamicapp.R.string.dialog_title));
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(context.getString(com.velleto.islamicapp.R.string.dialog_message_sensor_not_exist));
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof Activity)
                {
                    ((Activity) context).finish();
                }
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();

    }
    public Compass(Context context)
    {
        sensorManager = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        asensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Unregisters this listener from every sensor, so headings stop until start is called again.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setAzimuthFix(float fix) {
        azimuthFix = fix;
    }

    public void resetAzimuthFix() {
        setAzimuthFix(0);
    }

    public void setListener(CompassListener l) {
        listener = l;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // low-pass filter factor used to smooth the sensor readings
        final float alpha = 0.97f;
        // Holds the lock while one event's update and the heading read from the shared vectors and
        // matrices run, so two events cannot interleave.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each new reading moves the filtered value only 3% of the way. From 0 with a
                // steady 9.8, the first event gives 0.294, so the heading lags but jitter is
                // smoothed out.
                aData[0] = alpha * aData[0] + (1 - alpha)
                        * event.values[0];
                aData[1] = alpha * aData[1] + (1 - alpha)
                        * event.values[1];
                aData[2] = alpha * aData[2] + (1 - alpha)
                        * event.values[2];

            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                mData[0] = alpha * mData[0] + (1 - alpha)
                        * event.values[0];
                mData[1] = alpha * mData[1] + (1 - alpha)
                        * event.values[1];
                mData[2] = alpha * mData[2] + (1 - alpha)
                        * event.values[2];

            }

            // Returns false when the filtered gravity is too weak, as on the first events while
            // both vectors are still near zero; then no heading is sent.
            boolean success = SensorManager.getRotationMatrix(R, I, aData, mData);


            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                float azimuth = (float) Math.toDegrees(orientation[0]);
                // orientation[0] is in radians from -pi to pi, so degrees run from -180 to 180.
                // Adding 360 before the modulo keeps the result non-negative: -90 with a fix of 10
                // gives (-90 + 10 + 360) % 360 = 280.
                azimuth = (azimuth + azimuthFix + 360) % 360;
                if (listener != null) {
                    listener.onNewAzimuth(azimuth);
                }
            }
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }

    /**
     * Callback that receives each heading, in degrees.
     */
    public interface CompassListener {
        void onNewAzimuth(float azimuth);
    }
}
