/*
 * Shows the user's own azkar from the Room database "ZkrDB" and lets each row be shared, edited or
 * deleted. Tapping a row toggles its action bar. Delete and edit each build an AlertDialog whose
 * confirm button writes to the database first, then changes itemsList at the row's bound position
 * and refreshes the whole list. Each adapter instance builds its own database handle in its
 * constructor, with main-thread queries allowed because the DAO calls run inside click listeners.
 * The list passed in is kept by reference, so deletions and edits here change the caller's list
 * too.
 */
package com.velleto.islamicapp.ui.azkary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.ui.azkary.db.myZkr.ZkrAppDatabase;
import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;
import com.velleto.islamicapp.ui.azkary.fragments.AzkaryFragment;

import java.util.ArrayList;
import java.util.List;

public class AzkaryAdupter extends RecyclerView.Adapter<AzkaryAdupter.AzkaryViewHolder> {
    /**
     * Empty by default, so the context-only constructor shows no rows until setitemsList supplies
     * data.
     */
    private List<MyZkr> itemsList = new ArrayList<>();
    private Context context;
    AzkaryFragment azkaryFragment = new AzkaryFragment();
    private ZkrAppDatabase zkrAppDatabase;

    public AzkaryAdupter( Context context) {
        this.context = context;
        // This is the same database name the add popup uses, so rows added there are read and
        // written through this handle.
        zkrAppDatabase = Room.databaseBuilder(context.getApplicationContext(),
                ZkrAppDatabase.class, "ZkrDB").allowMainThreadQueries().build();
    }

    public AzkaryAdupter( List<MyZkr> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;

        zkrAppDatabase = Room.databaseBuilder(context.getApplicationContext(),
                ZkrAppDatabase.class, "ZkrDB").allowMainThreadQueries().build();


    }

    @Override
    public AzkaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AzkaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_zkr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AzkaryViewHolder holder, int position) {
        // The listeners below capture myZkr and position as of this bind; the full refreshes after
        // delete and edit rebind every row and keep them current.
        MyZkr myZkr = itemsList.get(position);
        holder.txt_zkr.setText(myZkr.getDetail());
        // Tapping an item toggles its action bar (share / edit / delete)
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Flips the bar between GONE and VISIBLE; any other visibility is left as it is.
                if (holder.zkr_click.getVisibility() == View.GONE) {
                    holder.zkr_click.setVisibility(View.VISIBLE);
                } else if (holder.zkr_click.getVisibility() == View.VISIBLE) {
                    holder.zkr_click.setVisibility(View.GONE);
                }
            }
        });

        holder.zkr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Deletion waits for confirmation in a dialog, so nothing is removed on this tap.
                deleteZkr(myZkr,position,context);
            }
        });
        holder.zkr_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                updateZkr(true,myZkr,position,context);
                notifyDataSetChanged();
            }
        });
        holder.zkr_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Sends the row's text as plain text with the app name as subject; createChooser
                // makes the system show an app picker titled "Share Using" every time instead of
                // using a default app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody =   myZkr.getDetail();
                String shareSubject = context.getString(R.string.app_name);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                context.startActivity(Intent.createChooser(sendIntent, "Share Using"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public void setitemsList(List<MyZkr> itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }

    private void deleteZkr(MyZkr myZkr,int position,Context context) {
        // The layout is inflated without a parent because the AlertDialog attaches it through
        // setView.
        View dialogView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_delete_zkr, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        TextView txt_title = dialogView.findViewById(R.id.txt_title);
        TextView txt_zkr = dialogView.findViewById(R.id.txt_zkr);
        Button btn_delete = dialogView.findViewById(R.id.btn_delete);
        Button btn_back = dialogView.findViewById(R.id.btn_back);
        txt_zkr.setText(myZkr.getDetail());
        final AlertDialog alertDialog = builder.create();
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The row is removed from the database before it is removed from the list, and
                // only then does the dialog close.
                zkrAppDatabase.getZkrDAO().deleatZkr(myZkr);
                // With an int argument, List.remove drops by index and shifts every later item up
                // by one; deleting position 2 of 5 leaves 4 items, with the old positions 3 and 4
                // now at 2 and 3.
                itemsList.remove(position);
                Toast.makeText(context, "تم الحذف", Toast.LENGTH_SHORT).show();
                alertDialog.cancel();
                // A full refresh is needed rather than a single-item notice, because each
                // remaining row's listeners captured its old position and must be rebound.
                notifyDataSetChanged();

            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();

    }

    /**
     * Opens an edit dialog for one row. When isUpdate is true and myZkr is set, the field is
     * pre-filled with the current text and the save button is relabelled. Saving then needs text
     * that is not blank after trimming.
     */
    private void updateZkr(boolean isUpdate,MyZkr myZkr,int position,Context context) {
        View dialogView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_add_zkr, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        TextView txt_title = dialogView.findViewById(R.id.txt_title);
        EditText edit_zkr = dialogView.findViewById(R.id.edit_zkr);
        Button btn_save = dialogView.findViewById(R.id.btn_save);
        Button btn_back = dialogView.findViewById(R.id.btn_back);
        txt_title.setText(!isUpdate ? "إضافة أذكار/أدعية" + "خاصة" : "تعديل الذكر/الدعاء");
        if (isUpdate && myZkr != null) {
            btn_save.setText("تعديل");
            edit_zkr.setText(myZkr.getDetail());
        }
        final AlertDialog alertDialog = builder.create();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                String zkr = edit_zkr.getText().toString().trim();
                if (isUpdate && myZkr != null) {
                    if (zkr != null && !zkr.isEmpty()) {
                        // This replaces the adapter's database field with a new instance for the
                        // same "ZkrDB" name, closing the one it replaces.
                        zkrAppDatabase.close();
                        zkrAppDatabase = Room.databaseBuilder(context.getApplicationContext(),
                                ZkrAppDatabase.class, "ZkrDB").allowMainThreadQueries().build();
                        // Builds a fresh item from the new text and the stored item's id, so the
                        // update refers to the existing item instead of adding one; the same
                        // object then replaces the list entry.
                        MyZkr myzkr_update = new MyZkr(zkr,myZkr.getId());
                        zkrAppDatabase.getZkrDAO().updateZkr(myzkr_update);
                        Toast.makeText(context, "تم تعديل بنجاح", Toast.LENGTH_SHORT).show();
                        itemsList.set(position,myzkr_update);
                        notifyDataSetChanged();
                        alertDialog.cancel();
                    } else {
                        // Blank input, such as only spaces, is refused; the dialog stays open and
                        // the stored text is unchanged.
                        Toast.makeText(context, "لا يمكن التعديل الى نص فارغ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();

    }


    public class AzkaryViewHolder extends RecyclerView.ViewHolder {
        TextView txt_zkr;
        TextView zkr_share;
        TextView zkr_edit;
        TextView zkr_delete;
        /**
         * Container for the share, edit and delete actions that a row tap shows or hides.
         */
        LinearLayout zkr_click;

        public AzkaryViewHolder(View view) {
            super(view);
            txt_zkr = view.findViewById(R.id.txt_zkr);
            zkr_share = view.findViewById(R.id.zkr_share);
            zkr_delete = view.findViewById(R.id.zkr_delete);
            zkr_edit = view.findViewById(R.id.zkr_edit);
            zkr_click = view.findViewById(R.id.zkr_click);
        }
    }


}
