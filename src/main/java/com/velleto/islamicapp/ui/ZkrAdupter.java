/*
 * Lists Zkr items in a RecyclerView as cards that count down repetitions and can be shared as
 * text. onBindViewHolder fills each card's title, body and remaining count, and attaches two click
 * handlers. Tapping the card lowers that item's count by one and removes the item from the list at
 * zero. Tapping the share area sends the title and body through a system chooser. Both handlers
 * read the adapter's own itemsList, and each count change ends in notifyDataSetChanged, so every
 * row is rebound with fresh positions.
 */
package com.velleto.islamicapp.ui;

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

public class ZkrAdupter extends RecyclerView.Adapter<ZkrAdupter.ZkViewHolder> {


    /**
     * Empty until a list is supplied. The constructor and setitemsList keep the caller's list
     * itself, and the tap handler mutates it in place through setTime, set and remove. The
     * caller's list therefore changes too and must support those operations.
     */
    private List<Zkr> itemsList = new ArrayList<>();
    private Context context;

    /**
     * Leaves itemsList empty; context is still needed by the share handler to start the chooser
     * and read app_name.
     */
    public ZkrAdupter(Context context) {
        this.context = context;
    }

    public ZkrAdupter(List<Zkr> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public ZkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ZkViewHolder(inflater.inflate(R.layout.zkr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ZkViewHolder holder, final int position) {


        final Zkr zkr = itemsList.get(position);

        // The text for a repetition count is looked up by index, so entry n is used for a count of
        // n. The table has 101 entries, indices 0 to 100, and getTime() must stay in that range or
        // the lookup throws ArrayIndexOutOfBoundsException. The table is rebuilt on every bind.
        final String[] mylistnumbers = {"\u06f0"
                , "\u06f1"
                , "\u06f2"
                , "\u06f3"
                , "\u0664"
                , "\u0665"
                , "\u0666"
                , "\u0667"
                , "\u06f8"
                , "\u06f9"
                , "\u06f1\u06f0"
                , "\u06f1\u06f1"
                , "\u06f1\u06f2"
                , "\u06f1\u06f3"
                , "\u06f1\u0664"
                , "\u06f1\u0665"
                , "\u06f1\u0666"
                , "\u06f1\u0667"
                , "\u06f1\u06f8"
                , "\u06f1\u06f9"
                , "\u06f2\u06f0"
                , "\u06f2\u06f1"
                , "\u06f2\u06f2"
                , "\u06f2\u06f3"
                , "\u06f2\u0664"
                , "\u06f2\u0665"
                , "\u06f2\u0666"
                , "\u06f2\u0667"
                , "\u06f2\u06f8"
                , "\u06f2\u06f9"
                , "\u06f3\u06f0"
                , "\u06f3\u06f1"
                , "\u06f3\u06f2"
                , "\u06f3\u06f3"
                , "\u06f3\u0664"
                , "\u06f3\u0665"
                , "\u06f3\u0666"
                , "\u06f3\u0667"
                , "\u06f3\u06f8"
                , "\u06f3\u06f9"
                , "\u0664\u06f0"
                , "\u0664\u06f1"
                , "\u0664\u06f2"
                , "\u0664\u06f3"
                , "\u0664\u0664"
                , "\u0664\u0665"
                , "\u0664\u0666"
                , "\u0664\u0667"
                , "\u0664\u06f8"
                , "\u0664\u06f9"
                , "\u0665\u06f0"
                , "\u0665\u06f1"
                , "\u0665\u06f2"
                , "\u0665\u06f3"
                , "\u0665\u0664"
                , "\u0665\u0665"
                , "\u0665\u0666"
                , "\u0665\u0667"
                , "\u0665\u06f8"
                , "\u0665\u06f9"
                , "\u0666\u06f0"
                , "\u0666\u06f1"
                , "\u0666\u06f2"
                , "\u0666\u06f3"
                , "\u0666\u0664"
                , "\u0666\u0665"
                , "\u0666\u0666"
                , "\u0666\u0667"
                , "\u0666\u06f8"
                , "\u0666\u06f9"
                , "\u0667\u06f0"
                , "\u0667\u06f1"
                , "\u0667\u06f2"
                , "\u0667\u06f3"
                , "\u0667\u0664"
                , "\u0667\u0665"
                , "\u0667\u0666"
                , "\u0667\u0667"
                , "\u0667\u06f8"
                , "\u0667\u06f9"
                , "\u06f8\u06f0"
                , "\u06f8\u06f1"
                , "\u06f8\u06f2"
                , "\u06f8\u06f3"
                , "\u06f8\u0664"
                , "\u06f8\u0665"
                , "\u06f8\u0666"
                , "\u06f8\u0667"
                , "\u06f8\u06f8"
                , "\u06f8\u06f9"
                , "\u06f9\u06f0"
                , "\u06f9\u06f1"
                , "\u06f9\u06f2"
                , "\u06f9\u06f3"
                , "\u06f9\u0664"
                , "\u06f9\u0665"
                , "\u06f9\u0666"
                , "\u06f9\u0667"
                , "\u06f9\u06f8"
                , "\u06f9\u06f9"
                , "\u06f1\u06f0\u06f0"
        };


        // A title equal to the literal "empty" marks a Zkr with no title, so the title view is
        // hidden; rows are recycled, so a titled Zkr shows it again. The share action below
        // checks the same marker.
        if (zkr.getTitle().equals("empty")) {
            holder.zkr_title.setVisibility(View.GONE);
        } else {
            holder.zkr_title.setVisibility(View.VISIBLE);
            holder.zkr_title.setText(zkr.getTitle());
        }

        holder.zkr_bode.setText(zkr.getZkr());

        // For a Zkr whose getTime() is 3, this shows the label followed by entry 3 of the table.
        holder.zkr_click.setText("التكرار " + mylistnumbers[zkr.getTime()]);

        // position is the value captured at bind time. It stays correct because every tap ends in
        // notifyDataSetChanged, which rebinds all rows and replaces these listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Zkr zkr1 = itemsList.get(position);

                // Each tap lowers the stored count by one. A count of 3 becomes 2 and the row
                // stays; a count of 1 becomes 0 and the item is removed, shrinking the list by
                // one.
                zkr1.setTime(zkr1.getTime() - 1);

                // Puts the same object back at its position, so the count change stays in that
                // list entry.
                itemsList.set(position, zkr1);

                if (zkr1.getTime() <= 0) {
                    itemsList.remove(position);

                } else {
                    // Updates the label at once; the full rebind below sets it again from the
                    // list.
                    holder.zkr_click.setText("التكرار " + mylistnumbers[zkr.getTime()]);
                }
                // Needed after a removal, so rows after the removed one rebind with shifted
                // positions and getItemCount drops by one.
                notifyDataSetChanged();
            }
        });
        holder.linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // مشاركة النص
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // A plain-text ACTION_SEND lets any app that accepts text receive the share.
                intent.setType("text/plain");
                String shareBody;
                // For an item with title T and body B, the shared text is T, a newline, then B;
                // untitled items share B alone.
                if (!zkr.getTitle().equals("empty")) {
                    shareBody = zkr.getTitle() + "\n" + zkr.getZkr();
                } else {
                    shareBody = zkr.getZkr();
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // context.startActivity is called without FLAG_ACTIVITY_NEW_TASK, so the adapter
                // needs an Activity context for the chooser to open.
                context.startActivity(Intent.createChooser(intent, "Share Using"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setitemsList(List<Zkr> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    public class ZkViewHolder extends RecyclerView.ViewHolder {
        TextView zkr_title, zkr_bode, zkr_click, zkr_share;
        LinearLayout linear_share;


        public ZkViewHolder(View itemView) {
            super(itemView);

            zkr_title = itemView.findViewById(R.id.zkr_title);
            zkr_bode = itemView.findViewById(R.id.zkr_bode);
            zkr_click = itemView.findViewById(R.id.zkr_click);
            zkr_share = itemView.findViewById(R.id.zkr_share);
            linear_share = itemView.findViewById(R.id.linear_share);

        }
    }

}
