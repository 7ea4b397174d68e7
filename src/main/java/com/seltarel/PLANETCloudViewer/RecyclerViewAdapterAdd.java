/*
 * Lists account names offered for sharing. Tapping a row's add button copies that account into the
 * activity's added_user_accout field and sets the application-wide add-share flag. Each row stores
 * its own index as text, which quick_add parses back to find the account in mData.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;

public class RecyclerViewAdapterAdd extends RecyclerView.Adapter<RecyclerViewAdapterAdd.MyViewHolder>
{

    /**
     * view and vHolder hold only the most recently inflated row.
     */
    View view;
    private ArrayList<String> mData;
    private RestoreAllData global ;
    private CreateAddUserToShareListRecycleView recycleViewParent ;
    private Activity activity;
    MyViewHolder vHolder;

    public RecyclerViewAdapterAdd(Activity activity, CreateAddUserToShareListRecycleView c, ArrayList<String> data)
    {
            mData = data;
            recycleViewParent = c;
            this.activity = activity;
            // The activity's Application must be a RestoreAllData, or this cast throws.
            global = (RestoreAllData) this.activity.getApplication();
    }
    @NonNull
    @Override
    public RecyclerViewAdapterAdd.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_add, parent, false);
        vHolder = new RecyclerViewAdapterAdd.MyViewHolder(view);
        return vHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterAdd.MyViewHolder myViewHolder, int position) {
        // The index is written as text, so the row at position 3 holds "3" for quick_add to read.
        myViewHolder.quick_add_id.setText(""+position);
        myViewHolder.wanna_share_user_account.setText(mData.get(position));
        myViewHolder.quick_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    quick_add(v);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set after every tap, including one where quick_add threw JSONException.
                global.setAddShareFlag(true);
            }
        });
    }
    /**
     * v is the tapped quick_add_btn, and findViewById searches only its subtree, so quick_add_id
     * must sit inside the button layout. The EditText, by contrast, is looked up in the whole
     * activity.
     */
    public void quick_add(View v) throws JSONException {

        EditText added_user_accout = activity.findViewById(R.id.added_user_accout);
        TextView quick_add_id = v.findViewById(R.id.quick_add_id);
         added_user_accout.setText(mData.get(Integer.parseInt(quick_add_id.getText().toString())));
    }
    @Override
    public int getItemCount() {

           return mData.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView wanna_share_user_account;
        LinearLayout quick_add_btn;
        TextView quick_add_id;

            public MyViewHolder(@NonNull View itemView){
            super(itemView);

            wanna_share_user_account = itemView.findViewById(R.id.wanna_share_user_account);
            quick_add_id = itemView.findViewById(R.id.quick_add_id);
            quick_add_btn = itemView.findViewById(R.id.quick_add_btn);
        }
    }
}
