/*
 * Turns a list of device JSON objects into RecyclerView rows. Each row shows the model name, the
 * description, a compact uptime, a model picture, optional PoE usage and an online or offline
 * look. onCreateViewHolder inflates item_device, viewHolder caches its child views, and
 * onBindViewHolder fills them from jsonArrayList at the given position. Tapping an online row
 * calls Ganesh, which reads the row's hidden position text back, stores it in the RestoreAllData
 * application object and starts ThirdActivity. The drag and swipe callbacks onItemMove and
 * onItemDelete edit the same list, then notify RecyclerView so the rows stay in step with it.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateDeviceListRecycleView extends RecyclerView.Adapter<CreateDeviceListRecycleView.viewHolder>
        implements ItemTouchHelperAdapter
{
    /**
     * The list every row is bound from and counted by. The constructor and onChange replace this
     * empty starting list with the caller's list.
     */
    private ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();

    private List<List<String>> arrayDeviceList;
    private Activity activity;

    SecondActivity secondActivity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private viewPagerAdapter viewPagerAdapter;
    private JSONArray jsonArray;

    /**
     * The list reference is kept, not copied, so moves and deletes made here also change the list
     * the caller passed in.
     */
    CreateDeviceListRecycleView(Activity activity,ArrayList<JSONObject> jsonArrayList)
    {
        this.activity = activity;
        this.jsonArrayList = jsonArrayList;
    }

    @Override
    public CreateDeviceListRecycleView.viewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View view = layoutInflater.inflate(R.layout.item_device,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreateDeviceListRecycleView.viewHolder holder, int position)
    {
        JSONObject jsonObject;
        try {
            // Any missing key makes getString or getInt throw JSONException, which ends the bind
            // in the catch below. A recycled row then keeps whatever the earlier binding left in
            // its views.
            jsonObject = jsonArrayList.get(position);
            holder.ModelName_str.setText(jsonObject.getString("modelname"));
            holder.Location_str.setText(jsonObject.getString("description"));


            /* Calculate SYS Time */
            long timeDays,timeHours,timeMins,timeSeconds,time;

            // Uptime is in seconds and is split by dividing, then subtracting what each unit used.
            // For example, 90061 gives 1 day with 3661 left, then 1 hour with 61 left, then 1
            // minute with 1 second left.
            time = jsonObject.getInt("uptime");
            timeDays = time/86400;
            time -= (timeDays*86400);

            timeHours = time/3600;
            time -= (timeHours*3600);

            timeMins = time/60;
            time -= (timeMins*60);

            timeSeconds = time;

            // Only the two largest units are shown: 90061 shows "1d1h", 3661 shows "1h1m", 61
            // shows "1m1s" and 0 shows "0m0s".
            if(timeDays > 0) {
                holder.Sys_time_str.setText(timeDays + "d" + timeHours + "h");
            }else{
                if(timeHours > 0) {
                    holder.Sys_time_str.setText(timeHours + "h" + timeMins + "m");
                }else{
                    holder.Sys_time_str.setText(timeMins + "m" + timeSeconds + "s");
                }
            }

            // A string switch matches the model name exactly and is case sensitive, so any name
            // not listed here falls through to the default picture.
            switch (jsonObject.getString("modelname")) {
                case "GS-4210-24T2S":
                    holder.Model_pic.setImageResource(R.drawable.gs421024t2s);
                    break;
                case "GS-4210-16T2S":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_16t2s);
                    break;
                case "GS-4210-8P2S":
                    holder.Model_pic.setImageResource(R.drawable.gs42108p2s);
                    break;
                case "GS-4210-24PL4C":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
                    break;
                case "IGS-6325-8UP2S2X":
                    holder.Model_pic.setImageResource(R.drawable.igs_6325_8up2s2x);
                    break;
                case "GS-6320-24UP2T2XV":
                    holder.Model_pic.setImageResource(R.drawable.gs_6320_24up2t2xv);
                    break;
                case "GS-4210-24P4C":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24p4c);
                    break;
                case "GS-4210-16P2S":
                    holder.Model_pic.setImageResource(R.drawable.gs421016p2s);
                    break;
                case "IGS-10020HPT":
                    holder.Model_pic.setImageResource(R.drawable.igs10020hpt);
                    break;
                case "IGS-10020MT":
                    holder.Model_pic.setImageResource(R.drawable.igs10020mt);
                    break;
                case "IGS-20040MT":
                    holder.Model_pic.setImageResource(R.drawable.igs_20040mt_v2);
                    break;
                case "IGS-20160HPT":
                    holder.Model_pic.setImageResource(R.drawable.igs_20160hpt);
                    break;
                case "IGS-5225-4P2S":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_4p2s);
                    break;
                case "VR-100":
                    holder.Model_pic.setImageResource(R.drawable.vr100);
                    break;
                case "GS-4210-24T4S":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24t4s);
                    break;
                case "GS-4210-24T4SR":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24t4sr);
                    break;
                case "GS-5220-24UPL4XV":
                    holder.Model_pic.setImageResource(R.drawable.gs_5220_24upl4xv_v3);
                    break;
                case "GS-5220-24UPL4XVR":
                    holder.Model_pic.setImageResource(R.drawable.gs_5220_24upl4xvr_v3);
                    break;
                case "MGSW-28240F":
                    holder.Model_pic.setImageResource(R.drawable.mgsw_28240f_v3);
                    break;
                case "WGS-4215-8P2S":
                    holder.Model_pic.setImageResource(R.drawable.wgs_4215_8p2s);
                    break;
                case "WGS-4215-8T2S":
                    holder.Model_pic.setImageResource(R.drawable.wgs_4215_8t2s);
                    break;
                case "IGS-801M":
                    holder.Model_pic.setImageResource(R.drawable.igs801m);
                    break;
                case "IGS-5225-4T2S":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_4t2s_v2);
                    break;
                case "IGS-5225-8T2S2X":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_8t2s2x_v3);
                    break;
                case "IGS-5225-8P2S2X":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_8p2s2x);
                    break;
                case "IGS-6325-20T4C4X":
                    holder.Model_pic.setImageResource(R.drawable.igs_6325_20t4c4x);
                    break;
                case "IGS-6325-24P4X":
                    holder.Model_pic.setImageResource(R.drawable.igs_6325_24p4x);
                    break;
                case "GSD-1002M":
                    holder.Model_pic.setImageResource(R.drawable.gsd_1002m_v2);
                    break;
                case "GS-4210-8HP2S":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_8hp2s);
                    break;
                case "GS-4210-8P2T2S":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_8p2t2s_v2);
                    break;
                case "GS-4210-16UP4C":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_16up4c_v2);
                    break;
                case "GS-4210-24HP2C":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24hp2c);
                    break;
                case "GS-4210-24UP4C":
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24up4c_v2);
                    break;
                case "IGS-4215-4P4T2S":
                    holder.Model_pic.setImageResource(R.drawable.igs_4215_4p4t2s);
                    break;
                case "IGS-4215-4P4T":
                    holder.Model_pic.setImageResource(R.drawable.igs_4215_4p4t);
                    break;
                case "IGS-4215-8P2T2S":
                    holder.Model_pic.setImageResource(R.drawable.igs_4215_8p2t2s);
                    break;
                case "IGS-5225-8P4S":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_8p4s_v4);
                    break;
                case "IGS-5225-8P2T2S":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_8p2t2s_v3);
                    break;
                case "IGS-5225-8P2T4S":
                    holder.Model_pic.setImageResource(R.drawable.igs_5225_8p2t4s);
                    break;
                case "MGSD-10080F":
                    holder.Model_pic.setImageResource(R.drawable.mgsd_10080f_v2);
                    break;
                case "WGS-4215-8T":
                    holder.Model_pic.setImageResource(R.drawable.wgs_4215_8t);
                    break;
                case "WGS-4215-8HP2S":
                    holder.Model_pic.setImageResource(R.drawable.wgs_4215_8hp2s);
                    break;
                case "WGS-4215-16P2S":
                    holder.Model_pic.setImageResource(R.drawable.wgs_4215_16p2s);
                    break;
                case "WGS-5225-8UP2SV":
                    holder.Model_pic.setImageResource(R.drawable.wgs_5225_8up2sv);
                    break;
                case "WGS-804HPT":
                    holder.Model_pic.setImageResource(R.drawable.wgs_804hpt);
                    break;
                case "GS-4210-48P4S":
                    holder.Model_pic.setImageResource(R.drawable.box_gs_4210_48p4sv2);
                    break;
                case "GS-4210-48T4S":
                    holder.Model_pic.setImageResource(R.drawable.box_gs_4210_48t4sv2);
                    break;
                case "GS-6320-8P2X":
                    holder.Model_pic.setImageResource(R.drawable.box_gs_6320_8p2x);
                    break;
                case "VR-300":
                    holder.Model_pic.setImageResource(R.drawable.box_vr_300);
                    break;
                case "VR-300P":
                    holder.Model_pic.setImageResource(R.drawable.box_vr_300p);
                    break;
                case "VR-300PW5":
                    holder.Model_pic.setImageResource(R.drawable.box_vr_300pw5);
                    break;
                case "VR-300PW6A":
                    holder.Model_pic.setImageResource(R.drawable.box_vr_300pw6a);
                    break;
                case "VR-300W5":
                    holder.Model_pic.setImageResource(R.drawable.box_vr_300w5);
                    break;
                case "VR-300W6A":
                    holder.Model_pic.setImageResource(R.drawable.box_vr_300w6a);
                    break;
                default:
                    // Unknown models get the same picture as GS-4210-24PL4C.
                    holder.Model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
                    break;
            }

            // A poeFlag of 1 shows the PoE block, and any other value hides it.
            if(jsonObject.getInt("poeFlag") == 1){
                holder.linearLayout_poe.setVisibility(View.VISIBLE);
                int poeTenthWatts = jsonObject.getInt("poe_total_usage");
                // The usage is read as tenths of a watt and split with integer division and
                // remainder. For example, 1234 becomes "123.4W" and 7 becomes "0.7W".
                holder.poe_usage_watts.setText(poeTenthWatts/10 + "." + poeTenthWatts%10 + "W");
            }else{
                // INVISIBLE rather than GONE keeps the block's space, so rows with and without PoE
                // keep the same layout.
                holder.linearLayout_poe.setVisibility(View.INVISIBLE);
            }

            // A deviceStat of 1 marks the device online. clearAnimation removes the dimming a
            // recycled view may still carry from showing an offline device.
            if(jsonObject.getInt("deviceStat") == 1){
                holder.linearLayout_item.setBackgroundResource(R.drawable.item_device_bk_online);
                holder.linearLayout_item.clearAnimation();
                holder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ganesh(v);
                    }
                });
            }else{
                // Every branch sets both the background and the click listener, because a recycled
                // holder would otherwise keep the previous device's look and click behaviour.
                holder.linearLayout_item.setBackgroundResource(R.drawable.item_device_bk_offline);
                // An alpha animation from 0.7 to 0.7 with no duration, held by setFillAfter, keeps
                // the whole row at 70% opacity until clearAnimation is called.
                AlphaAnimation lAnimation = new AlphaAnimation(0.7F, 0.7F);
                lAnimation.setDuration(0);
                lAnimation.setFillAfter(true);
                holder.linearLayout_item.startAnimation(lAnimation);
                // Offline devices ignore clicks
                holder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // The adapter position is written into a hidden text view so that Ganesh can recover
            // which row was tapped from the clicked view alone.
            holder.select_id.setText(position+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * v is linearLayout_item, the view the click listener is set on, so findViewById searches that
     * row's children for its model name and position text. The cast requires the app's Application
     * object to be a RestoreAllData.
     */
    public void Ganesh(View v)
    {
        String modelname = ((TextView)v.findViewById(R.id.model_name)).getText().toString();
        String strselectdeviceid = ((TextView)v.findViewById(R.id.select_deviceid)).getText().toString();
        ((RestoreAllData)activity.getApplication()).setSelect_id(strselectdeviceid);

        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        // The Intent carries no extras, so the selected row reaches ThirdActivity only through the
        // value set on the application object above.
        Intent intent = new Intent(activity, ThirdActivity.class);
        activity.startActivity(intent);
        progress.dismiss();
    }


    /**
     * Only stores the array and notifies nothing, so no row is rebound by this call.
     */
    public void updateDeviceListData(JSONArray data) {
        jsonArray = data;
    }

    /**
     * Swaps in the given list and asks RecyclerView to rebind only the row at position. Other rows
     * keep what they showed until they are rebound for another reason.
     */
    public void onChange(ArrayList<JSONObject> jsonArrayList, int position) {
        this.jsonArrayList = jsonArrayList;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount()
    {
        // The row count comes from the current list, so a list changed by onChange, onItemMove or
        // onItemDelete is reflected at once.
        return jsonArrayList.size();
    }

    /**
     * Moves the device in jsonArrayList, then tells the RecyclerView that its row moved.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition)
    {
        // remove returns the moved item, and toPosition then indexes the shortened list, which
        // matches notifyItemMoved. For example, moving 0 to 2 in [A,B,C] gives [B,C] and then
        // [B,C,A].
        jsonArrayList.add(toPosition, jsonArrayList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removes the device from jsonArrayList, then tells the RecyclerView that its row went away.
     */
    @Override
    public void onItemDelete(int position)
    {
        // The item is removed before notifying, so getItemCount already reports the smaller size
        // when RecyclerView asks. A position outside the list throws IndexOutOfBoundsException.
        jsonArrayList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up each child view once, when the row is created, so onBindViewHolder can fill
     * recycled rows without searching the layout again.
     */
    public class viewHolder extends RecyclerView.ViewHolder
    {
        /**
         * select_id holds the row position written during binding, and poe_usage_watts holds the
         * formatted PoE usage.
         */
        TextView ModelName_str, Location_str, Sys_time_str,select_id,poe_usage_watts;
        ImageView Model_pic;
        LinearLayout linearLayout_poe,linearLayout_item;

        public viewHolder(View itemView)
        {
            super(itemView);

            ModelName_str = itemView.findViewById(R.id.model_name);
            Location_str = itemView.findViewById(R.id.location);
            Sys_time_str = itemView.findViewById(R.id.sys_up_time);
            Model_pic = itemView.findViewById(R.id.model_pic);
            linearLayout_poe = itemView.findViewById(R.id.device_poe_info);
            // This layout carries the online or offline background, the dimming and the click
            // listener, and it is the view Ganesh receives.
            linearLayout_item = itemView.findViewById(R.id.item_device_linearlayout);
            select_id = itemView.findViewById(R.id.select_deviceid);
            poe_usage_watts = itemView.findViewById(R.id.poe_usage_watts);
        }
    }
}
