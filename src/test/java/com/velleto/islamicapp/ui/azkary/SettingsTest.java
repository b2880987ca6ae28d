/*
 * Robolectric tests that drive SettingsActivity and read the "zkr_notification" preferences it
 * writes. The first test clicks the radio buttons, the switches and both time labels, then checks
 * the stored values and the shown 12-hour times. The second test seeds every key first, opens the
 * screen and checks that the widgets show the stored values. It also checks that opening the
 * screen changes no stored preference.
 */
package com.velleto.islamicapp.ui.azkary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velleto.islamicapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * SWITCHES and KEYS are parallel arrays: clicking SWITCHES[i] must store a boolean under
     * KEYS[i], so both must keep the same length and order.
     */
    private static final int[] SWITCHES = {R.id.switch_zkr_vip, R.id.switch_zkr_show, R.id.switch_screen_timer,
            R.id.switch_moring_night_on, R.id.switch_moring_night_vip, R.id.switch_pray, R.id.switch_pray_sound,
            R.id.switch_pray_vib};
    private static final String[] KEYS = {"zkr_vip", "zkr_show", "screen_timer", "moring_night_on",
            "moring_night_vip", "switch_pray", "pray_sound", "pray_vib"};

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("zkr_notification", Context.MODE_PRIVATE);

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the time picker by clicking the label and grabs the dialog it showed. It sets the time
     * and confirms, then idles the main looper so posted callbacks run before the caller asserts.
     */
    private static void pickTime(Activity a, int label, int hour, int minute) {
        a.findViewById(label).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userChoicesAreStoredForTheReminders() {
        Activity a = Robolectric.setupActivity(SettingsActivity.class);
        // The radio id carries the count it stores, so radio3 stores 3 and radio17 stores 17 under
        // "zkr_times".
        a.findViewById(R.id.zkr_radio3).performClick();
        assertEquals(3, prefs.getInt("zkr_times", 0));
        a.findViewById(R.id.zkr_radio17).performClick();
        assertEquals(17, prefs.getInt("zkr_times", 0));
        for (int i = 0; i < SWITCHES.length; i++) {
            a.findViewById(SWITCHES[i]).performClick();
            // The default of true means this passes only if false was actually written, so the
            // test expects each switch to start on and turn off on one click.
            assertFalse(KEYS[i], prefs.getBoolean(KEYS[i], true));
        }
        pickTime(a, R.id.mor_time, 5, 7);
        pickTime(a, R.id.nig_time, 21, 45);
        assertEquals(5, prefs.getInt("mor_hour", -1));
        assertEquals(7, prefs.getInt("mor_minute", -1));
        // The night time is stored under the "nit_" prefix, not "nig_".
        assertEquals(21, prefs.getInt("nit_hour", -1));
        assertEquals(45, prefs.getInt("nit_minute", -1));
        // The hour has no leading zero and the minute is padded: 5:07 becomes "5:07 AM" and 21:45
        // becomes "9:45 PM".
        assertEquals("5:07 AM", text(a, R.id.mor_time));
        assertEquals("9:45 PM", text(a, R.id.nig_time));
    }

    @Test
    public void reopeningShowsStoredChoicesInTwelveHourTimeAndWritesNothing() {
        // Hour 0 and hour 12 are the edge cases of 12-hour display: 0:05 must show "12:05 AM" and
        // 12:00 must show "12:00 PM".
        SharedPreferences.Editor e = prefs.edit().putInt("zkr_times", 10)
                .putInt("mor_hour", 0).putInt("mor_minute", 5).putInt("nit_hour", 12).putInt("nit_minute", 0);
        for (String key : KEYS) e.putBoolean(key, false);
        e.commit();
        // A copy of the stored map taken before the activity exists, so any write made while the
        // widgets are restored shows up as a difference.
        HashMap<String, ?> before = new HashMap<>(prefs.getAll());

        Activity a = Robolectric.setupActivity(SettingsActivity.class);
        // A stored count of 10 must check radio10 and leave the other radios, such as radio20,
        // unchecked.
        assertTrue(((CompoundButton) a.findViewById(R.id.zkr_radio10)).isChecked());
        assertFalse(((CompoundButton) a.findViewById(R.id.zkr_radio20)).isChecked());
        for (int id : SWITCHES) assertFalse(((CompoundButton) a.findViewById(id)).isChecked());
        assertEquals("12:05 AM", text(a, R.id.mor_time));
        assertEquals("12:00 PM", text(a, R.id.nig_time));
        assertEquals(before, prefs.getAll());
    }
}
