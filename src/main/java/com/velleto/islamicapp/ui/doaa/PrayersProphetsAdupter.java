/*
 * Shows ProphetsDoaa entries in a RecyclerView using prayers_prophets_item rows. Each row has the
 * supplication text, an optional source line and a prophet name line, plus a share action. The
 * list starts empty and is replaced wholesale through setitemsList, which triggers a full redraw.
 * As in the Doaa adapters, a "from" of exactly "none" hides the source line on screen. The shared
 * text, however, always includes all three fields.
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
import com.velleto.islamicapp.pojo.ProphetsDoaa;

import java.util.ArrayList;
import java.util.List;

public class PrayersProphetsAdupter extends RecyclerView.Adapter<PrayersProphetsAdupter.PrayersProphetsViewHolder> {

    /**
     * Reference held as given; setitemsList replaces it rather than merging or copying entries.
     */
    private List<ProphetsDoaa> itemsList;
    /**
     * Needed when sharing, to read the app name and start the chooser activity.
     */
    private Context context;

    public class PrayersProphetsViewHolder extends RecyclerView.ViewHolder {
        TextView zkr_mosque,zkr_from,zkr_Prophet;
        LinearLayout linear_share;

        public PrayersProphetsViewHolder(View view) {
            super(view);
            zkr_mosque = view.findViewById(R.id.zkr_mosque);
            zkr_from = view.findViewById(R.id.zkr_from);
            zkr_Prophet = view.findViewById(R.id.zkr_Prophet);
            linear_share = view.findViewById(R.id.linear_share);
        }
    }

    public PrayersProphetsAdupter(Context context) {
        this.itemsList = new ArrayList<>();
        this.context = context;
    }

    public PrayersProphetsAdupter(List<ProphetsDoaa> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public PrayersProphetsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prayers_prophets_item, parent, false);

        return new PrayersProphetsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PrayersProphetsViewHolder holder, int position) {
        // position must be below itemsList.size(), which getItemCount reports to RecyclerView.
        ProphetsDoaa doaa = itemsList.get(position);
        holder.zkr_mosque.setText(doaa.getMosque());
        // The prophet line is always shown and never hidden, unlike the source line.
        holder.zkr_Prophet.setText(doaa.getProphet());


        // Both branches set visibility because rows are reused: a row hidden for a "none" entry
        // must become visible again for an entry that has a source.
        if (!doaa.getFrom().equals("none")) {
            holder.zkr_from.setVisibility(View.VISIBLE);
            holder.zkr_from.setText(doaa.getFrom());
        } else {
            holder.zkr_from.setVisibility(View.GONE);
        }
        // The listener is reset on every bind so it captures the doaa now shown in this recycled
        // row.
        holder.linear_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Always three lines, text then source then prophet. With a "from" of "none", the
                // middle line is the literal word "none", because no check is made here.
                String shareBody = doaa.getMosque() + "\n" + doaa.getFrom()+ "\n" + doaa.getProphet();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser lets the user pick the receiving app each time instead of sending to
                // one default.
                context.startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public void setitemsList(List<ProphetsDoaa> itemsList) {
        this.itemsList = itemsList;
        // Tells RecyclerView to rebind every row and re-query getItemCount for the new list.
        notifyDataSetChanged();
    }
}
