/*
 * Launches the app's launcher activity under Robolectric with native graphics and writes a PNG of
 * its drawn window to target/home.png. First it starts a local HTTP server through
 * PrayerTimesServer and stores that server's address as the prayer-times base_url. The server is
 * stopped in a finally block, so a failed launch still releases the port.
 */
package com.velleto.islamicapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import prayertimes.PrayerTimesServer;

/**
 * Starts the app as its user would (README: mvn -B test -Dtest=AppStart): the prayer-times
 * stand-in runs on this machine, the launcher intent of the manifest opens the home screen, and a
 * picture of it is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from the server's
        // address when base_url is built.
        HttpServer server = PrayerTimesServer.start(0, "Africa/Cairo");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so base_url is already stored when the activity is
            // built below.
            context.getSharedPreferences("prayer_times", Context.MODE_PRIVATE).edit()
                    .putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // Takes the first activity that the manifest declares for the launcher intent; get(0)
            // throws if none matches.
            ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setClassName(context, info.activityInfo.name);
            Class<? extends Activity> home = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the size the decor view was given during setup; createBitmap throws
            // if either dimension is zero.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target", "home.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(info.activityInfo.name + " started; screenshot: " + png);
        } finally {
            server.stop(0);
        }
    }
}
