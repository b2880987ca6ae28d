/*
 * Robolectric tests for ReadQuranActivity, the page reader. They open it, move its ViewPager, and
 * check each page view's image, surah and part labels, bar visibility, bookmark flow, and the
 * links to the index and prayer screens. The pager runs backwards (position = 604 − page), and the
 * reader keeps its position under current_page in the "Quran" preferences, so reopening restores
 * it. Helpers idle the main looper after each action so posted UI work finishes before assertions,
 * and page() can only find pages the pager has already built.
 */
package com.velleto.islamicapp.ui.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QuranTest {

    /**
     * The application context and the preferences file shared with the activities. State written
     * by one reader instance is what the next open() sees.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Quran", Context.MODE_PRIVATE);

    /**
     * Creates, starts and resumes a reader, then idles the main looper so the pager has built its
     * current page and the pages beside it.
     */
    private static ReadQuranActivity open() {
        ReadQuranActivity a = Robolectric.buildActivity(ReadQuranActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.slidviewpager);
    }

    /**
     * Jumps without animation using position 604 − page (page 106 gives 498). It then idles so the
     * page change and the stored position settle, and returns that page's view.
     */
    private static View goTo(Activity a, int page) {
        pager(a).setCurrentItem(604 - page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page(a, page);
    }

    /**
     * Searches only the pager's current children, matching by the page-number label rather than by
     * child index, and fails the test if the page is not built. The return after fail() exists
     * only to satisfy the compiler.
     */
    private static View page(Activity a, int page) {
        ViewPager vp = pager(a);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View v = vp.getChildAt(i);
            if (text(v, R.id.txt_pageNum).equals(String.valueOf(page))) return v;
        }
        fail("page " + page + " not built");
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent from the shadow's queue and checks its target class; each call
     * consumes one intent.
     */
    private void assertStarted(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /**
     * With no stored position, the reader opens at 603 (page 1) and writes that position back at
     * once.
     */
    @Test
    public void opensAtLastPageRead() {
        ReadQuranActivity a = open();
        assertEquals(603, pager(a).getCurrentItem());
        assertEquals(603, prefs.getInt("current_page", -1));
        View p1 = page(a, 1);
        assertEquals("سورة الفاتحة", text(p1, R.id.txt_sura));
        assertEquals("الجزء الأول", text(p1, R.id.txt_part));

        // Moving to page 106 stores 498, and a new reader instance then starts there.
        goTo(a, 106);
        assertEquals(498, prefs.getInt("current_page", -1));
        ReadQuranActivity again = open();
        assertEquals(498, pager(again).getCurrentItem());
        assertEquals("سورة النساء", text(page(again, 106), R.id.txt_sura));
    }

    @Test
    public void pageShowsItsImageSurahAndPart() {
        ReadQuranActivity a = open();
        // Each row holds a page, its drawable name, its surah and its part. Pages 49/50 and
        // 121/122 straddle a surah or part change, so the labels must come from the page itself,
        // not from a neighbour.
        Object[][] cases = {
                {1, "page001", "الفاتحة", "الجزء الأول"},
                {49, "page049", "البقرة", "الجزء الثالث"},
                {50, "page050", "آل عمران", "الجزء الثالث"},
                {106, "page106", "النساء", "الجزء السادس"},
                {121, "page121", "المائدة", "الجزء السادس"},
                {122, "page122", "المائدة", "الجزء السابع"},
                {604, "page604", "الإخلاص", "الجزء الثلاثون"},
        };
        for (Object[] c : cases) {
            View v = goTo(a, (Integer) c[0]);
            // Resolving the drawable by name makes the check fail (res == 0) if the image resource
            // is missing. It is then compared with what the page's ImageView was created from.
            int res = app.getResources().getIdentifier((String) c[1], "drawable", app.getPackageName());
            assertTrue(res != 0);
            ImageView img = v.findViewById(R.id.img_page);
            assertEquals((String) c[1], res, shadowOf(img.getDrawable()).getCreatedFromResId());
            assertEquals("سورة " + c[2], text(v, R.id.txt_sura));
            assertEquals(c[3], text(v, R.id.txt_part));
        }
    }

    @Test
    public void tapTogglesBarsOnAllPages() {
        // The flag is preset to true, yet the test expects hidden bars on opening and true to be
        // stored after the first tap.
        prefs.edit().putBoolean("visable", true).commit();
        ReadQuranActivity a = open();
        assertFalse(shown(page(a, 1), R.id.top_title));

        click(page(a, 1), R.id.img_page);
        assertTrue(prefs.getBoolean("visable", false));
        // The toggle must also reach page 2, an already built neighbour, not only the tapped page.
        for (View v : new View[]{page(a, 1), page(a, 2)}) {
            assertTrue(shown(v, R.id.top_title));
            assertTrue(shown(v, R.id.buttom_linear));
            assertTrue(shown(v, R.id.buttom2_linear));
        }

        click(page(a, 1), R.id.img_page);
        assertFalse(prefs.getBoolean("visable", true));
        assertFalse(shown(page(a, 1), R.id.top_title));
        assertFalse(shown(page(a, 2), R.id.buttom2_linear));
    }

    @Test
    public void saveBookmarkAndGoToIt() {
        ReadQuranActivity a = open();
        // With no saved_page, go-to-bookmark must do nothing: no activity is started and the
        // reader stays open.
        click(page(a, 1), R.id.txt_goMark);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        click(goTo(a, 106), R.id.txt_saveMark);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Declining the confirmation closes the dialog without writing saved_page.
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(d.isShowing());
        assertFalse(prefs.contains("saved_page"));

        click(page(a, 106), R.id.txt_saveMark);
        // Confirming stores 106, the page number rather than the pager position, and restarts the
        // reader, finishing this instance.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(106, prefs.getInt("saved_page", -1));
        assertStarted(a, ReadQuranActivity.class);
        assertTrue(a.isFinishing());

        ReadQuranActivity b = open();
        // From page 1, going to the bookmark turns page 106 into position 498, stores it as
        // current_page and restarts the reader; the next reader opens there.
        click(goTo(b, 1), R.id.txt_goMark);
        assertEquals(498, prefs.getInt("current_page", -1));
        assertStarted(b, ReadQuranActivity.class);
        assertTrue(b.isFinishing());

        ReadQuranActivity c = open();
        assertEquals(498, pager(c).getCurrentItem());
        // Only the bookmarked page shows the mark; its built neighbours 105 and 107 must not.
        assertTrue(shown(page(c, 106), R.id.img_mark));
        assertFalse(shown(page(c, 105), R.id.img_mark));
        assertFalse(shown(page(c, 107), R.id.img_mark));
    }

    @Test
    public void linksOpenIndexesAndEndPrayerAndBackReturnsToReader() {
        // links and targets are parallel arrays: the link at index i must open targets[i].
        int[] links = {R.id.txt_index, R.id.txt_parts, R.id.txt_pages, R.id.txt_endPrayer};
        Class<?>[] targets = {SurahIndexActivity.class, PartsIndexActivity.class,
                PagesIndexActivity.class, QuranPrayActivity.class};
        for (int i = 0; i < links.length; i++) {
            // A fresh reader is opened for each link, because each click finishes the reader it
            // was made on.
            ReadQuranActivity a = open();
            click(page(a, 1), links[i]);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            assertTrue(a.isFinishing());

            // Launches the target with the exact intent it received. Pressing back there must
            // start the reader again and finish the target.
            Activity target = Robolectric.buildActivity(
                    targets[i].asSubclass(Activity.class), started).setup().get();
            target.onBackPressed();
            assertStarted(target, ReadQuranActivity.class);
            assertTrue(target.isFinishing());
        }
    }
}
