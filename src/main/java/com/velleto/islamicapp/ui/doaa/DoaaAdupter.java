/*
 * Shows a list of Doaa entries in a RecyclerView, one prophetic_prayers_item row per entry, and
 * lets the user share an entry as plain text. The one-argument constructor starts with an empty
 * list. setitemsList later replaces the whole list and tells RecyclerView to redraw, so
 * getItemCount and onBindViewHolder both read the new entries. A "from" value of exactly "none"
 * hides the source line and leaves it out of the shared text.
 */
package com.velleto.islamicapp.ui.doaa;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.Doaa;

import java.util.ArrayList;
import java.util.List;

public class DoaaAdupter extends RecyclerView.Adapter<DoaaAdupter.DoaaViewHolder> {

    /**
     * Holds the list reference it was given; setitemsList swaps in another reference rather than
     * copying entries.
     */
    private List<Doaa> itemsList;
    /**
     * Used on each share tap to read the app name and to start the chooser.
     */
    private Context context;

    public class DoaaViewHolder extends RecyclerView.ViewHolder {
        TextView zkr_mosque,zkr_from;
        LinearLayout linear_share;

        public DoaaViewHolder(View view) {
            super(view);
            zkr_mosque = view.findViewById(R.id.zkr_mosque);
            zkr_from = view.findViewById(R.id.zkr_from);
            linear_share = view.findViewById(R.id.linear_share);
        }
    }

    public DoaaAdupter(Context context) {
        this.itemsList = new ArrayList<>();
        this.context = context;
    }

    public DoaaAdupter(List<Doaa> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public DoaaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prophetic_prayers_item, parent, false);

        return new DoaaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DoaaViewHolder holder, int position) {
        // position indexes the current itemsList, so it must be below getItemCount.
        Doaa doaa = itemsList.get(position);
        holder.zkr_mosque.setText(doaa.getMosque());

        // Rows are recycled, so the source line is made visible again here as well as hidden;
        // otherwise a row that once held a "none" entry would keep it hidden.
        if (!doaa.getFrom().equals("none")) {
            holder.zkr_from.setVisibility(View.VISIBLE);
            holder.zkr_from.setText(doaa.getFrom());
        } else {
            holder.zkr_from.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this row's doaa, so a recycled row
        // shares the entry it shows now.
        holder.linear_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody ;
                if (!doaa.getFrom().equals("none")) {
                    shareBody = doaa.getMosque() + "\n" + doaa.getFrom();
                }else {
                    shareBody = doaa.getMosque();
                }
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // Wrapping the ACTION_SEND intent in a chooser lets the user pick the target app
                // on each share.
                context.startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public void setitemsList(List<Doaa> itemsList) {
        this.itemsList = itemsList;
        // Without this call RecyclerView would keep the old row count and stale rows.
        notifyDataSetChanged();
    }
}
