/*
 * Shows a list of Zkr entries as cards in a RecyclerView, each with its text, title, remaining
 * repeat count and a share button. Tapping a card lowers that entry's count by one and removes the
 * entry once the count reaches zero, which changes the list the adapter holds. setitemsList swaps
 * in a new list and redraws. Sharing sends the text, plus the title unless it is "empty", through
 * the system chooser.
 */
package com.velleto.islamicapp.ui.tasabeh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.Zkr;

import java.util.ArrayList;
import java.util.List;

public class TasabehAdupter extends RecyclerView.Adapter<TasabehAdupter.TasabehViewHolder>  {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 until a list is supplied.
     */
    private List<Zkr> itemsList = new ArrayList<>();

    public TasabehAdupter(Context context) {
        this.context=context;
    }

    /**
     * Keeps the given list itself rather than a copy, so card taps that lower counts or remove
     * entries also change the caller's list.
     */
    public TasabehAdupter (List<Zkr> itemsList,Context context) {
        this.itemsList = itemsList;
       this.context=context;
    }
    @Override
    public TasabehAdupter.TasabehViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prophetic_prayers_item, parent, false);
        return new TasabehViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TasabehViewHolder holder, int position) {
        holder.textView2.setVisibility(View.VISIBLE);
        holder.zkr_click.setVisibility(View.VISIBLE);
        Zkr zkr = itemsList.get(position);
        holder.zkr_mosque.setText(zkr.getZkr());
        holder.zkr_from.setText(zkr.getTitle());
        // Labels for the repeat count, looked up by the count itself. The table has 101 entries,
        // so getTime() must be between 0 and 100 whenever it is shown.
        String[] numbers = new String[]{
                "\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u0664",
                "\u0665", "\u0666", "\u0667", "\u06f8", "\u06f9",
                "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2", "\u06f1\u06f3", "\u06f1\u0664",
                "\u06f1\u0665", "\u06f1\u0666", "\u06f1\u0667", "\u06f1\u06f8", "\u06f1\u06f9",
                "\u06f2\u06f0", "\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3", "\u06f2\u0664",
                "\u06f2\u0665", "\u06f2\u0666", "\u06f2\u0667", "\u06f2\u06f8", "\u06f2\u06f9",
                "\u06f3\u06f0", "\u06f3\u06f1", "\u06f3\u06f2", "\u06f3\u06f3", "\u06f3\u0664",
                "\u06f3\u0665", "\u06f3\u0666", "\u06f3\u0667", "\u06f3\u06f8", "\u06f3\u06f9",
                "\u0664\u06f0", "\u0664\u06f1", "\u0664\u06f2", "\u0664\u06f3", "\u0664\u0664",
                "\u0664\u0665", "\u0664\u0666", "\u0664\u0667", "\u0664\u06f8", "\u0664\u06f9",
                "\u0665\u06f0", "\u0665\u06f1", "\u0665\u06f2", "\u0665\u06f3", "\u0665\u0664",
                "\u0665\u0665", "\u0665\u0666", "\u0665\u0667", "\u0665\u06f8", "\u0665\u06f9",
                "\u0666\u06f0", "\u0666\u06f1", "\u0666\u06f2", "\u0666\u06f3", "\u0666\u0664",
                "\u0666\u0665", "\u0666\u0666", "\u0666\u0667", "\u0666\u06f8", "\u0666\u06f9",
                "\u0667\u06f0", "\u0667\u06f1", "\u0667\u06f2", "\u0667\u06f3", "\u0667\u0664",
                "\u0667\u0665", "\u0667\u0666", "\u0667\u0667", "\u0667\u06f8", "\u0667\u06f9",
                "\u06f8\u06f0", "\u06f8\u06f1", "\u06f8\u06f2", "\u06f8\u06f3", "\u06f8\u0664",
                "\u06f8\u0665", "\u06f8\u0666", "\u06f8\u0667", "\u06f8\u06f8", "\u06f8\u06f9",
                "\u06f9\u06f0", "\u06f9\u06f1", "\u06f9\u06f2", "\u06f9\u06f3", "\u06f9\u0664",
                "\u06f9\u0665", "\u06f9\u0666", "\u06f9\u0667", "\u06f9\u06f8", "\u06f9\u06f9",
                "\u06f1\u06f0\u06f0"};

        holder.zkr_click.setText("التكرار " + numbers[zkr.getTime()]);
       holder.linear_share.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_SEND);
               sendIntent.setType("text/plain");
              String shareBody ="";
              // A title equal to "empty" means the entry has none, so only the text is shared;
              // otherwise the title follows on a new line.
              if (!zkr.getTitle().equals("empty")){
                  shareBody=zkr.getZkr()+"\n"+zkr.getTitle();
              }else{
                  shareBody=zkr.getZkr();
              }
               sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
               sendIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
               // The chooser is started from the adapter's context, so that context must be able
               // to start activities.
               context.startActivity(Intent.createChooser(sendIntent, "Share Using"));
           }
       });
        // Each tap lowers the count by one. A count of 3 becomes 2 and the label updates, while a
        // count of 1 becomes 0 and the entry is dropped from the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Zkr zkr1=itemsList.get(position);
                zkr1.setTime(zkr1.getTime()-1);
                itemsList.set(position,zkr1);
                if (zkr1.getTime()<=0){
                    itemsList.remove(position);
                }else {
                    holder.zkr_click.setText("التكرار " + numbers[zkr.getTime()]);
                }

                // Rebinds every card so that positions and labels match the list after a removal.
                notifyDataSetChanged();
            }
        });
        // The empty listener makes the count label clickable, so taps on it are taken by the label
        // and do not lower the count.
        holder.zkr_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }
    /**
     * Caches the five views of one card so that binding does not look them up again.
     */
    public class TasabehViewHolder extends RecyclerView.ViewHolder {
        TextView zkr_mosque, zkr_from, textView2, zkr_click;
        LinearLayout linear_share;

        public TasabehViewHolder(View itemView) {
            super(itemView);
            zkr_mosque = itemView.findViewById(R.id.zkr_mosque);
            zkr_from = itemView.findViewById(R.id.zkr_from);
            textView2 = itemView.findViewById(R.id.textView2);
            zkr_click = itemView.findViewById(R.id.zkr_click);
            linear_share =itemView.findViewById(R.id.linear_share);
        }

    }
    /**
     * Replaces the list reference and redraws all cards; later taps change this new list.
     */
    public void setitemsList(List<Zkr> inemsList) {
        itemsList = inemsList;
        notifyDataSetChanged();
    }
}
