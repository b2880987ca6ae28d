/*
 * Shows Doaa entries in a RecyclerView using quranic_supplications_item rows, with a share action
 * on each row. Apart from its layout, it works the same way as DoaaAdupter. The one-argument
 * constructor starts with an empty list. setitemsList then swaps in the parsed list and redraws
 * everything. A "from" of exactly "none" hides the source line on screen and keeps it out of the
 * shared text.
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

public class QuranicSupplicationsAdupter extends RecyclerView.Adapter<QuranicSupplicationsAdupter.QuranicSupplicationsViewHolder> {

    /**
     * Stores the caller's list reference; getItemCount and onBindViewHolder both read whatever
     * list it currently points to.
     */
    private List<Doaa> itemsList;
    /**
     * Used for reading the app name string and launching the share chooser when a row's share area
     * is tapped.
     */
    private Context context;

    public class QuranicSupplicationsViewHolder extends RecyclerView.ViewHolder {
        TextView zkr_mosque,zkr_from;
        LinearLayout linear_share;

        public QuranicSupplicationsViewHolder(View view) {
            super(view);
            zkr_mosque = view.findViewById(R.id.zkr_mosque);
            zkr_from = view.findViewById(R.id.zkr_from);
            linear_share = view.findViewById(R.id.linear_share);
        }
    }

    public QuranicSupplicationsAdupter(Context context) {
        this.itemsList = new ArrayList<>();
        this.context = context;
    }

    public QuranicSupplicationsAdupter(List<Doaa> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public QuranicSupplicationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; attaching it here
        // would add it twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quranic_supplications_item, parent, false);

        return new QuranicSupplicationsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuranicSupplicationsViewHolder holder, int position) {
        // Looks up the entry for this adapter position in the current list; position must be below
        // getItemCount.
        Doaa doaa = itemsList.get(position);
        holder.zkr_mosque.setText(doaa.getMosque());

        // Shows the source line only when it is not "none". Setting VISIBLE in this branch undoes
        // a GONE left by an earlier bind of the same recycled row.
        if (!doaa.getFrom().equals("none")) {
            holder.zkr_from.setVisibility(View.VISIBLE);
            holder.zkr_from.setText(doaa.getFrom());
        } else {
            holder.zkr_from.setVisibility(View.GONE);
        }
        // A new listener per bind captures this row's doaa, so sharing always uses the entry
        // currently displayed.
        holder.linear_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody ;
                // Mirrors the on-screen rule: for example, an entry with "from" of "none" shares
                // only its text, while any other source is added on a second line.
                if (!doaa.getFrom().equals("none")) {
                    shareBody = doaa.getMosque() + "\n" + doaa.getFrom();
                }else {
                    shareBody = doaa.getMosque();
                }
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser wraps the ACTION_SEND intent, so the user picks the target app on
                // each share.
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
        // Without this call RecyclerView would keep the old row count and show stale or missing
        // rows.
        notifyDataSetChanged();
    }
}
