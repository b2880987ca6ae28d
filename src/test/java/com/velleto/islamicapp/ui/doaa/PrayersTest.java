/*
 * Robolectric tests for the supplication screens. Each menu button in PrayersActivity starts
 * PrayersDetailsActivity, and that screen lists the matching JSON asset under prayers/. The asset,
 * row, text and shared helpers come from AzkarTest. They load the expected data, bind a
 * RecyclerView row and capture the share intent of a card, so every check compares the screen with
 * the same asset file.
 */
package com.velleto.islamicapp.ui.doaa;

import static com.velleto.islamicapp.ui.AzkarTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
public class PrayersTest {
    /**
     * Clicks a menu button and checks that the started intent targets PrayersDetailsActivity. It
     * then builds the details screen from that same intent, so the extras chosen by the button
     * pick the list.
     */
    static Activity open(int button) {
        Activity menu = Robolectric.setupActivity(PrayersActivity.class);
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PrayersDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PrayersDetailsActivity.class, next).setup().get();
    }

    @Test
    public void eachButtonOpensItsListWithShare() throws Exception {
        int[] buttons = {R.id.btn_supplication_mosques, R.id.btn_prophetic_prayers,
                R.id.btn_quranic_supplications, R.id.btn_prayers_prophets};
        // Asset base names, parallel to buttons.
        String[] files = {"Supplication_mosques", "prophetic_prayers", "quranic_supplications", "prayers_of_the_Prophets"};
        for (int b = 0; b < buttons.length; b++) {
            Activity a = open(buttons[b]);
            RecyclerView rv = a.findViewById(R.id.recycler);
            JSONArray expected = asset("prayers/" + files[b] + ".json");
            // The file name is the failure message, so a mismatch names the list whose item count
            // is wrong.
            assertEquals(files[b], expected.length(), rv.getAdapter().getItemCount());
            JSONObject first = expected.getJSONObject(0);
            View card = row(rv, 0);
            assertEquals(first.getString("mosque"), text(card, R.id.zkr_mosque));
            assertEquals(first.getString("from"), text(card, R.id.zkr_from));
            // The shared text joins the fields with newlines in the order mosque, from and, when
            // present, Prophet, for example "text\nsource\nprophet".
            String body = first.getString("mosque") + "\n" + first.getString("from");
            if (first.has("Prophet")) {
                assertEquals(first.getString("Prophet"), text(card, R.id.zkr_Prophet));
                body += "\n" + first.getString("Prophet");
            }
            assertEquals(body, shared(a, card).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void sourceNoneIsHiddenAndNotShared() throws Exception {
        // This guards the fixture: item 3 of the mosques list must have the source "none".
        JSONObject none = asset("prayers/Supplication_mosques.json").getJSONObject(3);
        assertEquals("none", none.getString("from"));
        Activity a = open(R.id.btn_supplication_mosques);
        RecyclerView rv = a.findViewById(R.id.recycler);
        View card = row(rv, 3);
        assertEquals(none.getString("mosque"), text(card, R.id.zkr_mosque));
        // A "none" source is hidden, and the share text is the mosque text alone, with no trailing
        // newline.
        assertEquals(View.GONE, card.findViewById(R.id.zkr_from).getVisibility());
        assertEquals(none.getString("mosque"), shared(a, card).getStringExtra(Intent.EXTRA_TEXT));
        // Row 0 keeps its source visible, so only the "none" row is hidden.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.zkr_from).getVisibility());
    }
}
