/*
 * Shows the built-in list of azkar, each with a checked flag, in a RecyclerView and keeps that
 * list in the "Azkary" shared preferences. On the first run the appAzkar key is absent, so the
 * list is read from the screenZkr.json asset, numbered by position, saved back as Gson JSON and
 * handed to the adapter. On later runs the saved JSON is parsed directly. A banner ad is then
 * requested.
 */
package com.velleto.islamicapp.ui.azkary.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.AppAzkarAdupter;
import com.velleto.islamicapp.ui.azkary.db.appZkr.entity.AppZkr;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppZkrFragment extends Fragment {
    //recyclerview
    RecyclerView recycler;
    //adaupter
    AppAzkarAdupter appAzkarAdupter;
    /**
     * Each onCreateView creates this list anew, and exactly one of showData or showDataFromPref
     * fills it before it goes to the adapter.
     */
    List<AppZkr> appZkrList;
    SharedPreferences mPrefs;
    String shared_prefs = "Azkary";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_zkr, container, false);


        recycler = v.findViewById(R.id.recycler);
        //get adaupter
        appAzkarAdupter = new AppAzkarAdupter(getActivity());
        appZkrList = new ArrayList<>();

        //set recycler view attributes
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        //set adaupter
        recycler.setAdapter(appAzkarAdupter);


        //get from shared pref if there is first retrive from json else get it from pref
        //get mPrefs
        mPrefs = getActivity().getSharedPreferences(shared_prefs, Context.MODE_PRIVATE);
        // The literal not_found is a sentinel default, so any stored value, even an empty array,
        // counts as already saved.
        String appAzkarJson = mPrefs.getString("appAzkar", "not_found");
        if (appAzkarJson.equals("not_found")) {
            //read data from json file and add to shared preferance

            try {
                InputStream inputStream = getActivity().getAssets().open("screenZkr.json");
                // Sizes the buffer from available(), reads once, then decodes the bytes with the
                // platform default charset.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String jsonStr = new String(buffer);
                showData(jsonStr);
            } catch (Exception e) {
                // A missing or unreadable asset is only logged, which leaves the list empty.
                e.printStackTrace();
            }
        } else {
            //retrive from pref

            showDataFromPref(appAzkarJson);
        }

        /**
         * admob
         * */
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return v;
    }

    private void showDataFromPref(String json) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zkr_obj = jsonArray.getJSONObject(i);

                // Expects objects with detail, checked and id keys, unlike the asset, which uses a
                // zkr key and has no id.
                String zkr = zkr_obj.getString("detail");
                boolean checked = zkr_obj.getBoolean("checked");
                int id = zkr_obj.getInt("id");
                //add this item to list
                appZkrList.add(new AppZkr(zkr, checked, id));
            }
            //set list to adaupter
            appAzkarAdupter.setitemsList(appZkrList);
        } catch (JSONException e) {
            // If the saved string is malformed, the error is logged and the adapter never receives
            // a list.
            e.printStackTrace();
        }

    }

    private void showData(String json) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zkr_obj = jsonArray.getJSONObject(i);

                String zkr = zkr_obj.getString("zkr");
                // The loop index becomes the id, so the asset's first entry gets id 0, the second
                // id 1, and so on.
                boolean checked = zkr_obj.getBoolean("checked");
                //add this item to list
                appZkrList.add(new AppZkr(zkr, checked, i));
            }

            //get Azkar Fromlist and add to shared Pref
            Gson gson = new Gson();
            // The whole list is serialized and stored under appAzkar with commit, so later views
            // take the preference branch instead of reading the asset.
            String jsonStr = gson.toJson(appZkrList);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("appAzkar", jsonStr);
            editor.commit();
            //set list to adaupter
            appAzkarAdupter.setitemsList(appZkrList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
