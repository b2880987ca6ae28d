/*
 * Tests the azkar screens under Robolectric by comparing what AzkarDetailActivity shows with the
 * JSON assets the lists come from. Helpers load an asset, bring a RecyclerView row into view, read
 * a TextView, and follow a card's share button to the intent it sends. The tests check three
 * things: each menu button opens its list, tapping a card counts its repeats down and removes it
 * at zero, and sharing sends the title and text but leaves out a title stored as "empty".
 */
package com.velleto.islamicapp.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AzkarTest {
    static final String COUNT = "التكرار ";

    public static JSONArray asset(String name) throws Exception {
        return new JSONArray(IOHelper.stringFromStream(RuntimeEnvironment.getApplication().getAssets().open(name)));
    }

    /**
     * Scrolls so the position gets bound and runs pending main-looper work so layout happens, then
     * returns the bound row. findViewHolderForAdapterPosition returns null for an unbound
     * position, which would make this throw.
     */
    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Opens the detail screen for a list key passed as the zkr extra, taking it through create,
     * start and resume.
     */
    static AzkarDetailActivity open(String key) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AzkarDetailActivity.class).putExtra("zkr", key);
        return Robolectric.buildActivity(AzkarDetailActivity.class, i).setup().get();
    }

    @Test
    public void eachCategoryOpensItsList() throws Exception {
        int[] buttons = {R.id.btn_morningZkr, R.id.btn_nightZkr, R.id.btn_delayZkr, R.id.btn_playercal_zkr,
                R.id.btn_ablution_Zkr, R.id.btn_mosqueZkr, R.id.btn_prayerZkr, R.id.btn_afterPrayerZkr,
                R.id.btn_wakingupZkr, R.id.btn_sleepZkr, R.id.btn_homeZkr, R.id.btn_foodZkr, R.id.btn_emptyZkr};
        // The files are paired with the buttons by index; one asset has a .txt name but is still
        // parsed as a JSON array.
        String[] files = {"MorningZkr.txt", "NightZkr.json", "DelayZkr.json", "PrayercallZkr.json",
                "AblutionZkr.json", "MosqueZkr.json", "PeayerZkr.json", "AfterPeayerZkr.json",
                "wakingupZkr.json", "SleepZkr.json", "HomeZkr.json", "FoodZkr.json", "EmptyZkr.json"};
        Activity menu = Robolectric.setupActivity(AzkarElMoslemActivity.class);
        for (int b = 0; b < buttons.length; b++) {
            menu.findViewById(buttons[b]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(AzkarDetailActivity.class.getName(), next.getComponent().getClassName());
            AzkarDetailActivity detail = Robolectric.buildActivity(AzkarDetailActivity.class, next).setup().get();
            RecyclerView rv = detail.findViewById(R.id.recycler);
            JSONArray expected = asset(files[b]);
            // Checks the item count against the asset length and the last card's text against the
            // asset's last entry, so both a wrong file and a cut-off list fail.
            assertEquals(files[b], expected.length(), rv.getAdapter().getItemCount());
            JSONObject last = expected.getJSONObject(expected.length() - 1);
            View card = row(rv, expected.length() - 1);
            assertEquals(last.getString("zkr"), text(card, R.id.zkr_bode));
        }
    }

    /**
     * Clicks the card's share view, then unwraps the chooser to the inner ACTION_SEND intent and
     * checks its action and plain-text type before returning it.
     */
    public static Intent shared(Activity a, View card) {
        card.findViewById(R.id.linear_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void tapCountsDownAndDropsCardAtZero() throws Exception {
        JSONArray list = asset("AfterPeayerZkr.json");
        // The first entry must have a count of 3 for the three taps below to bring it to zero.
        assertEquals(3, list.getJSONObject(0).getInt("time"));
        RecyclerView rv = open("afterPrayer").findViewById(R.id.recycler);
        assertEquals(COUNT + "\u06f3", text(row(rv, 0), R.id.zkr_click));
        row(rv, 0).performClick();
        assertEquals(COUNT + "\u06f2", text(row(rv, 0), R.id.zkr_click));
        row(rv, 0).performClick();
        assertEquals(COUNT + "\u06f1", text(row(rv, 0), R.id.zkr_click));
        row(rv, 0).performClick();
        // The third tap removes the card and the second entry moves to position 0; one more tap
        // removes that entry too, so its count in the asset must be 1.
        assertEquals(list.length() - 1, rv.getAdapter().getItemCount());
        assertEquals(list.getJSONObject(1).getString("zkr"), text(row(rv, 0), R.id.zkr_bode));
        row(rv, 0).performClick();
        assertEquals(list.length() - 2, rv.getAdapter().getItemCount());
        assertEquals(list.getJSONObject(2).getString("zkr"), text(row(rv, 0), R.id.zkr_bode));
        // Rows are recycled: once the untitled cards are dropped, the titled ones keep their titles.
        JSONArray night = asset("NightZkr.json");
        assertEquals("empty", night.getJSONObject(1).getString("title"));
        rv = open("night").findViewById(R.id.recycler);
        // Three taps at position 0 must drop entries 0 to 2, leaving entries 3 and 4 at positions
        // 0 and 1 in reused rows.
        for (int tap = 0; tap < 3; tap++) row(rv, 0).performClick();
        for (int p = 0; p < 2; p++) {
            assertEquals(View.VISIBLE, row(rv, p).findViewById(R.id.zkr_title).getVisibility());
            assertEquals(night.getJSONObject(3 + p).getString("title"), text(row(rv, p), R.id.zkr_title));
        }
    }

    @Test
    public void shareSendsTitleAndTextButNoEmptyTitle() throws Exception {
        JSONArray list = asset("MorningZkr.txt");
        JSONObject titled = list.getJSONObject(0), untitled = list.getJSONObject(1);
        assertEquals("empty", untitled.getString("title"));
        AzkarDetailActivity a = open("morning");
        RecyclerView rv = a.findViewById(R.id.recycler);
        View card = row(rv, 0);
        assertEquals(titled.getString("title"), text(card, R.id.zkr_title));
        Intent send = shared(a, card);
        // A titled entry is shared as its title, a newline, then the text, with the app name as
        // the subject.
        assertEquals(titled.getString("title") + "\n" + titled.getString("zkr"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        card = row(rv, 1);
        // A title of "empty" hides the title view and is left out of the shared text.
        assertEquals(View.GONE, card.findViewById(R.id.zkr_title).getVisibility());
        assertEquals(untitled.getString("zkr"), shared(a, card).getStringExtra(Intent.EXTRA_TEXT));
    }
}
