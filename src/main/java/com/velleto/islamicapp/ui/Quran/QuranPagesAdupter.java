/*
 * Shows a list of Drawables in a RecyclerView, one per row. Each row is inflated from quran_item,
 * and its page_img ImageView receives the Drawable at that row's position. The list can be given
 * at construction or replaced later through setitemsList.
 */
package com.velleto.islamicapp.ui.Quran;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleto.islamicapp.R;

import java.util.ArrayList;
import java.util.List;

public class QuranPagesAdupter extends RecyclerView.Adapter<QuranPagesAdupter.QuranPagesViewHolder> {


    /**
     * Starts empty, so getItemCount returns 0 and nothing binds until a list is supplied. The
     * constructor and setitemsList keep the caller's list object itself rather than a copy.
     */
    private List<Drawable> itemsList = new ArrayList<>();
    private Context context;

    public QuranPagesAdupter(Context context) {
        this.context = context;
    }

    public QuranPagesAdupter(List<Drawable> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public QuranPagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so the layout's params resolve against it.
        return new QuranPagesViewHolder(inflater.inflate(R.layout.quran_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final QuranPagesViewHolder holder, final int position) {


        final Drawable drawable = itemsList.get(position);
        holder.page_img.setImageDrawable(drawable);

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public void setitemsList(List<Drawable> itemsList) {
        this.itemsList = itemsList;
        // Without this call the RecyclerView keeps showing rows bound from the old list with the
        // old count.
        notifyDataSetChanged();
    }

    public class QuranPagesViewHolder extends RecyclerView.ViewHolder {
        ImageView page_img;

        public QuranPagesViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only has to set the image.
            page_img = itemView.findViewById(R.id.page_img);
        }
    }

}
