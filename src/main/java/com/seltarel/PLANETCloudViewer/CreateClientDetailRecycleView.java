/*
 * A RecyclerView adapter that always shows a single row: the SSID with a band-colored AP icon,
 * above a tab and pager hosting one FragmentAPDetail. The clients JSON is looked up by band, then
 * by the AP position as a string, to get a client array whose length sets the fragment area's
 * height. The JSON, band and position are handed to the fragment through a Bundle. onChange swaps
 * in new JSON and triggers a rebind, and onBindViewHolder forwards that JSON to the same fragment
 * instance.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateClientDetailRecycleView extends RecyclerView.Adapter<CreateClientDetailRecycleView.viewHolder> {

    private Activity activity;
    private JSONObject clients_st, device_detail;
    private Integer ap_position;
    private String band, ssid;
    private RestoreAllData global;
    private Bundle args = new Bundle();
    /**
     * One fragment and one Bundle per adapter, reused by every holder this adapter creates, so
     * onBindViewHolder can always reach the fragment that got the arguments.
     */
    private FragmentAPDetail fragmentAPDetail = new FragmentAPDetail();


    /**
     * clients_st may be null; onCreateViewHolder then sizes the fragment area to zero and leaves
     * the clients_st argument unset.
     */
    CreateClientDetailRecycleView(Activity activity, Integer ap_position, JSONObject clients_st, String band, String ssid){
        this.activity = activity;
        this.clients_st = clients_st;
        this.ap_position = ap_position;
        this.band = band;
        this.ssid = ssid;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail, parent, false);
        RelativeLayout relativeLayout_fragment = view.findViewById(R.id.relativelayout_fragment);


        View linearLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ap_detail, parent, false);
        LinearLayout ap_detail = linearLayout.findViewById(R.id.ap_detail);
        // Measure one detail row so the fragment area can fit every client of this AP
        ap_detail.measure(0,0);
        // Row height in dp, taken from the measured detail row plus 15 pixels of spacing.
        Integer rowHeightDp = (int) API_Convert_Dp2Pixel.convertPixelToDp(ap_detail.getMeasuredHeight()+15, this.activity);
        Integer client_st_length = 0;
        // If clients_st is null, or the band key or position array is missing, the JSONException
        // is caught and the length stays 0, giving a zero-height fragment area.
        try {
            if(this.clients_st!=null)
                client_st_length = this.clients_st.getJSONObject(band).getJSONArray(ap_position.toString()).length();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ViewGroup.LayoutParams fragmentParams = relativeLayout_fragment.getLayoutParams();
        // Example: 5 clients with a 60 dp row give 300 dp, which the next line turns back into
        // pixels for the layout params.
        fragmentParams.height = rowHeightDp * client_st_length;
        fragmentParams.height = (int) API_Convert_Dp2Pixel.convertDpToPixel(fragmentParams.height, this.activity);
        relativeLayout_fragment.setLayoutParams(fragmentParams);

        TabLayout tabLayout= view.findViewById(R.id.tabLayout);
        ViewPager viewPager= view.findViewById(R.id.viewPager);
        // The cast requires the hosting context to be a FragmentActivity, otherwise it throws
        // ClassCastException.
        viewPagerAdapter viewPagerDetail = new viewPagerAdapter(((FragmentActivity)view.getContext()).getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if(this.clients_st != null) {
            Log.d("89","clients_st: " + clients_st.toString());
            args.putString("clients_st", clients_st.toString());
        }
        args.putString("band", band);
        args.putString("ap_position", ap_position.toString());
        switch (band) {
            case "2.4G":
                break;
            case "5G":
                break;
            default:
                break;
        }
        fragmentAPDetail.setArguments(args);// 用Bundle 去帶參數
        viewPagerDetail.AddFragment(fragmentAPDetail,"");
        viewPager.setAdapter(viewPagerDetail);
        tabLayout.setupWithViewPager(viewPager);

        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        holder.vap_detail_str.setText(ssid);

        // Only the exact string "2.4G" gets the blue icon and color; any other band falls through
        // to green.
        if (band.equals("2.4G")) {
            holder.vap_detail_pic.setImageResource(R.drawable.port_ap_blue);
            holder.vap_detail_str.setTextColor(activity.getResources().getColorStateList(R.color.ap_24G_description));
        } else {
            holder.vap_detail_pic.setImageResource(R.drawable.port_ap_green);
            holder.vap_detail_str.setTextColor(activity.getResources().getColorStateList(R.color.ap_5g_selected));
        }
        // Runs on every bind, so each onChange reaches the fragment through this call.
        fragmentAPDetail.onChange(this.clients_st);
    }


    /**
     * Only the stored JSON is replaced; the fragment height computed at holder creation is not
     * recalculated here.
     */
    public void onChange(JSONObject clients_st) {
        this.clients_st=clients_st;
        notifyDataSetChanged();
        Log.d("CreateClientDetailRecycleView", "clients_st = "+this.clients_st);
        Log.d("CreateClientDetailRecycleView", "onchange");

    }

    @Override
    public int getItemCount() {
        // Always one row; the per-client detail lives inside the fragment, not in extra adapter
        // items.
        return 1;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        ImageView vap_detail_pic;
        TextView vap_detail_str;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            vap_detail_pic = itemView.findViewById(R.id.vap_detail_pic);
            vap_detail_str = itemView.findViewById(R.id.vap_detail_str);
        }
    }
}
