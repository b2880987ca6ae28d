/*
 * Shows each Quran part as a row with its number, name and start page, and marks the row whose
 * page range holds the page saved under "saved_page" in the "Quran" preferences. The saved page is
 * read once, when the adapter is built, so a later change appears only in a new adapter. Tapping a
 * row writes a derived "current_page" to the same preferences, opens ReadQuranActivity and
 * finishes the hosting activity.
 */
package com.velleto.islamicapp.ui.Quran.partsIndex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.QuranPart;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;

import java.util.ArrayList;
import java.util.List;

public class PartsAdupter extends RecyclerView.Adapter<PartsAdupter.PartsViewHolder> {

    private List<QuranPart> itemsList = new ArrayList<>();
    private Context context;
    /**
     * Read once in the constructor and -1 when nothing is saved, which lies below any non-negative
     * start page, so no row is marked.
     */
    int savedPage ;
    String shared_prefs = "Quran";

    public PartsAdupter(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(shared_prefs ,
                Context.MODE_PRIVATE);
        savedPage = prefs.getInt("saved_page",-1);
    }

    public PartsAdupter(List<QuranPart> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(shared_prefs ,
                Context.MODE_PRIVATE);
         savedPage = prefs.getInt("saved_page",-1);
    }

    @NonNull
    @Override
    public PartsAdupter.PartsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater;

        inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        view = inflater.inflate(R.layout.part_item, parent, false);

        PartsViewHolder viewHolder = new PartsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PartsAdupter.PartsViewHolder holder, int position) {
        QuranPart part = itemsList.get(position);

        holder.txt_pageNum.setText(String.valueOf(part.getStart()));
        holder.txt_partNum.setText(String.valueOf(part.getJuz_number()));
        holder.txt_partName.setText(part.getName());

        // mark the part that contains the saved page
        if (part.getStart() <= savedPage && savedPage <= part.getEnd()){
            // Both bounds are inclusive: a part spanning pages 22 to 41 is marked for a saved page
            // of 22 or of 41.
            holder.img_saved.setVisibility(View.VISIBLE);
        }else {
            // Rows are recycled, so the mark must be hidden explicitly or a reused row would keep
            // it from an earlier part.
            holder.img_saved.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = context.getSharedPreferences(shared_prefs ,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as 604 minus the start page, so a part starting on page 22 writes 582.
                editor.putInt("current_page" , 604-part.getStart());
                // commit writes synchronously, so the value is stored before the next activity
                // starts.
                editor.commit();

                // The context must be an Activity, because it is cast below to finish it after the
                // launch.
                context.startActivity(new Intent(context , ReadQuranActivity.class));
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Keeps the given list itself, not a copy, and rebinds every row.
     */
    public void setitemsList(List<QuranPart> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets values.
     */
    public class PartsViewHolder extends RecyclerView.ViewHolder {

        TextView txt_partNum, txt_pageNum , txt_partName;
        ImageView img_saved;

        public PartsViewHolder(View itemView) {
            super(itemView);

            txt_pageNum = itemView.findViewById(R.id.txt_pageNum);
            txt_partName = itemView.findViewById(R.id.txt_partName);
            txt_partNum = itemView.findViewById(R.id.txt_partNum);
            img_saved = itemView.findViewById(R.id.img_saved);
        }
    }
}
