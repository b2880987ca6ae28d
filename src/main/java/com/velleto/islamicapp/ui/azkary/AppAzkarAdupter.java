/*
 * Binds a list of app-provided azkar to rows that hold the text and a checkbox, and saves the
 * check state whenever the user taps a box. Each tap writes the whole list as JSON with Gson into
 * the private preferences file "Azkary" under the key "appAzkar". The list given to a constructor
 * or to setitemsList is kept by reference, not copied.
 */
package com.velleto.islamicapp.ui.azkary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.db.appZkr.entity.AppZkr;

import java.util.ArrayList;
import java.util.List;

public class AppAzkarAdupter extends RecyclerView.Adapter<AppAzkarAdupter.AppAzkarViewHolder> {
    /**
     * Starts empty, so the context-only constructor yields zero rows until setitemsList is called.
     */
    private List<AppZkr> itemsList = new ArrayList<>();
    private Context context;

    SharedPreferences mPrefs;
     String shared_prefs = "Azkary";

    public AppAzkarAdupter( Context context) {
        this.context = context;
        mPrefs = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
    }

    public AppAzkarAdupter( List<AppZkr> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;

        mPrefs = context.getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
    }

    @Override
    public AppAzkarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AppAzkarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_zkr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppAzkarViewHolder holder, int position) {
       AppZkr appZkr = itemsList.get(position);
        holder.txt_zkr.setText(appZkr.getDetail());
        // A click listener is used rather than a checked-change listener, so this programmatic
        // setChecked on a recycled row does not trigger a save.
        holder.check_zkr.setChecked(appZkr.isChecked());

        holder.check_zkr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               AppZkr appZkr_update = itemsList.get(position);
               appZkr_update.setChecked((holder.check_zkr.isChecked()));
               itemsList.set(position,appZkr_update);
               // Persist the whole list so the checked state survives restarts
               Gson gson = new Gson();
               // The entire list is serialized on every tap; with 10 items, ticking one rewrites
               // all 10 entries.
               String appAzkar = gson.toJson(itemsList);;
              SharedPreferences.Editor editor = mPrefs.edit();
              editor.putString("appAzkar",appAzkar);
              // commit writes to disk synchronously on the UI thread before the listener returns.
              editor.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public void setitemsList(List<AppZkr> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    public class AppAzkarViewHolder extends RecyclerView.ViewHolder {
        TextView txt_zkr;
        CheckBox check_zkr;

        public AppAzkarViewHolder(View view) {
            super(view);
            txt_zkr = view.findViewById(R.id.txt_zkr);
            check_zkr = view.findViewById(R.id.check_zkr);

        }
    }



}
