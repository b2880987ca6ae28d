/*
 * Feeds a ViewPager with one page view per image resource id in ids, mapping pager position p to
 * mushaf page 604 - p, so position 0 shows page 604. The constructor loads surah and juz page
 * ranges from the surahs.json and parts.json assets. It also reads the bar-visibility flag and the
 * bookmarked page from the "Quran" preferences, and instantiateItem uses all of these to label and
 * decorate each page. A tap on a page flips the shared visibility flag, saves it and calls
 * notifyDataSetChanged; together with POSITION_NONE this rebuilds every live page, so all pages
 * show the same state. The navigation buttons write preferences, start another activity and finish
 * the host, so the context must be an Activity.
 */
package com.velleto.islamicapp.ui.Quran;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.QuranPart;
import com.velleto.islamicapp.pojo.Surah;
import com.velleto.islamicapp.ui.IOHelper;
import com.velleto.islamicapp.ui.Quran.pagesIndex.PagesIndexActivity;
import com.velleto.islamicapp.ui.Quran.partsIndex.PartsIndexActivity;
import com.velleto.islamicapp.ui.Quran.surahsIndex.SurahIndexActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliderPagesAdupter extends PagerAdapter {

    List<Drawable> drawables;
    /**
     * Part and surah ranges are parsed once in the constructor. instantiateItem scans them in list
     * order and labels the page with the first range that contains it.
     */
    List<QuranPart> parts;
    List<Surah> surahs;
    /**
     * Drawable resource ids, one per pager position. The image comes from ids.get(position) while
     * the labels use 604 - position, so the two agree only if ids[0] is the image of page 604 and
     * the rest follow in descending page order.
     */
    List<Integer> ids = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    String shared_prefs = "Quran";
    /**
     * Static, so every adapter instance shares this flag. It is reloaded from the "visable"
     * preference in the constructor and again in each instantiateItem, so the stored value wins
     * over whatever another instance left here.
     */
    static boolean visable;
    /**
     * Bookmarked page, read once at construction. It is -1 when none is stored, which never equals
     * a page in 1..604. A new bookmark shows here only when a new adapter is built, as happens
     * after the save handler restarts the reader.
     */
    int savedPage;

    // Dependent on Activity
    public SliderPagesAdupter(Context context, List<Integer> ids) {
        this.context = context;
        drawables = new ArrayList<>();
        parts = new ArrayList<>();
        surahs = new ArrayList<>();
        // Both assets are read in one try block. If surahs.json cannot be opened or read,
        // parts.json is skipped too, both lists stay empty, and the surah and part labels keep
        // their layout defaults.
        AssetManager assetManager = context.getAssets();
        try {
            String s = IOHelper.stringFromStream(assetManager.open("surahs.json"));
            getSurahs(s);
            s = IOHelper.stringFromStream(assetManager.open("parts.json"));
            getParts(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ids = ids;
        // A missing "visable" key hides the bars, and a missing "saved_page" key yields -1.
        SharedPreferences sp = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
        visable = sp.getBoolean("visable", false);
        savedPage = sp.getInt("saved_page", -1);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every live page on
        // notifyDataSetChanged. That is how a visibility toggle reaches the neighbouring cached
        // pages, not only the tapped one.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key returned by instantiateItem is the inflated view itself, so an identity
        // comparison is enough. The cast requires the root of page_layout to be a RelativeLayout.
        return view == ((RelativeLayout) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // at the end of this method; attaching it here too would add it twice.
        View view = layoutInflater.inflate(R.layout.page_layout, container, false);

        ImageView page_imge = view.findViewById(R.id.img_page);
        ImageView mark_img = view.findViewById(R.id.img_mark);
        TextView index = view.findViewById(R.id.txt_index);
        TextView sura = view.findViewById(R.id.txt_sura);
        TextView pageNum = view.findViewById(R.id.txt_pageNum);
        TextView part = view.findViewById(R.id.txt_part);
        TextView parts = view.findViewById(R.id.txt_parts);
        TextView saveMark = view.findViewById(R.id.txt_saveMark);
        TextView goMark = view.findViewById(R.id.txt_goMark);
        TextView pages = view.findViewById(R.id.txt_pages);
        TextView endPrayer = view.findViewById(R.id.txt_endPrayer);

        // Set page number
        pageNum.setText(String.valueOf(ids.size() - position));
        // The page number comes from the position alone, for example position 0 is page 604 and
        // position 603 is page 1. The text label set just above uses ids.size() - position
        // instead, so the two match only when ids has 604 entries.
        int pageNumver = (604 - position);
        // The bookmark icon is only ever made visible here, never hidden. This works because each
        // page view is freshly inflated.
        if (pageNumver == savedPage) {
            mark_img.setVisibility(View.VISIBLE);
        }

        // Find the surah number and set the Surah Name
        for (int i = 0; i < surahs.size(); i++) {
            Surah surah = surahs.get(i);
            // Linear scan over inclusive surah ranges. The break keeps the first match, so on a
            // page where one surah ends and another begins, the one listed earlier in the JSON is
            // named. If none matches, the label keeps its layout text.
            if (surah.getPage() <= pageNumver && surah.getEnd() >= pageNumver) {
                sura.setText("سورة " + surah.getName());
                break;
            }
        }

        // Go to the saved page
        goMark.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sp = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
                        int saved_page = sp.getInt("saved_page", -1);
                        // -1 means no bookmark is stored, and the tap then does nothing.
                        if (saved_page != -1) {
                            SharedPreferences.Editor editor = sp.edit();
                            // current_page is stored as a pager position, the inverse of the page
                            // mapping. A bookmark on page 10 becomes 594, which instantiateItem
                            // maps back to 604 - 594 = 10. commit writes synchronously, so the
                            // value is saved before the new activity starts.
                            editor.putInt("current_page", 604 - saved_page);

                            editor.commit();
                            Intent i = new Intent(context, ReadQuranActivity.class);
                            // The reader is restarted rather than this pager moved directly. The
                            // cast in the next call throws ClassCastException if the context is
                            // not an Activity.
                            context.startActivity(i);
                            ((Activity) context).finish();
                        }
                    }
                }
        );

        // حفظ
        saveMark.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The save button captures the position of the page it was built for, so
                        // each page bookmarks its own page number, 604 - position.
                        savePage(604 - position, context);
                    }
                }
        );

        // Set the part
        for (int i = 0; i < this.parts.size(); i++) {
            QuranPart q = this.parts.get(i);
            // Same first-match, inclusive-range scan as for surahs, here over the juz ranges.
            if (q.getStart() <= pageNumver && q.getEnd() >= pageNumver) {
                part.setText(q.getName());
                break;
            }
        }

        // Each of the four index buttons below opens its screen and finishes the host activity.
        // Getting back to reading therefore means starting the reader again.
        index.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, SurahIndexActivity.class);
                        context.startActivity(i);
                        ((Activity) context).finish();

                    }
                }
        );

        pages.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PagesIndexActivity.class);
                        context.startActivity(i);
                        ((Activity) context).finish();

                    }
                }
        );

        parts.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PartsIndexActivity.class);
                        context.startActivity(i);
                        ((Activity) context).finish();

                    }
                }
        );

        endPrayer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, QuranPrayActivity.class);
                        context.startActivity(i);
                        ((Activity) context).finish();

                    }
                }
        );

        LinearLayout top_title = view.findViewById(R.id.top_title);
        LinearLayout buttom_linear = view.findViewById(R.id.buttom_linear);
        LinearLayout buttom2_linear = view.findViewById(R.id.buttom2_linear);

        // The image comes from ids, while every label above comes from the 604 - position mapping.
        page_imge.setImageResource(ids.get(position));

        SharedPreferences sh = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
        // Re-read from preferences for each new page, so the page matches the last saved toggle
        // even if another adapter instance changed the static flag.
        visable = sh.getBoolean("visable", false);
        if (visable) {

            top_title.setVisibility(View.VISIBLE);
            buttom_linear.setVisibility(View.VISIBLE);
            buttom2_linear.setVisibility(View.VISIBLE);
        }else{
            top_title.setVisibility(View.GONE);
            buttom_linear.setVisibility(View.GONE);
            buttom2_linear.setVisibility(View.GONE);
        }


        page_imge.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the shared static flag and saves it with a synchronous commit,
                        // then updates this page's bars directly. notifyDataSetChanged then
                        // rebuilds the other pages, which read the saved value back in
                        // instantiateItem.
                        visable = !visable;

                        SharedPreferences sh = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
                        SharedPreferences.Editor shEdit = sh.edit();
                        shEdit.putBoolean("visable", visable);
                        shEdit.commit();

                        if (visable) {

                            top_title.setVisibility(View.VISIBLE);
                            buttom_linear.setVisibility(View.VISIBLE);
                            buttom2_linear.setVisibility(View.VISIBLE);
                        }else{
                            top_title.setVisibility(View.GONE);
                            buttom_linear.setVisibility(View.GONE);
                            buttom2_linear.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                }
        );

        mark_img.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the bookmark icon does exactly what tapping the page image does,
                        // so the icon covering the page does not block the toggle.
                        visable = !visable;

                        SharedPreferences sh = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
                        SharedPreferences.Editor shEdit = sh.edit();
                        shEdit.putBoolean("visable", visable);
                        shEdit.commit();

                        if (visable) {

                            top_title.setVisibility(View.VISIBLE);
                            buttom_linear.setVisibility(View.VISIBLE);
                            buttom2_linear.setVisibility(View.VISIBLE);
                        }else{
                            top_title.setVisibility(View.GONE);
                            buttom_linear.setVisibility(View.GONE);
                            buttom2_linear.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                }
        );

        // The view is attached to the container and also returned as the page key.
        // isViewFromObject matches that key and destroyItem removes it.
        container.addView(view);
        return view;
    }

    private List<String> getImage(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        return Arrays.asList(assetManager.list("Quran"));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the key returned by instantiateItem, with the same RelativeLayout cast
        // requirement.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Each surah object needs revelation_type, name, page, number, total_verses and end. A missing
     * key or wrong type throws JSONException, which stops the loop but keeps the surahs already
     * added.
     */
    private void getSurahs(String s) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String type = jsonObject.getString("revelation_type");
                String name = jsonObject.getString("name");
                int page = jsonObject.getInt("page");
                int number = jsonObject.getInt("number");
                int total_verses = jsonObject.getInt("total_verses");
                int end = jsonObject.getInt("end");

                Surah surah = new Surah(number, page, total_verses, name, type, end);
                surahs.add(surah);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for juz entries with name, id, juz_number, start and end. start and end are the
     * inclusive page range used for the part label.
     */
    private void getParts(String s) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String name = jsonObject.getString("name");
                int id = jsonObject.getInt("id");
                int juz_number = jsonObject.getInt("juz_number");
                int start = jsonObject.getInt("start");
                int end = jsonObject.getInt("end");

                QuranPart part = new QuranPart(id, juz_number, start, end, name);
                parts.add(part);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * pageNumber is the 1-based page number already converted by the caller. Confirming stores
     * it as the bookmark and restarts the reader; declining only closes the dialog.
     */
    private void savePage(final int pageNumber, final Context context) {
        // Inflated from the application context with no parent, then given to the dialog through
        // setView.
        final View dialogView = LayoutInflater.from(context.getApplicationContext()).
                inflate(R.layout.layout_save_page, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final Button yes, no;
        yes = dialogView.findViewById(R.id.btn_yes);
        no = dialogView.findViewById(R.id.btn_no);

        // The dialog is created before the listeners are set so that both handlers can cancel it.
        final AlertDialog alertDialog = builder.create();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
                SharedPreferences.Editor sp_Edit = sp.edit();
                // Overwrites any earlier bookmark, so only one saved page is kept.
                sp_Edit.putInt("saved_page", pageNumber);
                sp_Edit.commit();
                notifyDataSetChanged();
                alertDialog.cancel();

                // Restarts the reader and finishes the host, the same pattern the go-to-bookmark
                // handler uses.
                Intent i = new Intent(context, ReadQuranActivity.class);
                context.startActivity(i);
                ((Activity) context).finish();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
}
