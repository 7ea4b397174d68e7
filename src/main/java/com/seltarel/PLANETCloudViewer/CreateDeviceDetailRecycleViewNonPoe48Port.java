/*
 * Shows one card of switch details from a device JSON object in a RecyclerView. onCreateViewHolder
 * reads the model name and the per-port type list, counts copper, SFP and combo ports, and picks a
 * layout. It then builds image view IDs for each port, sizes the fragment area, and wires two
 * tabbed ViewPagers to four fragments. onBindViewHolder turns each port's state into a status
 * string, fills the system, service and network fields, and pushes the JSON and statuses to the
 * fragments. Counts, start indexes, ID lists and fragments are instance fields the two methods
 * share, so a holder must be created before it is bound.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getItemCount returns 1, so the adapter always shows a single row built from the whole
 * device_detail object.
 */
public class CreateDeviceDetailRecycleViewNonPoe48Port extends RecyclerView.Adapter<CreateDeviceDetailRecycleViewNonPoe48Port.viewHolder> {

    /**
     * Inner non-static class, so its constructor reads the adapter's tpImageViewsID,
     * sfpImageViewsID and comboImageViewsID. onCreateViewHolder rebuilds those lists before it
     * constructs the holder, and the holder depends on that order.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        TextView location_detail;

        TextView sys_up_time;
        TextView snmp_enable;
        TextView lldp_enable;
        TextView stp_enable;
        TextView erps_enable;
        TextView deviceType;
        TextView ipaddr;
        TextView mac_addr;
        TextView fw_version;

        TabLayout tabLayout;
        TabLayout tabLayoutPort;
        ViewPager viewPager;
        ViewPager viewPagerPort;
        RelativeLayout relativeLayout;

        TextView erps_title;
        TextView stp_title;

        /**
         * Each list follows the order of the adapter ID list of the same kind. ImageViewsTP.get(k)
         * is the view found for the k-th copper port counted from tpPortStart.
         */
        List<ImageView> ImageViewsTP = new ArrayList<>();
        List<ImageView> ImageViewsSFP = new ArrayList<>();
        List<ImageView> ImageViewsCOMBO = new ArrayList<>();

        public viewHolder(View itemView){
            super(itemView);

            relativeLayout = itemView.findViewById(R.id.relativelayout_fragment);

            location_detail = itemView.findViewById(R.id.location_detail);

            sys_up_time = itemView.findViewById(R.id.sys_up_time);
            snmp_enable = itemView.findViewById(R.id.textview1);
            lldp_enable = itemView.findViewById(R.id.textview2);
            stp_enable = itemView.findViewById(R.id.textview3);
            erps_enable = itemView.findViewById(R.id.textview4);
            deviceType = itemView.findViewById(R.id.textview6);
            ipaddr = itemView.findViewById(R.id.textview7);
            mac_addr = itemView.findViewById(R.id.textview8);
            fw_version = itemView.findViewById(R.id.textview9);

            tabLayout = itemView.findViewById(R.id.tabLayout);
            tabLayoutPort = itemView.findViewById(R.id.tabLayoutPort);
            viewPager = itemView.findViewById(R.id.viewPager);
            viewPagerPort = itemView.findViewById(R.id.viewPagerPort);

            erps_title = itemView.findViewById(R.id.support_block);
            stp_title = itemView.findViewById(R.id.support_block3);

            ImageViewsTP.clear();
            ImageViewsSFP.clear();
            ImageViewsCOMBO.clear();

            Log.d("tpImageViewsID",tpImageViewsID.size()+"");
            Log.d("sfpImageViewsID",sfpImageViewsID.size()+"");
            Log.d("comboImageViewsID",comboImageViewsID.size()+"");
            for(int i=0;i<tpImageViewsID.size();i++){
                ImageViewsTP.add(itemView.findViewById(tpImageViewsID.get(i)));
            }

            for(int i=0;i<sfpImageViewsID.size();i++){
                ImageViewsSFP.add(itemView.findViewById(sfpImageViewsID.get(i)));
            }

            // The combo list holds every combo port's copper image first, then every combo port's
            // SFP image. With combo_cnt 2 from index 48 that is [port49_pic, port50_pic,
            // port49_pic_sfp, port50_pic_sfp].
            for(int i=0;i<comboImageViewsID.size();i++){
                ImageViewsCOMBO.add(itemView.findViewById(comboImageViewsID.get(i)));
            }
        }
    }

    /**
     * Created once with the adapter and reused by every holder creation and bind. The two part
     * fragments below are replaced on each onCreateViewHolder and are null until its first run.
     */
    private FragmentPort fragmentPort = new FragmentPort();
    private FragmentTraffic fragmentTraffic = new FragmentTraffic();
    private FragmentPartOneLayout fragmentPartOneLayout;
    private FragmentPartTwoLayout fragmentPartTwoLayout;

    private JSONObject device_detail;
    /**
     * Cleared and refilled on each onCreateViewHolder from resource names, then consumed by the
     * viewHolder constructor.
     */
    private List<Integer> tpImageViewsID = new ArrayList<>();
    private List<Integer> sfpImageViewsID = new ArrayList<>();
    private List<Integer> comboImageViewsID = new ArrayList<>();

    private Activity activity;
    /**
     * One Bundle instance is handed to setArguments of all four fragments and written again on
     * each bind with the latest JSON and port statuses.
     */
    private Bundle args = new Bundle();

    /**
     * Set in onCreateViewHolder from the interface data. onBindViewHolder uses them for its loop
     * bound and for the SFP and combo index ranges.
     */
    private int port_cnt = 0;
    private int tp_cnt = 0, sfp_cnt = 0, combo_cnt = 0;
    /**
     * Set per layout in onCreateViewHolder. Combo ports, like SFP ports, follow the copper ports.
     */
    private int tpPortStart = 0,sfpPortStart = 0,comboPortStart = 0;

    CreateDeviceDetailRecycleViewNonPoe48Port(Activity activity, JSONObject device_detail){
        this.activity = activity;
        this.device_detail = device_detail;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Defaults used when device_detail is null or keys are missing. An empty modelname selects
        // the default layout, and port_number 0 means no ports are counted and the ID lists stay
        // empty.
        String modelname = "";
        int port_number = 0;
        JSONArray port_type = null;

        if(device_detail!=null) {
            if (device_detail.has("modelname")) {
                try {
                    modelname = device_detail.getString("modelname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject data = null;
            if (device_detail.has("data")) {
                try {
                    data = device_detail.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data != null) {
                if (data.has("interface")) {
                    try {

                        JSONObject interface_data = data.getJSONObject("interface");

                        Log.d("interface_data", interface_data.toString());

                        if (interface_data.has("port_number")) {
                            port_number = interface_data.getInt("port_number");
                        }
                        if (interface_data.has("port_type")) {
                            port_type = interface_data.getJSONArray("port_type");
                            Log.d("port_type", port_type.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        this.port_cnt = port_number;
        this.tp_cnt = 0;
        this.sfp_cnt = 0;
        this.combo_cnt = 0;

        // Counts port kinds by type code: 0 copper, 1 SFP, 2 combo, and any other value counts
        // nowhere. For example, port_type [0,0,1,2] with port_number 4 gives tp 2, sfp 1, combo 1.
        // If the array is shorter than port_number, getInt throws for the missing index, and the
        // catch skips that port.
        for(int index=0;index<port_cnt;index++)
        {
            if(port_type!=null) {
                try {
                    if (port_type.getInt(index) == 0) {
                        tp_cnt++;
                    }
                    if (port_type.getInt(index) == 1) {
                        sfp_cnt++;
                    }
                    if (port_type.getInt(index) == 2) {
                        combo_cnt++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        View view;
        // The layout also fixes where SFP and combo numbering start. For GS-4210-48T4S, they start
        // after 48 copper ports; every other model uses the 8-port layout with them from index 8.
        // The default branch leaves tpPortStart at its current value.
        switch (modelname){

            case "GS-4210-48T4S":
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_48t4s, parent, false);
            this.sfpPortStart = 48;
            this.comboPortStart = 48;
            this.tpPortStart = 0;
            break;

            default:
            Log.d("CreateDeviceDetail","Unknown\n");
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8p2s, parent, false);
            this.sfpPortStart = 8;
            this.comboPortStart = 8;
            break;
        }

        tpImageViewsID.clear();
        sfpImageViewsID.clear();
        comboImageViewsID.clear();

        // Names are "port" plus the 1-based index plus "_pic", resolved by getIdentifier in the
        // app package, which yields 0 when no id has that name. With tp_cnt 48 from tpPortStart 0,
        // the names run from port1_pic to port48_pic.
        if(tp_cnt!=0) {
            for (int index = tpPortStart; index < tp_cnt+tpPortStart; index++) {

                String imageViewId = "port" + (index+1) + "_pic";

                int tempId = activity.getResources().getIdentifier(imageViewId, "id", activity.getPackageName());

                tpImageViewsID.add(tempId);
            }
        }

        // With sfp_cnt 4 from sfpPortStart 48, this yields port49_pic_sfp through port52_pic_sfp.
        if(sfp_cnt!=0) {
            for (int index = sfpPortStart; index < sfp_cnt+sfpPortStart; index++) {

                String imageViewId = "port" + (index+1) + "_pic_sfp";

                int tempId = activity.getResources().getIdentifier(imageViewId, "id", activity.getPackageName());

                sfpImageViewsID.add(tempId);
            }
        }

        if(combo_cnt!=0) {
            for (int index = comboPortStart; index < combo_cnt+comboPortStart; index++) {

                String imageViewId = "port" + (index+1) + "_pic";

                int tempId = activity.getResources().getIdentifier(imageViewId, "id", activity.getPackageName());

                comboImageViewsID.add(tempId);
            }
            for (int index = comboPortStart; index < combo_cnt+comboPortStart; index++) {

                String imageViewId = "port" + (index+1) + "_pic_sfp";

                int tempId = activity.getResources().getIdentifier(imageViewId, "id", activity.getPackageName());

                comboImageViewsID.add(tempId);
            }
        }

        // The fragment container's height is set from one port row's height so both pagers have
        // room for the port list.
        RelativeLayout relativeLayout = view.findViewById(R.id.relativelayout_fragment);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View portItemView = inflater.inflate(R.layout.item_port, parent, false);

        LinearLayout linearLayout = portItemView.findViewById(R.id.port_detail);
        // MeasureSpec value 0 means UNSPECIFIED with size 0, so the detached row is measured at
        // its natural height with no parent limit.
        linearLayout.measure(0,0);

        // The pixel height becomes dp, is multiplied by 56 (52 plus 4 rows), then goes back to
        // pixels. A 20 dp row gives 1040 + 80 = 1120 dp before conversion.
        int rowHeightDp = (int)API_Convert_Dp2Pixel.convertPixelToDp(linearLayout.getMeasuredHeight(),activity);

        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();

        params.height = ((rowHeightDp*52)+(rowHeightDp*4));
        params.height = (int)API_Convert_Dp2Pixel.convertDpToPixel(params.height,activity);

        relativeLayout.setLayoutParams(params);

        TabLayout tab = view.findViewById(R.id.tabLayout);
        ViewPager vp = view.findViewById(R.id.viewPager);

        // The cast needs the view's context to be a FragmentActivity, or a ClassCastException is
        // thrown. Both pager adapters use that activity's support FragmentManager.
        viewPagerAdapter viewPagerAdapter = new viewPagerAdapter(((FragmentActivity)view.getContext()).getSupportFragmentManager(),1);

        TabLayout tabport = view.findViewById(R.id.tabLayoutPort);
        ViewPager vpport = view.findViewById(R.id.viewPagerPort);

        viewPagerAdapter viewPagerAdapterPort = new viewPagerAdapter(((FragmentActivity)view.getContext()).getSupportFragmentManager(),1);

        // Unlike the null check above, this line needs device_detail to be non-null, or toString
        // throws NullPointerException.
        args.putString("device_detail",device_detail.toString());

        // default is grouped with the named models, so every model name builds both part fragments
        // around the port TabLayout.
        switch (modelname){
            default:
            case "GS-4210-8P2S":
            case "FGSW-2840R":
            case "GS-4210-48T4S":
                fragmentPartOneLayout = new FragmentPartOneLayout(tabport);
                fragmentPartTwoLayout = new FragmentPartTwoLayout(tabport);
                break;
        }


        // Every branch here and in the switch below sets the same shared args, so the model name
        // does not change the fragment arguments.
        switch (modelname){
            case "FGSW-2840R":
                fragmentPort.setArguments(args);
                fragmentTraffic.setArguments(args);
                break;

            case "GS-4210-48T4S":
                fragmentPort.setArguments(args);
                fragmentTraffic.setArguments(args);
                break;

            default:
                fragmentPort.setArguments(args);
                fragmentTraffic.setArguments(args);
                break;

        }
        // The upper pager shows Port then Traffic; the port pager shows Part 1 then Part 2.
        viewPagerAdapter.AddFragment(fragmentPort,"Port");
        viewPagerAdapter.AddFragment(fragmentTraffic,"Traffic");

        switch (modelname){
            case "FGSW-2840R":
                fragmentPartOneLayout.setArguments(args);
                fragmentPartTwoLayout.setArguments(args);
                break;

            case "GS-4210-48T4S":
                fragmentPartOneLayout.setArguments(args);
                fragmentPartTwoLayout.setArguments(args);
                break;

            default:
                fragmentPartOneLayout.setArguments(args);
                fragmentPartTwoLayout.setArguments(args);
                break;

        }


        viewPagerAdapterPort.AddFragment(fragmentPartOneLayout,"Part 1");
        viewPagerAdapterPort.AddFragment(fragmentPartTwoLayout,"Part 2");




        // Each adapter is set before setupWithViewPager, so the TabLayout can fill its tabs from
        // the pager's adapter.
        vp.setAdapter(viewPagerAdapter);
        tab.setupWithViewPager(vp);

        vpport.setAdapter(viewPagerAdapterPort);
        tabport.setupWithViewPager(vpport);


        return new CreateDeviceDetailRecycleViewNonPoe48Port.viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {



        // modelname is never assigned in this method and stays empty, so the switch below always
        // runs its default branch.
        String modelname = "";
        JSONObject data;
        JSONArray status = null;
        JSONArray admin_status = null;
        JSONArray fiber = null;
        JSONArray poe_status = null;
        JSONObject services = null;
        JSONObject lldp = null;
        JSONObject ip_config = null;
        int port_number;

        try {
            // getJSONObject throws when "data" is absent. The outer catch then skips every field
            // and all fragment updates. Inside "interface", the keys status, port_admin,
            // port_number and fiber are all required in the same way.
            data = device_detail.getJSONObject("data");

            if(data.has("services")){

                services = data.getJSONObject("services");

            }
            if(data.has("lldp")){

                lldp = data.getJSONObject("lldp");

            }

            if(data.has("ip")){

                ip_config = data.getJSONObject("ip");

            }

            if(data.has("interface")){

                JSONObject iface = data.getJSONObject("interface");

                status = iface.getJSONArray("status");
                admin_status = iface.getJSONArray("port_admin");
                port_number = iface.getInt("port_number");
                fiber = iface.getJSONArray("fiber");


            }
            if(data.has("poe")){
                JSONObject poe = data.getJSONObject("poe");

                if(poe.has("poe_status")){

                    poe_status = poe.getJSONArray("poe_status");

                }

            }

            ArrayList<String> port_status= new ArrayList<>();

            Log.d("port_status",String.valueOf(status));

            // Adds exactly one string per index, catch included, so port_status has port_cnt
            // entries. A PoE status of 1 wins first. Next come combo range checks (disabled, up,
            // down), then the same checks for the SFP range, and otherwise the copper states. For
            // example, with combo ports 48 to 49, index 49 with admin 1, status 1 and no PoE
            // becomes comboPortUp.
            for(int index=0;index<port_cnt;index++){

                try {
                    if (poe_status != null && poe_status.getInt(index) == 1) {

                        port_status.add("portPoE");

                    } else if (admin_status != null && admin_status.getInt(index) == 0 && index >= comboPortStart && index < (comboPortStart + combo_cnt) && combo_cnt != 0) {

                        port_status.add("comboPortDisable");

                    } else if (status != null && status.getInt(index) == 1 && index >= comboPortStart && index < (comboPortStart + combo_cnt) && combo_cnt != 0) {

                        port_status.add("comboPortUp");

                    } else if(status!=null && status.getInt(index) == 0 && index >= comboPortStart && index < (comboPortStart + combo_cnt) && combo_cnt != 0){

                        port_status.add("comboPortDown");
                    }

                    else if (admin_status != null && admin_status.getInt(index) == 0 && index >= sfpPortStart && index < (sfpPortStart + sfp_cnt) && sfp_cnt != 0) {

                        port_status.add("sfpPortDisable");

                    } else if (status != null && status.getInt(index) == 1 && index >= sfpPortStart && index < (sfpPortStart + sfp_cnt) && sfp_cnt != 0) {

                        port_status.add("sfpPortUp");

                    } else if(status!=null && status.getInt(index) == 0 && index >= sfpPortStart && index < (sfpPortStart + sfp_cnt) && sfp_cnt != 0){

                        port_status.add("sfpPortDown");
                    } else {

                        if (admin_status != null && admin_status.getInt(index) == 0) {

                            port_status.add("portDisable");
                        } else if (status != null && status.getInt(index) == 1) {

                            // ports are up
                            port_status.add("portUp");
                        } else {
                            port_status.add("portDown");
                            // none of the above
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a port whose state can't be read is shown as down
                    port_status.add("portDown");
                }

            }

            switch(modelname){
                default:
                    holder.location_detail.setText(data.getJSONObject("sys").getString("description"));
                    // The seconds string is split into days, hours, minutes and seconds, and only
                    // the two largest units are shown. For example, 90061 gives 1 d with 3661
                    // left, which is 1 h, 1 min and 1 s, shown as "1d1h"; 3725 shows "1h2m"; 59
                    // shows "0m59s".
                    int total_uptime = Integer.parseInt(data.getJSONObject("sys").getString("uptime"));
                    long day = total_uptime / (24 * 3600);
                    long left_uptime = total_uptime % (24 * 3600);
                    long hour = left_uptime / 3600;
                    left_uptime %= 3600;
                    long min = left_uptime / 60;
                    left_uptime %= 60;
                    long sec = left_uptime;
                    if (day > 0)
                    {
                        holder.sys_up_time.setText(day + "d" + hour + "h");
                    }
                    else if (hour > 0)
                    {
                        holder.sys_up_time.setText(hour + "h" + min + "m");
                    }
                    else
                    {
                        holder.sys_up_time.setText(min + "m" + sec + "s");
                    }

                    // "type" is read from the top-level object, not from data. If it is missing,
                    // the exception aborts the remaining fields and the fragment updates.
                    int type = device_detail.getInt("type");

                    // Service flags follow one rule: 1 shows Enable in green, any other value
                    // shows Disable in the alert color, and a missing key or services object shows
                    // "No supported".
                    if(services != null && services.has("snmp")){
                        if(services.getInt("snmp") == 1){
                            holder.snmp_enable.setText("Enable");
                            holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                        } else {
                            holder.snmp_enable.setText("Disable");
                            holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                        }

                    } else {
                        holder.snmp_enable.setText("No supported");
                        holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                    }
                    if(lldp != null){
                        // Only the first element of the lldp admin array decides the LLDP state.
                        JSONArray admin = lldp.getJSONArray("admin");
                        if((Integer)admin.get(0) == 1){
                            holder.lldp_enable.setText("Enable");
                            holder.lldp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                        } else {
                            holder.lldp_enable.setText("Disable");
                            holder.lldp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                        }
                    } else {
                        holder.lldp_enable.setText("No supported");
                        holder.lldp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                    }
                    holder.erps_title.setText("ERPS:");
                    // ERPS has two green states, 1 for Enable and 2 for Protect. Any other value
                    // shows Disable.
                    if(services != null && services.has("erps")){
                        int erps = services.getInt("erps");
                        if(erps == 1){
                            holder.erps_enable.setText("Enable");
                            holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                        }else if(erps == 2){
                            holder.erps_enable.setText("Protect");
                            holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                        }

                        else {
                            holder.erps_enable.setText("Disable");
                            holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                        }
                    } else {
                        holder.erps_enable.setText("No supported");
                        holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                    }
                    holder.stp_title.setText("STP:");
                    if(services != null && services.has("stp")){
                        if(services.getInt("stp") == 1){
                            holder.stp_enable.setText("Enable");
                            holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                        } else {
                            holder.stp_enable.setText("Disable");
                            holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                        }
                    } else {
                        holder.stp_enable.setText("No supported");
                        holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                    }
                    // Device type codes 1 to 6 map to fixed labels. Any other code shows
                    // "Undefined Type".
                    switch (type) {
                        case 1:
                            holder.deviceType.setText("Switch");
                            break;
                        case 2:
                            holder.deviceType.setText("Industrial Switch");
                            break;
                        case 3:
                            holder.deviceType.setText("PoE Switch");
                            break;
                        case 4:
                            holder.deviceType.setText("Industrial PoE Switch");
                            break;
                        case 5:
                            holder.deviceType.setText("PoE hub");
                            break;
                        case 6:
                            holder.deviceType.setText("Router");
                            break;
                        default:
                            holder.deviceType.setText("Undefined Type");
                            break;
                    }

                    // Without an "ip" object the address view is left untouched and keeps whatever
                    // text it had.
                    if(ip_config != null){
                        holder.ipaddr.setText(ip_config.getString("ipaddr"));
                    }
                    // macaddr and fwver are required top-level keys; a missing one throws before
                    // the fragments are updated.
                    holder.mac_addr.setText(device_detail.getString("macaddr"));
                    holder.fw_version.setText(device_detail.getString("fwver"));
                    break;
            }

            // The latest JSON and statuses are stored in the shared args and also pushed to the
            // fragments through onChange. The part fragments are the ones made by the most recent
            // onCreateViewHolder.
            args.putString("device_detail",device_detail.toString());
            args.putStringArrayList("portLinkStatus",port_status);

            fragmentPort.onChange(device_detail, port_status);
            fragmentTraffic.onChange(device_detail);
            fragmentPartOneLayout.onChange(device_detail, port_status);
            fragmentPartTwoLayout.onChange(device_detail, port_status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        return 1;
    }

    /**
     * Replaces the JSON and makes the single row bind again. Port counts, start indexes, layout
     * and ID lists stay as computed when the holder was last created, unless RecyclerView creates
     * a new holder.
     */
    public void updateDetailData(JSONObject data){
        this.device_detail = data;
        this.notifyDataSetChanged();
    }


}
