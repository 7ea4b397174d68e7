/*
 * Shows a single card for one shared device, chosen from jsonArrayList by the index held in
 * touch_id. Inside the card sits a nested RecyclerView whose RecyclerViewAdapterUser receives this
 * adapter, the same list and touch_id. onCreateViewHolder inflates the card and wires up the
 * nested list. onBindViewHolder then reads the chosen device's modelname and users array to set
 * the picture, the model text, the share count and the add-user button. The nested RecyclerView is
 * kept in a field that both methods use, so binding works on the view made by the latest creation.
 * The move, delete and shareAccountDelete methods only notify RecyclerView and do not change the
 * list.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserShareListRecycleView extends RecyclerView.Adapter<CreateUserShareListRecycleView.viewHolder> implements ItemTouchHelperAdapter {

    /**
     * Device entry chosen by touch_id; it is overwritten on every bind.
     */
    JSONObject select_shared_device;
    private Activity activity;
    private RecyclerView myrecycleview;

    /**
     * Shared by reference with the nested adapter, so both work on the same device objects; the
     * index held in touch_id must exist in it.
     */
    private ArrayList<JSONObject> jsonArrayList;
    private RecyclerViewAdapterUser adapterMember;

    /**
     * Decimal string used as a list index; for example "2" selects the third device.
     */
    private String touch_id;


    /**
     * Keeps references only; the list passed in is not copied.
     */
    CreateUserShareListRecycleView(Activity activity, ArrayList<JSONObject> jsonArrayList, String touch_id){
        this.activity = activity;
        this.jsonArrayList = jsonArrayList;
        this.touch_id = touch_id;
    }


    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_user_detail, parent, false);

        // The nested list lives inside the inflated card, so it is found here and stored for
        // onBindViewHolder to use.
        myrecycleview = view.findViewById(R.id.userList);

        // The nested adapter gets this adapter as well as the same list and touch_id. The parent's
        // context is cast to Activity, so the RecyclerView has to be hosted in an Activity context
        // or the cast throws.
        adapterMember = new RecyclerViewAdapterUser(this,activity, jsonArrayList, ((Activity) parent.getContext()), touch_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        myrecycleview.setLayoutManager(layoutManager);
        myrecycleview.setAdapter(adapterMember);
        // A zero change duration makes updated rows in the nested list swap at once, with no
        // cross-fade; requireNonNull throws if the item animator has been removed.
        Objects.requireNonNull(myrecycleview.getItemAnimator()).setChangeDuration(0);

        return new viewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        JSONArray user_account = new JSONArray();
        try {

            // The row position is ignored because there is one row. touch_id must parse as an int
            // within the list bounds, because a NumberFormatException or IndexOutOfBoundsException
            // is not caught by the JSONException handler below.
            int positionIndex = Integer.parseInt(touch_id);
            select_shared_device = jsonArrayList.get(positionIndex);

            System.out.println("select_shared_device :" + select_shared_device);
            // A device without a users array throws JSONException here, which leaves the card only
            // partly bound.
            user_account = jsonArrayList.get(positionIndex).getJSONArray("users");

            Log.d("onBindViewHolder[jsonArrayList]", jsonArrayList.toString());
            Log.d("onBindViewHolder[userAccount]", user_account.toString());

            //Display Device picture
            switch (select_shared_device.getString("modelname")) {
                // modelname must match a case exactly, including case, to pick its device photo;
                // any name not listed falls through to the default image.
                case "GS-4210-24T2S":
                    holder.model_pic.setImageResource(R.drawable.gs421024t2s);
                    break;

                case "GS-4210-16T2S":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_16t2s);
                    break;

                case "GS-4210-8P2S":
                    holder.model_pic.setImageResource(R.drawable.gs42108p2s);
                    break;
                case "GS-4210-24PL4C":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
                    break;

                case "IGS-6325-8UP2S2X":
                    holder.model_pic.setImageResource(R.drawable.igs_6325_8up2s2x);
                    break;

                case "GS-6320-24UP2T2XV":
                    holder.model_pic.setImageResource(R.drawable.gs_6320_24up2t2xv);
                    break;
                case "GS-4210-24P4C":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24p4c);
                    break;
                case "GS-4210-16P2S":
                    holder.model_pic.setImageResource(R.drawable.gs421016p2s);
                    break;
                case "IGS-10020HPT":
                    holder.model_pic.setImageResource(R.drawable.igs10020hpt);
                    break;
                case "IGS-10020MT":
                    holder.model_pic.setImageResource(R.drawable.igs10020mt);
                    break;
                case "IGS-20040MT":
                    holder.model_pic.setImageResource(R.drawable.igs_20040mt_v2);
                    break;
                case "IGS-20160HPT":
                    holder.model_pic.setImageResource(R.drawable.igs_20160hpt);
                    break;
                case "IGS-5225-4P2S":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_4p2s);
                    break;
                case "VR-100":
                    holder.model_pic.setImageResource(R.drawable.vr100);
                    break;
                case "GS-4210-24T4S":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24t4s);
                    break;
                case "GS-4210-24T4SR":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24t4sr);
                    break;
                case "GS-5220-24UPL4XV":
                    holder.model_pic.setImageResource(R.drawable.gs_5220_24upl4xv_v3);
                    break;
                case "GS-5220-24UPL4XVR":
                    holder.model_pic.setImageResource(R.drawable.gs_5220_24upl4xvr_v3);
                    break;
                case "MGSW-28240F":
                    holder.model_pic.setImageResource(R.drawable.mgsw_28240f_v3);
                    break;
                case "WGS-4215-8P2S":
                    holder.model_pic.setImageResource(R.drawable.wgs_4215_8p2s);
                    break;
                case "WGS-4215-8T2S":
                    holder.model_pic.setImageResource(R.drawable.wgs_4215_8t2s);
                    break;
                case "IGS-801M":
                    holder.model_pic.setImageResource(R.drawable.igs801m);
                    break;
                case "IGS-5225-4T2S":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_4t2s_v2);
                    break;
                case "IGS-5225-8T2S2X":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_8t2s2x_v3);
                    break;
                case "IGS-5225-8P2S2X":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_8p2s2x);
                    break;
                case "IGS-6325-20T4C4X":
                    holder.model_pic.setImageResource(R.drawable.igs_6325_20t4c4x);
                    break;
                case "IGS-6325-24P4X":
                    holder.model_pic.setImageResource(R.drawable.igs_6325_24p4x);
                    break;
                case "GSD-1002M":
                    holder.model_pic.setImageResource(R.drawable.gsd_1002m_v2);
                    break;
                case "GS-4210-8HP2S":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_8hp2s);
                    break;
                case "GS-4210-8P2T2S":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_8p2t2s_v2);
                    break;
                case "GS-4210-16UP4C":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_16up4c_v2);
                    break;
                case "GS-4210-24HP2C":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24hp2c);
                    break;
                case "GS-4210-24UP4C":
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24up4c_v2);
                    break;
                case "IGS-4215-4P4T2S":
                    holder.model_pic.setImageResource(R.drawable.igs_4215_4p4t2s);
                    break;
                case "IGS-4215-4P4T":
                    holder.model_pic.setImageResource(R.drawable.igs_4215_4p4t);
                    break;
                case "IGS-4215-8P2T2S":
                    holder.model_pic.setImageResource(R.drawable.igs_4215_8p2t2s);
                    break;
                case "IGS-5225-8P4S":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_8p4s_v4);
                    break;
                case "IGS-5225-8P2T2S":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_8p2t2s_v3);
                    break;
                case "IGS-5225-8P2T4S":
                    holder.model_pic.setImageResource(R.drawable.igs_5225_8p2t4s);
                    break;
                case "MGSD-10080F":
                    holder.model_pic.setImageResource(R.drawable.mgsd_10080f_v2);
                    break;
                case "WGS-4215-8T":
                    holder.model_pic.setImageResource(R.drawable.wgs_4215_8t);
                    break;
                case "WGS-4215-8HP2S":
                    holder.model_pic.setImageResource(R.drawable.wgs_4215_8hp2s);
                    break;
                case "WGS-4215-16P2S":
                    holder.model_pic.setImageResource(R.drawable.wgs_4215_16p2s);
                    break;
                case "WGS-5225-8UP2SV":
                    holder.model_pic.setImageResource(R.drawable.wgs_5225_8up2sv);
                    break;
                case "WGS-804HPT":
                    holder.model_pic.setImageResource(R.drawable.wgs_804hpt);
                    break;
                case "GS-4210-48P4S":
                    holder.model_pic.setImageResource(R.drawable.box_gs_4210_48p4sv2);
                    break;
                case "GS-4210-48T4S":
                    holder.model_pic.setImageResource(R.drawable.box_gs_4210_48t4sv2);
                    break;
                case "GS-6320-8P2X":
                    holder.model_pic.setImageResource(R.drawable.box_gs_6320_8p2x);
                    break;
                case "VR-300":
                    holder.model_pic.setImageResource(R.drawable.box_vr_300);
                    break;
                case "VR-300P":
                    holder.model_pic.setImageResource(R.drawable.box_vr_300p);
                    break;
                case "VR-300PW5":
                    holder.model_pic.setImageResource(R.drawable.box_vr_300pw5);
                    break;
                case "VR-300PW6A":
                    holder.model_pic.setImageResource(R.drawable.box_vr_300pw6a);
                    break;
                case "VR-300W5":
                    holder.model_pic.setImageResource(R.drawable.box_vr_300w5);
                    break;
                case "VR-300W6A":
                    holder.model_pic.setImageResource(R.drawable.box_vr_300w6a);
                    break;

                // Any model not listed, including a name that differs only in letter case, shows
                // the GS-4210-24PL4C picture.
                default:
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
            }

            // modelname was already read by the switch, so this second read succeeds whenever it
            // is reached.
            holder.model_name.setText(select_shared_device.getString("modelname"));

            // For example, 3 users shows "Shared to 3 accounts", while an empty users array shows
            // "Not Shared".
            if(user_account.length()>0){
                holder.shared_message.setText("Shared to " + user_account.length() + " accounts");
            }else{
                holder.shared_message.setText("Not Shared");
            }

            // Sharing is capped at five accounts: with 4 users the button stays enabled, and with
            // 5 or more it is disabled and given the disabled background. Both branches set the
            // state explicitly, because a rebound holder may still carry the other state.
            if(user_account.length() >= 5){
                holder.add_new_user_btn.setEnabled(false);

                holder.add_new_user_btn.setBackgroundResource(R.drawable.disabled_login_background);
            }else{
                holder.add_new_user_btn.setEnabled(true);
                holder.add_new_user_btn.setBackgroundResource(R.drawable.button_login_background);
            }

            // A new listener is attached on each bind and replaces the previous one.
            holder.add_new_user_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.d("add_new_user_btn", "succeed!!!");
                    DeviceShareList2UserShareList(view);
                }
            });

            // Attaching the member adapter again makes the nested RecyclerView drop its current
            // views and lay out afresh from the shared list.
            myrecycleview.setAdapter(adapterMember);

        }catch (JSONException e){
            // A missing key only prints the stack trace; views that were already set keep their
            // values.
            e.printStackTrace();
        }
    }

    //Item view holder
    public static class viewHolder extends RecyclerView.ViewHolder{
        /**
         * The same R.id.userList view that onCreateViewHolder stores in myrecycleview.
         */
        RecyclerView user_account;
        ImageView model_pic;
        TextView model_name;
        TextView shared_message;
        Button add_new_user_btn;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            user_account = itemView.findViewById(R.id.userList);
            model_pic = itemView.findViewById(R.id.model_pic);
            model_name = itemView.findViewById(R.id.model_name);
            shared_message = itemView.findViewById(R.id.shared_message);
            add_new_user_btn = itemView.findViewById(R.id.add_new_user_btn);
        }
    }


    /**
     * Opens ShareAddActivity with no extras; the clicked view is not read.
     */
    public void DeviceShareList2UserShareList(View view) {
        Intent intent = new Intent(activity, ShareAddActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only animates the move; jsonArrayList keeps its order here.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition,toPosition);
    }

    /**
     * Only signals the removal to RecyclerView; jsonArrayList is not changed here.
     */
    @Override
    public void onItemDelete(int position) {
        notifyItemRemoved(position);
    }

    public void shareAccountDelete(){
        // Rebinding the single row recomputes the share count and the button state from the users
        // array as it now stands.
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Reports exactly one card, for the touch_id device, whatever the list's size; an empty
        // list still reports one row.
        return 1;//return the item count
    }
}
