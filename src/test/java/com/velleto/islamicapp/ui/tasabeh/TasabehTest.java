/*
 * Opens the tasbeeh screen on its bundled Tasabeh.json list and checks that the first card shows
 * the entry's text, source and repeat counter, shares text plus source, counts down per tap and
 * drops out at zero.
 */
package com.velleto.islamicapp.ui.tasabeh;

import static com.velleto.islamicapp.ui.AzkarTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasabehTest {
    @Test
    public void listCountsDownDropsAtZeroAndShares() throws Exception {
        JSONArray list = asset("Tasabeh.json");
        JSONObject first = list.getJSONObject(0);
        // The tap count below depends on this first entry starting at 33.
        assertEquals(33, first.getInt("time"));
        Activity a = Robolectric.setupActivity(TasabehActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler);
        assertEquals(list.length(), rv.getAdapter().getItemCount());
        View card = row(rv, 0);
        assertEquals(first.getString("zkr"), text(card, R.id.zkr_mosque));
        assertEquals(first.getString("title"), text(card, R.id.zkr_from));
        // The counter uses Extended Arabic-Indic digits, so 33 shows as two U+06F3 characters.
        assertEquals("التكرار \u06f3\u06f3", text(card, R.id.zkr_click));
        assertEquals(View.VISIBLE, card.findViewById(R.id.zkr_click).getVisibility());
        assertEquals(first.getString("zkr") + "\n" + first.getString("title"),
                shared(a, card).getStringExtra(Intent.EXTRA_TEXT));

        card.performClick();
        assertEquals("التكرار \u06f3\u06f2", text(row(rv, 0), R.id.zkr_click));
        // Thirty-two taps here plus the one above make 33, bringing the counter to zero, which
        // removes the row and shifts the second entry to position 0.
        for (int i = 1; i < 33; i++) row(rv, 0).performClick();
        assertEquals(list.length() - 1, rv.getAdapter().getItemCount());
        assertEquals(list.getJSONObject(1).getString("zkr"), text(row(rv, 0), R.id.zkr_mosque));
    }
}
