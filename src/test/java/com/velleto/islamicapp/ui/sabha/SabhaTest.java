/*
 * Robolectric tests of SabhaActivity's tap counter. Each tap on the image adds one to the shown
 * count, and the refresh image sets it back to zero. The count is kept in the activity's own
 * preferences under "counter", so a new instance shows the last value, and it wraps from 9999 to
 * 0.
 */
package com.velleto.islamicapp.ui.sabha;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.velleto.islamicapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SabhaTest {

    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_counter)).getText().toString();
    }

    @Test
    public void tapsCountAndSurviveRestartUntilReset() {
        Activity a = Robolectric.setupActivity(SabhaActivity.class);
        assertEquals("0", shown(a));
        for (int i = 0; i < 3; i++) a.findViewById(R.id.click_image).performClick();
        assertEquals("3", shown(a));

        // A fresh instance reads the stored count instead of starting at zero.
        Activity again = Robolectric.setupActivity(SabhaActivity.class);
        assertEquals("3", shown(again));
        again.findViewById(R.id.refresh_image).performClick();
        assertEquals("0", shown(again));
        // The reset value is stored as well, so the next instance also shows 0.
        assertEquals("0", shown(Robolectric.setupActivity(SabhaActivity.class)));
    }

    @Test
    public void countWrapsToZeroAt10000() {
        // Activity.getPreferences is keyed by the activity class, so a throwaway instance can seed
        // the file the next instance reads.
        Robolectric.setupActivity(SabhaActivity.class).getPreferences(Context.MODE_PRIVATE)
                .edit().putInt("counter", 9998).commit();
        Activity a = Robolectric.setupActivity(SabhaActivity.class);
        a.findViewById(R.id.click_image).performClick();
        assertEquals("9999", shown(a));
        // 9999 plus one wraps to 0 instead of showing 10000, and the 0 is stored too.
        a.findViewById(R.id.click_image).performClick();
        assertEquals("0", shown(a));
        assertEquals("0", shown(Robolectric.setupActivity(SabhaActivity.class)));
    }
}
