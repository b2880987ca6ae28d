/*
 * Robolectric tests for the azkar screens. AzkaryActivity swaps between two fragments: one lists
 * the user's own entries, stored through Room in the ZkrDB database; the other lists built-in
 * entries from the screenZkr.json asset, whose check states live in the "Azkary" preferences.
 * Tests drive dialogs and list rows through the UI, then check both the DAO and the adapter, so a
 * change must reach storage and the visible list together. The static import of AzkarTest supplies
 * asset, row and text. The test opens its own handle on the same database name, which is how it
 * reads what the activity wrote.
 */
package com.velleto.islamicapp.ui.azkary;

import static com.velleto.islamicapp.ui.AzkarTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrDAO;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrAppDatabase;
import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;
import com.velleto.islamicapp.ui.azkary.fragments.AppZkrFragment;
import com.velleto.islamicapp.ui.azkary.fragments.AzkaryFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AzkaryTest {
    /**
     * Opened lazily on the first dao() call and closed after each test by close().
     */
    ZkrAppDatabase db;

    ZkrDAO dao() {
        // Main-thread queries are allowed because the tests call the DAO directly on the test
        // thread, which Room would otherwise reject.
        if (db == null) db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ZkrAppDatabase.class, "ZkrDB")
                .allowMainThreadQueries().build();
        return db.getZkrDAO();
    }

    @After
    public void close() {
        if (db != null) db.close();
    }

    /**
     * Returns the fragment currently placed in the activity's container, or null before any is
     * added.
     */
    static Fragment shown(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static RecyclerView list(AppCompatActivity a) {
        return shown(a).getView().findViewById(R.id.recycler);
    }

    /**
     * Opens the activity and switches to the built-in list. Idling lets the fragment transaction
     * and its view creation finish before list() reads the recycler.
     */
    static AzkaryActivity openBuiltIn() {
        AzkaryActivity a = Robolectric.setupActivity(AzkaryActivity.class);
        a.findViewById(R.id.btn_appAzkar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Fills the most recent alert dialog's text field and presses save. The dialog is returned so
     * the caller can tell the outcome: closed means the input was accepted, still showing means it
     * was refused.
     */
    static AlertDialog save(String input) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edit_zkr)).setText(input);
        d.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void showsOwnAzkarAndSwitchesToBuiltInList() throws Exception {
        AzkaryActivity a = Robolectric.setupActivity(AzkaryActivity.class);
        assertTrue(shown(a) instanceof AzkaryFragment);
        a.findViewById(R.id.btn_appAzkar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof AppZkrFragment);
        // The built-in adapter must have one item per element of the asset array.
        assertEquals(asset("screenZkr.json").length(), list(a).getAdapter().getItemCount());
        a.findViewById(R.id.btn_myAzkar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof AzkaryFragment);
    }

    @Test
    public void ownZkrIsAddedEditedSharedAndDeleted() {
        AzkaryActivity a = Robolectric.setupActivity(AzkaryActivity.class);
        // The floating button opens the add dialog that save() fills.
        a.findViewById(R.id.floatingActionButton).performClick();
        assertFalse(save("ذكر خاص").isShowing());
        // This local list shadows the db field; dao() still uses the field.
        List<MyZkr> db = dao().getAzkar();
        assertEquals(1, db.size());
        assertEquals("ذكر خاص", db.get(0).getDetail());
        RecyclerView rv = list(a);
        View r = row(rv, 0);
        assertEquals("ذكر خاص", text(r, R.id.txt_zkr));
        // A row click makes the row's zkr_click view visible.
        r.performClick();
        assertEquals(View.VISIBLE, r.findViewById(R.id.zkr_click).getVisibility());

        r.findViewById(R.id.zkr_edit).performClick();
        // The edit dialog must open prefilled with the current text, read here from its decor
        // view.
        assertEquals("ذكر خاص", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.edit_zkr));
        assertFalse(save("ذكر معدل").isShowing());
        // Editing keeps the entry's id and the row count of 1, so it updates in place rather than
        // inserting.
        MyZkr edited = dao().getZkr(db.get(0).getId());
        assertEquals("ذكر معدل", edited.getDetail());
        assertEquals(1, dao().getAzkar().size());
        // Rebinding row 0 shows that the adapter now holds the edited text.
        r = row(rv, 0);
        assertEquals("ذكر معدل", text(r, R.id.txt_zkr));
        r.findViewById(R.id.zkr_share).performClick();
        // Sharing starts a chooser that wraps a send intent carrying the text as EXTRA_TEXT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ذكر معدل", send.getStringExtra(Intent.EXTRA_TEXT));

        r.findViewById(R.id.zkr_delete).performClick();
        // Deletion waits for confirmation in a second dialog; afterwards both the table and the
        // adapter must be empty.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dao().getAzkar().isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyTextIsRefusedWhenAddingOrEditing() {
        // Seed one entry through the DAO before launching, so the activity lists it when created.
        dao().addZkr(new MyZkr("قديم", 0));
        AzkaryActivity a = Robolectric.setupActivity(AzkaryActivity.class);
        a.findViewById(R.id.floatingActionButton).performClick();
        // Whitespace-only input counts as empty: the dialog stays open, a toast explains, and
        // nothing is stored.
        assertTrue(save("   ").isShowing());
        assertEquals("لم بتم أضافة نص للحفظ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao().getAzkar().size());
        // Close the refused add dialog with its back button before trying an edit.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_back).performClick();

        RecyclerView rv = list(a);
        row(rv, 0).findViewById(R.id.zkr_edit).performClick();
        // A blank edit is refused too, leaving the database, the row text and the count unchanged.
        assertTrue(save(" ").isShowing());
        assertEquals("لا يمكن التعديل الى نص فارغ", ShadowToast.getTextOfLatestToast());
        assertEquals("قديم", dao().getAzkar().get(0).getDetail());
        assertEquals("قديم", text(row(rv, 0), R.id.txt_zkr));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void fragmentEditAndViewRecreationShowEachZkrOnce() {
        dao().addZkr(new MyZkr("قديم", 0));
        AzkaryActivity a = Robolectric.setupActivity(AzkaryActivity.class);
        AzkaryFragment f = (AzkaryFragment) shown(a);
        // Called directly with true and the stored entry at position 0, the method is expected to
        // edit: the save below must replace the text and still leave one item.
        f.addAndUpdateZkr(true, dao().getAzkar().get(0), 0, a);
        assertFalse(save("جديد").isShowing());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("جديد", text(row(list(a), 0), R.id.txt_zkr));
        // Detaching and reattaching destroys and recreates the fragment's view. The list must
        // still hold one item, with no duplicate loaded on top of the existing data.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(1, list(a).getAdapter().getItemCount());
    }

    @Test
    public void builtInChecksAreKeptInPrefsAndSurviveReopening() throws Exception {
        JSONArray asset = asset("screenZkr.json");
        // The asset's first entry starts checked and its fourth unchecked, so clicking each flips
        // it to the opposite state.
        assertTrue(asset.getJSONObject(0).getBoolean("checked"));
        assertFalse(asset.getJSONObject(3).getBoolean("checked"));
        RecyclerView rv = list(openBuiltIn());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Azkary", Context.MODE_PRIVATE);
        // Opening the list seeds appAzkar from the asset; element 3 must carry the asset's zkr
        // text as detail and id 3.
        JSONObject seeded = new JSONArray(prefs.getString("appAzkar", "")).getJSONObject(3);
        assertEquals(asset.getJSONObject(3).getString("zkr"), seeded.getString("detail"));
        assertEquals(3, seeded.getInt("id"));
        // Each checkbox click must be written to preferences at once, with no separate save step.
        row(rv, 0).findViewById(R.id.check_zkr).performClick();
        row(rv, 3).findViewById(R.id.check_zkr).performClick();
        JSONArray saved = new JSONArray(prefs.getString("appAzkar", ""));
        assertFalse(saved.getJSONObject(0).getBoolean("checked"));
        assertTrue(saved.getJSONObject(3).getBoolean("checked"));

        // Reopening must show the stored states: row 0 unchecked and row 3 checked after the
        // clicks, and row 1, never clicked, checked.
        rv = list(openBuiltIn());
        assertFalse(((CheckBox) row(rv, 0).findViewById(R.id.check_zkr)).isChecked());
        assertTrue(((CheckBox) row(rv, 3).findViewById(R.id.check_zkr)).isChecked());
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.check_zkr)).isChecked());
    }

    @Test
    public void popupAddsZkr() {
        // AddZkrPopupActivity saves through its own layout, which uses the same edit_zkr and
        // btn_save ids.
        Activity p = Robolectric.setupActivity(AddZkrPopupActivity.class);
        EditText edit = p.findViewById(R.id.edit_zkr);
        edit.setText("  ");
        p.findViewById(R.id.btn_save).performClick();
        // Blank input is refused with the same toast as the dialog; the popup stays open and
        // nothing is stored.
        assertEquals("لم بتم أضافة نص للحفظ", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        assertTrue(dao().getAzkar().isEmpty());
        edit.setText("من النافذة");
        p.findViewById(R.id.btn_save).performClick();
        // A valid save stores the text and finishes the popup, and a new AzkaryActivity then shows
        // it in the first row.
        assertTrue(p.isFinishing());
        assertEquals("من النافذة", dao().getAzkar().get(0).getDetail());
        assertEquals("من النافذة", text(row(list(Robolectric.setupActivity(AzkaryActivity.class)), 0), R.id.txt_zkr));
    }
}
