/*
 * Robolectric tests for the three Quran index screens (surahs, pages, parts). Each test stores a
 * bookmarked page in the "Quran" preferences, launches an index activity, binds every list row,
 * and checks the row texts, the type icon and the bookmark marker. It then taps a row. tap()
 * checks that the click writes the reader's pager position to current_page, finishes the index and
 * starts ReadQuranActivity. Pager positions count down from the end, position = 604 − page, so
 * position 554 is page 50.
 */
package com.velleto.islamicapp.ui.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.Quran.pagesIndex.PagesIndexActivity;
import com.velleto.islamicapp.ui.Quran.partsIndex.PartsIndexActivity;
import com.velleto.islamicapp.ui.Quran.surahsIndex.SurahIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QuranIndexTest {

    /**
     * This is the same preferences file the index activities read saved_page from and write
     * current_page to. Tests write it with commit(), so the value is stored before the activity is
     * created.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Quran", Context.MODE_PRIVATE);

    /**
     * Builds one view per adapter position by creating a fresh holder for view type 0 and binding
     * it by hand, so every row exists even though none is laid out on screen. The raw Adapter type
     * is why the unchecked and rawtypes warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        RecyclerView.Adapter ad = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(vh, i);
            rows.add(vh.itemView);
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the row's type image was created from, read through the Robolectric
     * drawable shadow. Tests compare it with R.drawable.kaaba or R.drawable.mosque.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v.findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the indices of rows whose bookmark image is visible. For example, saved_page 106 in
     * the surah index gives [3], the fourth surah's row.
     */
    private static List<Integer> marked(List<View> rows) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).findViewById(R.id.img_saved).getVisibility() == View.VISIBLE) out.add(i);
        return out;
    }

    /**
     * Clicks the row and checks three effects in order: the chosen pager position is written to
     * current_page (the -1 default exposes a missing write), the index finishes itself, and the
     * next started activity is the reader. The intent is returned so a caller can launch the
     * reader with it.
     */
    private Intent tap(Activity a, View row, int expectedPosition) {
        row.performClick();
        assertEquals(expectedPosition, prefs.getInt("current_page", -1));
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadQuranActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void surahIndexListsSurahsAndOpensReaderAtSurah() {
        // Bookmark page 106 so the marker check below has a known row.
        prefs.edit().putInt("saved_page", 106).commit();
        Activity a = Robolectric.setupActivity(SurahIndexActivity.class);
        List<View> rows = rows(a);
        // 114 rows, one per surah. The first and last rows and the kaaba count of 86 pin both the
        // order of the data and the split between the two icons.
        assertEquals(114, rows.size());
        View first = rows.get(0);
        assertEquals("1", text(first, R.id.txt_surahNum));
        assertEquals("الفاتحة", text(first, R.id.txt_SurahName));
        assertEquals("1", text(first, R.id.txt_pageNum));
        assertEquals("آياتها\n7", text(first, R.id.txt_versesNum));
        assertEquals(R.drawable.kaaba, icon(first));
        assertEquals("البقرة", text(rows.get(1), R.id.txt_SurahName));
        assertEquals(R.drawable.mosque, icon(rows.get(1)));
        assertEquals("الناس", text(rows.get(113), R.id.txt_SurahName));
        assertEquals("604", text(rows.get(113), R.id.txt_pageNum));
        int meccan = 0;
        for (View r : rows) if (icon(r) == R.drawable.kaaba) meccan++;
        assertEquals(86, meccan);
        assertEquals(List.of(3), marked(rows));

        // Row 2 is the third surah, and its expected position 554 is page 604 − 554 = 50. The
        // reader launched with the returned intent must land on that position.
        Intent i = tap(a, rows.get(2), 554);
        ReadQuranActivity reader = Robolectric.buildActivity(ReadQuranActivity.class, i).setup().get();
        // Idle the main looper so any work the reader posted during setup has run before
        // getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = reader.findViewById(R.id.slidviewpager);
        assertEquals(554, vp.getCurrentItem());
    }

    @Test
    public void pagesIndexListsEveryPageUnderItsSurahs() {
        prefs.edit().putInt("saved_page", 106).commit();
        Activity a = Robolectric.setupActivity(PagesIndexActivity.class);
        List<View> rows = rows(a);
        // expectedPage is the next page number not yet seen. The loop proves pages appear in
        // ascending order, with no page skipped.
        int expectedPage = 1;
        List<String> on106 = new ArrayList<>();
        List<String> on604 = new ArrayList<>();
        for (View r : rows) {
            int p = Integer.parseInt(text(r, R.id.txt_pageNum));
            // A row may repeat the previous page when several surahs share it; otherwise its page
            // must be exactly the next one. Trace for the two page-106 rows: the first equals
            // expectedPage 106 and raises it to 107; the second equals 107 − 1 and is skipped.
            if (p != expectedPage - 1) assertEquals(expectedPage++, p);
            if (p == 106) on106.add(text(r, R.id.txt_surhNum) + " " + text(r, R.id.txt_SurahName));
            if (p == 604) on604.add(text(r, R.id.txt_surhNum) + " " + text(r, R.id.txt_SurahName));
        }
        // 605 means pages 1 through 604 each appeared.
        assertEquals(605, expectedPage);
        assertEquals(List.of("4 النساء", "5 المائدة"), on106);
        assertEquals(List.of("112 الإخلاص"), on604);
        assertEquals("الفاتحة", text(rows.get(0), R.id.txt_SurahName));
        assertEquals(R.drawable.kaaba, icon(rows.get(0)));
        assertEquals(R.drawable.mosque, icon(rows.get(1)));

        // Both rows of page 106 carry the marker, because the bookmark is a page, not a surah.
        List<Integer> marked = marked(rows);
        assertEquals(2, marked.size());
        for (int m : marked) assertEquals("106", text(rows.get(m), R.id.txt_pageNum));

        // Position 554 is page 604 − 554 = 50.
        tap(a, rows.get(49), 554);
    }

    @Test
    public void partsIndexListsPartsAndMarksTheBookmarkedOne() {
        // With page 41 bookmarked, the test expects only row 1, the second part, to be marked.
        prefs.edit().putInt("saved_page", 41).commit();
        Activity a = Robolectric.setupActivity(PartsIndexActivity.class);
        List<View> rows = rows(a);
        assertEquals(30, rows.size());
        assertEquals("1", text(rows.get(0), R.id.txt_partNum));
        assertEquals("الجزء الأول", text(rows.get(0), R.id.txt_partName));
        assertEquals("1", text(rows.get(0), R.id.txt_pageNum));
        assertEquals("30", text(rows.get(29), R.id.txt_partNum));
        assertEquals("الجزء الثلاثون", text(rows.get(29), R.id.txt_partName));
        assertEquals("582", text(rows.get(29), R.id.txt_pageNum));
        assertEquals(List.of(1), marked(rows));

        // The expected position 582 is page 604 − 582 = 22.
        tap(a, rows.get(1), 582);
    }
}
