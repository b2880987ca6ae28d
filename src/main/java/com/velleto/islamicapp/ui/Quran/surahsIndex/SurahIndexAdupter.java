/*
 * Shows each surah as a row with its number, name, start page, verse count and an image chosen by
 * revelation type, and marks the surah holding the page saved under "saved_page" in the "Quran"
 * preferences. More than one surah's range can hold the saved page, so two static fields, shared
 * by every instance, pick one to mark. The choice falls on the first surah bound that holds the
 * page, and it is remembered by number so recycled rows mark it again. Tapping a row writes
 * "current_page" and opens ReadQuranActivity, finishing the hosting activity.
 */
package com.velleto.islamicapp.ui.Quran.surahsIndex;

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
import com.velleto.islamicapp.pojo.Surah;
import com.velleto.islamicapp.ui.Quran.ReadQuranActivity;

import java.util.ArrayList;
import java.util.List;

public class SurahIndexAdupter extends RecyclerView.Adapter<SurahIndexAdupter.SurahIndexViewHolder> {

    int savedPage ;
    /**
     * Number of the surah that got the mark. It is static, so it is shared across adapter
     * instances, and only the two-argument constructor resets it to -1.
     */
    static int savedSurahNum;
    /**
     * True until a bind first meets a surah containing the saved page, and each constructor sets
     * it back to true.
     */
    static boolean firstSavedPending;
    String shared_prefs = "Quran";
    private List<Surah> itemsList = new ArrayList<>();
    private Context context ;

    public SurahIndexAdupter(Context context) {
        this.context = context;
        firstSavedPending = true;
        SharedPreferences prefs = context.getSharedPreferences(shared_prefs ,
                Context.MODE_PRIVATE);
        savedPage = prefs.getInt("saved_page",-1);
    }
    public SurahIndexAdupter(List<Surah> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        firstSavedPending = true;
        SharedPreferences prefs = context.getSharedPreferences(shared_prefs ,
                Context.MODE_PRIVATE);
        savedPage = prefs.getInt("saved_page",-1);
        savedSurahNum = -1;
    }

    @NonNull
    @Override
    public SurahIndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        LayoutInflater inflater;

        inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.surah_item , parent , false);

        SurahIndexViewHolder viewHolder = new SurahIndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SurahIndexViewHolder holder, int position) {
        Surah surah = itemsList.get(position);
        holder.txt_surahNum.setText(String.valueOf(surah.getNumber()));
        holder.txt_SurahName.setText(surah.getName());
        holder.txt_pageNum.setText(String.valueOf(surah.getPage()));
        holder.txt_versesNum.setText("آياتها\n"+ surah.getTotal_verses());

        // Any type other than exactly "Meccan", including a different letter case, gets the mosque
        // image, and a null type would throw here.
        if (surah.getType().equals("Meccan"))
            holder.img_type.setImageResource(R.drawable.kaaba);
        else
            holder.img_type.setImageResource(R.drawable.mosque);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = context.getSharedPreferences(shared_prefs ,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as 604 minus the surah's start page, so start page 50 writes 554. commit
                // is synchronous, so the value is stored before the reader starts.
                editor.putInt("current_page" , 604-surah.getPage());
                editor.commit();

                // Requires the context to be an Activity, since it is cast below to finish it.
                context.startActivity(new Intent(context , ReadQuranActivity.class));
                ((Activity) context).finish();
            }
        });
        // only the first surah found to contain the saved page gets the mark
        if (savedPage >= surah.getPage() && savedPage <= surah.getEnd()){
            // Marking follows bind order, not list order: if surahs spanning pages 10 to 12 and 12
            // to 15 both hold saved page 12, whichever row binds first is marked.
            if (firstSavedPending) {
                holder.img_saved.setVisibility(View.VISIBLE);
                savedSurahNum = surah.getNumber();
            }else {
                // Later matches stay hidden unless they are the remembered surah, rebound after
                // recycling.
                holder.img_saved.setVisibility(View.GONE);
                if (savedSurahNum == surah.getNumber())
                    holder.img_saved.setVisibility(View.VISIBLE);
            }
            firstSavedPending = false;
        }
        else
            holder.img_saved.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Keeps the given list itself and rebinds all rows. A later call may rebind with the flag
     * already cleared, so only the remembered surah can then be marked.
     */
    public void setitemsList(List<Surah> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    public class SurahIndexViewHolder extends RecyclerView.ViewHolder {

        TextView txt_surahNum , txt_SurahName , txt_pageNum , txt_versesNum;
        ImageView img_type , img_saved;

        public SurahIndexViewHolder(View itemView) {

            super(itemView);
            txt_pageNum = itemView.findViewById(R.id.txt_pageNum);
            txt_versesNum = itemView.findViewById(R.id.txt_versesNum);
            txt_SurahName = itemView.findViewById(R.id.txt_SurahName);
            txt_surahNum = itemView.findViewById(R.id.txt_surahNum);
            img_type = itemView.findViewById(R.id.img_type);
            img_saved = itemView.findViewById(R.id.img_saved);
        }
    }
}
