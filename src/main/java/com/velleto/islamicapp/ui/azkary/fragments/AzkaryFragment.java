/*
 * Lists the user's own azkar from the ZkrDB Room database and lets the user add or edit them
 * through one dialog. onCreateView opens the database with main-thread queries allowed, loads all
 * rows into myZkrArrayList and gives that list to an AzkaryAdupter; the floating button opens the
 * dialog in add mode. addAndUpdateZkr inserts or updates the text, reloads every row from the
 * database and pushes the new list to the adapter before closing the dialog. A banner ad is
 * requested on each view creation.
 */
package com.velleto.islamicapp.ui.azkary.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.AzkaryAdupter;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrAppDatabase;
import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

import java.util.ArrayList;

public class AzkaryFragment extends Fragment {


    private RecyclerView recycler;
    private AzkaryAdupter azkaryAdupter;
    private FloatingActionButton floatingActionButton;
    /**
     * Reassigned in the update path of addAndUpdateZkr, so later calls use whichever instance was
     * built last.
     */
    private ZkrAppDatabase zkrAppDatabase;
    /**
     * Reloaded in full after each change; positions in it must match the adapter's rows, because
     * an edit replaces the entry at pos.
     */
    private ArrayList<MyZkr> myZkrArrayList = new ArrayList<>();
    //room databse


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_azkary, container, false);
        //set recyclerview
        recycler = v.findViewById(R.id.recycler);
         //set floating button
        floatingActionButton=v.findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add mode passes no existing item and pos -1, which only the update branch reads.
                addAndUpdateZkr(false,null,-1,getActivity());
            }
        });
        //set room db
        zkrAppDatabase = Room.databaseBuilder(getActivity().getApplicationContext(),
                ZkrAppDatabase.class,
                "ZkrDB")
                .allowMainThreadQueries()
                .build();

        //get allzkar from db; the field outlives a recreated view, so it is emptied first
        myZkrArrayList.clear();
        // Runs on the calling main thread, which allowMainThreadQueries permits; an empty table
        // shows an empty list.
        myZkrArrayList.addAll(zkrAppDatabase.getZkrDAO().getAzkar());

        //set recyclerview
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        azkaryAdupter = new AzkaryAdupter(getActivity());
        recycler.setAdapter(azkaryAdupter);
        azkaryAdupter.setitemsList(myZkrArrayList);

        /**
         * admob
         * */
       // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getActivity(), status -> {});
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return v;
    }
    /**
     * isUpdate with a non-null myZkr selects edit mode, which prefills the text and reuses myZkr's
     * id; pos is that item's index in myZkrArrayList and is read only in edit mode. Any other
     * combination adds a new row. The dialog stays open on empty input and closes only after a
     * successful save or a cancel.
     */
    public void addAndUpdateZkr(boolean isUpdate,MyZkr myZkr,int pos,Context context){
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_add_zkr,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        //get views from view
        //txt_title
        TextView textViewTitle=view.findViewById(R.id.txt_title);
        //edit_zkr
        EditText editTextAddZkr=view.findViewById(R.id.edit_zkr);
        //btn_save
        Button btnSave=view.findViewById(R.id.btn_save);
        Button btnCancel=view.findViewById(R.id.btn_back);
        //set attributes title
        textViewTitle.setText(!isUpdate?"إضافة أذكار/أدعيةخاصة":"تعديل الذكر/الدعاء");
        // if update
        if (isUpdate &&myZkr!=null){

            btnSave.setText("تعديل");

            editTextAddZkr.setText(myZkr.getDetail());
        }

        AlertDialog alertDialog=builder.create();
        //handel on clik save button
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so text made only of spaces counts as empty and is rejected
                // with a toast.
                String zkrStr=editTextAddZkr.getText().toString().trim();
                if (isUpdate &&myZkr!=null){
                    //update existing zkr

                    if (zkrStr==null||zkrStr.isEmpty()){
                        Toast.makeText(context, "لا يمكن التعديل الى نص فارغ", Toast.LENGTH_SHORT).show();
                    }else {
                        // The current database is closed and a new one is opened on the same ZkrDB
                        // file before the update runs.
                        zkrAppDatabase.close();
                        zkrAppDatabase = Room.databaseBuilder(context.getApplicationContext(),
                                ZkrAppDatabase.class,
                                "ZkrDB")
                                .allowMainThreadQueries()
                                .build();
                       // Builds a new MyZkr with the old id and the new text; updateZkr finds its
                       // row by that id.
                       MyZkr  newZkr=new MyZkr(zkrStr,myZkr.getId());
                                zkrAppDatabase.getZkrDAO().updateZkr(newZkr);

                                Toast.makeText(context, "تم تعديل بنجاح", Toast.LENGTH_SHORT).show();

                                //update item in list
                        myZkrArrayList =new ArrayList<>();
                        myZkrArrayList.addAll(zkrAppDatabase.getZkrDAO().getAzkar());
                        // The reloaded list already holds the edited row at pos, so it is replaced there, not
                        // added again.
                        myZkrArrayList.set(pos,newZkr);
                        // Edit mode builds and attaches a fresh adapter, unlike add mode, which
                        // reuses the existing one.
                        azkaryAdupter=new AzkaryAdupter(context);
                        azkaryAdupter.setitemsList(myZkrArrayList);
                        recycler.setAdapter(azkaryAdupter);
                        azkaryAdupter.notifyDataSetChanged();
                        alertDialog.cancel();
                    }

                }else{
                    //add new zkr to the dp
                    //check if there is text
                    if (zkrStr==null||zkrStr.isEmpty()){
                        Toast.makeText(context, "لم بتم أضافة نص للحفظ", Toast.LENGTH_SHORT).show();
                    }else{
                        // set the data to MyZkr
                        long zkrid=  zkrAppDatabase.getZkrDAO().addZkr(new MyZkr(zkrStr,0));
                        MyZkr myZkrAdded=  zkrAppDatabase.getZkrDAO().getZkr(zkrid);
                        // If the row cannot be read back, no toast appears and the dialog stays
                        // open.
                        if (myZkrAdded!=null){
                            Toast.makeText(context, "تم الأضافة بنجاح", Toast.LENGTH_SHORT).show();

                            //add everything to list and update
                            myZkrArrayList =new ArrayList<>();
                            myZkrArrayList.addAll(zkrAppDatabase.getZkrDAO().getAzkar());
                            azkaryAdupter.setitemsList(myZkrArrayList);
                            //now dismiss dialog
                            alertDialog.cancel();
                        }
                    }

                }
            }
        });
        //handel cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.cancel();
            }
        });
        //show alert dialog
                alertDialog.show();

    }
}
