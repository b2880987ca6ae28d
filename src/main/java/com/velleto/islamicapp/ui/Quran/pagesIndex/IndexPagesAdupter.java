/*
 * Binds the flat list of pages built by PagesIndexActivity into rows. Each row shows the page
 * number, the surah number and name, a Meccan or Medinan icon, and a bookmark marker. The
 * bookmarked page is read from the "Quran" preferences once, when the adapter is constructed.
 * Tapping a row stores that page as the reader's position and replaces the host activity with
 * ReadQuranActivity.
 */
package com.velleto.islamicapp.ui.Quran.pagesIndex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.Page;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;

import java.util.ArrayList;
import java.util.List;

public class IndexPagesAdupter extends RecyclerView.Adapter<IndexPagesAdupter.IndexPagesViewHolder> {

    /**
     * Starts empty so the one-argument constructor can be attached to a RecyclerView before any
     * data arrives through setitemsList.
     */
    private List<Page> itemsList = new ArrayList<>();
    private Context context;
    String shared_prefs = "Quran";
    /**
     * Read once per adapter. It is -1 when no bookmark exists, and -1 matches no page.
     */
    int savedPage;


    public IndexPagesAdupter(Context context) {
        this.context = context;

        SharedPreferences sharedPreferences = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
        savedPage = sharedPreferences.getInt("saved_page", -1);
    }

    public IndexPagesAdupter(List<Page> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
        savedPage = sharedPreferences.getInt("saved_page", -1);
    }

    @Override
    public IndexPagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexPagesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_index_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexPagesViewHolder holder, final int position) {
        final Page page = itemsList.get(position);
        holder.txt_surhNum.setText(String.valueOf(page.getSurah().getNumber()));
        holder.txt_SurahName.setText(page.getSurah().getName());
        holder.txt_pageNum.setText(String.valueOf(page.getPage()));
        // Set Surah type Image -> Meccan or in Madina
        if (page.getSurah().getType().equals("Meccan")) {
            holder.img_type.setImageResource(R.drawable.kaaba);
        } else {
            holder.img_type.setImageResource(R.drawable.mosque);
        }

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sh = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
                        SharedPreferences.Editor shEdit = sh.edit();
                        // Stored as a pager position, 604 - page, the same inverse mapping the
                        // page slider uses; for example, page 1 is stored as 603. commit is
                        // synchronous, so the value is written before the reader starts.
                        shEdit.putInt("current_page", 604 - page.getPage());
                        shEdit.commit();
                        Intent i = new Intent(context, ReadQuranActivity.class);
                        // The context must be an Activity for the finish cast in the next call.
                        context.startActivity(i);
                        ((Activity) context).finish();
                    }
                }
        );

        // Both branches are needed because holders are recycled. A row that showed the marker must
        // hide it again when it is rebound to a different page.
        if (page.getPage() == savedPage) {
            holder.img_saved.setVisibility(View.VISIBLE);
        }else{
            holder.img_saved.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class IndexPagesViewHolder extends RecyclerView.ViewHolder {
        TextView txt_pageNum, txt_SurahName, txt_surhNum;
        ImageView img_type,img_saved;

        public IndexPagesViewHolder(View pagesIndexItem) {
            super(pagesIndexItem);
            txt_pageNum = pagesIndexItem.findViewById(R.id.txt_pageNum);
            txt_SurahName = pagesIndexItem.findViewById(R.id.txt_SurahName);
            txt_surhNum = pagesIndexItem.findViewById(R.id.txt_surhNum);
            img_type = pagesIndexItem.findViewById(R.id.img_type);
            img_saved = pagesIndexItem.findViewById(R.id.img_saved);
        }
    }

    /**
     * Assigns the given list reference, then redraws every row.
     */
    public void setitemsList(List<Page> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }
}
