/*
 * Shows one detail card for a network switch described by a JSON object. The card has a
 * front-panel picture whose port icons are coloured by link, admin and PoE state, a block of
 * service and system fields, and a tab pager with port, PoE and traffic fragments.
 * onCreateViewHolder reads the model name and port types, picks a panel layout and the index where
 * fiber or combo ports start, and resolves the port image view IDs into lists held on the adapter.
 * It also sizes the panel and wires the fragments, then builds the viewHolder, which reads those
 * ID lists, so they must be filled before the holder is constructed. onBindViewHolder reuses the
 * counts and start indices stored on the adapter to pick each port's drawable and fill the text
 * fields, then pushes the data to the three fragments. updateDetailData swaps in new JSON and
 * triggers a rebind.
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
import android.widget.ProgressBar;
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
 * Adapter whose only item is the detail card; the port counts, start indices and view ID lists
 * below are written during view creation and read again during binding, so both phases depend on
 * the same adapter instance state.
 */
public class CreateDeviceDetailRecycleViewPoE extends RecyclerView.Adapter<CreateDeviceDetailRecycleViewPoE.viewHolder>{
    private Activity activity;
    private JSONObject device_detail;

    /**
     * Resource IDs of the copper, fiber and combo port image views, refilled by onCreateViewHolder
     * and consumed by the viewHolder constructor; the combo list holds each combo port's copper
     * image IDs first and then its fiber image IDs, so it has twice combo_cnt entries.
     */
    private List<Integer> tpImageViewsID = new ArrayList<>();
    private List<Integer> sfpImageViewsID = new ArrayList<>();
    private List<Integer> comboImageViewsID = new ArrayList<>();

    /**
     * Port totals per kind come from the port_type array, and the start values are zero-based
     * panel indices of the first port of each kind; tpPortStart is never reassigned here, so
     * copper ports are always taken to begin at index 0.
     */
    private int port_cnt = 0;
    private int tp_cnt = 0;
    private int sfp_cnt = 0;
    private int combo_cnt = 0;
    private int tpPortStart = 0;
    private int sfpPortStart = 0;
    private int comboPortStart = 0;

    /**
     * One instance of each tab fragment lives as long as the adapter; all three share the args
     * bundle and receive fresh data through onChange on every bind.
     */
    private FragmentPort fragmentPort = new FragmentPort();
    private FragmentTraffic fragmentTraffic = new FragmentTraffic();
    private FragmentPoE fragmentPoE = new FragmentPoE();
    private Bundle args = new Bundle();

    /**
     * Holds the card's views, looked up once; the three image lists mirror the adapter's ID lists
     * in the same order, so index k of ImageViewsTP is the copper port at panel index tpPortStart
     * + k.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        LinearLayout layout_panel;

        TextView   location_detail;
        TextView   sys_up_time;
        TextView   snmp_enable;
        TextView   lldp_enable;
        TextView   stp_enable;
        TextView   erps_enable;
        TextView   poe_usage_watts;
        TextView   deviceType;
        TextView   ipaddr;
        TextView   mac_addr;
        TextView   fw_version;
        ProgressBar progressBar;
        TabLayout tabLayout;
        ViewPager viewPager;

        TextView   erps_title;
        TextView   stp_title;
        List<ImageView> ImageViewsTP = new ArrayList<>();
        List<ImageView> ImageViewsSFP = new ArrayList<>();
        List<ImageView> ImageViewsCOMBO = new ArrayList<>();
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout  = itemView.findViewById(R.id.relativelayout_fragment);
            layout_panel    = itemView.findViewById(R.id.panelbar);
            location_detail = itemView.findViewById(R.id.location_detail);
            sys_up_time     = itemView.findViewById(R.id.sys_up_time);
            snmp_enable     = itemView.findViewById(R.id.textview1);
            lldp_enable     = itemView.findViewById(R.id.textview2);
            stp_enable      = itemView.findViewById(R.id.textview3);
            erps_enable     = itemView.findViewById(R.id.textview4);
            poe_usage_watts = itemView.findViewById(R.id.textview5);
            deviceType      = itemView.findViewById(R.id.textview6);
            ipaddr          = itemView.findViewById(R.id.textview7);
            mac_addr        = itemView.findViewById(R.id.textview8);
            fw_version      = itemView.findViewById(R.id.textview9);
            progressBar     = itemView.findViewById(R.id.progressBar);
            tabLayout       = itemView.findViewById(R.id.tabLayout);
            viewPager       = itemView.findViewById(R.id.viewPager);

            erps_title = itemView.findViewById(R.id.support_block);
            stp_title =  itemView.findViewById(R.id.support_block3);

            ImageViewsTP.clear();
            ImageViewsSFP.clear();
            ImageViewsCOMBO.clear();

            Log.d("tpImageViewsID", "" + tpImageViewsID.size());
            Log.d("sfpImageViewsID", "" + sfpImageViewsID.size());
            Log.d("comboImageViewsID", "" + comboImageViewsID.size());
            // Reads the adapter's ID lists as they stand at construction time, which is why
            // onCreateViewHolder fills them just before calling this constructor; a holder built
            // earlier keeps the image views of the layout it was created with.
            for (int i = 0; i < tpImageViewsID.size(); i++) {
                ImageViewsTP.add(itemView.findViewById(tpImageViewsID.get(i)));
            }
            for (int i = 0; i < sfpImageViewsID.size(); i++) {
                ImageViewsSFP.add(itemView.findViewById(sfpImageViewsID.get(i)));
            }
            for (int i = 0; i < comboImageViewsID.size(); i++) {
                ImageViewsCOMBO.add(itemView.findViewById(comboImageViewsID.get(i)));
            }
        }
    }

    /**
     * Keeps the activity for resource and colour lookups plus the device JSON; nothing is parsed
     * until the first view is created.
     */
    CreateDeviceDetailRecycleViewPoE(Activity activity, JSONObject device_detail){
        this.activity = activity;
        this.device_detail = device_detail;
    }

    /**
     * Builds the card in order: parse model name and port types, count ports of each kind, inflate
     * the model's panel layout, turn port numbers into view IDs, size the panel from a measured
     * port row, attach the tab pager, then construct the holder.
     */
    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty name and zero ports are the fallbacks when the JSON lacks these keys or cannot
        // be parsed; an empty name reaches the default layout below and zero ports leave every ID
        // list empty.
        String devName = "";
        int port_number = 0;
        JSONArray port_type = null;
        if (device_detail != null) {
            if (device_detail.has("modelname")) {
                try {
                    devName = device_detail.getString("modelname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject data = null;
            if(device_detail.has("data")) {
                try {
                    data = device_detail.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Missing or malformed interface data leaves port_number at 0 and port_type null, so
            // the counting loop below counts nothing.
            if (data != null && data.has("interface")) {
                try {
                    JSONObject interface_data = data.getJSONObject("interface");
                    Log.d("interface_data", interface_data.toString());
                    if (interface_data.has("port_number"))
                        port_number = interface_data.getInt("port_number");

                    if (interface_data.has("port_type")) {
                        port_type = interface_data.getJSONArray("port_type");
                        Log.d("port_type", port_type.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        /* Calculate numbers of copper ports, sfp ports and combo ports */
        port_cnt = port_number;
        tp_cnt = 0;
        sfp_cnt = 0;
        combo_cnt = 0;
        Log.d("port_type", String.valueOf(port_type));
        // Codes 0, 1 and 2 add to the copper, fiber and combo counts; any other code adds to none.
        // If port_type is shorter than port_number, getInt throws for the missing indices, which
        // is logged and skipped. Example: port_number 10 with types [0,0,0,0,0,0,0,0,1,1] gives
        // tp_cnt 8 and sfp_cnt 2.
        for (int i = 0; i < port_cnt; i++) {
            try {
                if(port_type != null){
                    if (port_type.getInt(i) == 0)
                        tp_cnt += 1;
                    if (port_type.getInt(i) == 1)
                        sfp_cnt +=1;
                    if (port_type.getInt(i) == 2)
                        combo_cnt +=1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each model-name case picks a panel layout and the index of its first fiber or combo
        // port; a name not listed falls to the default copper-plus-fiber layout with fiber ports
        // from index 8. Only one of sfpPortStart and comboPortStart is set per case, so the other
        // keeps whatever value it already held.
        View view;
        switch(devName) {
            case "GS-4210-24P4C":
            case "GS-4210-24PL4C":
            case "GS-4210-24UP4C":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24p4c, parent, false);
                comboPortStart = 24;
                break;

            case "GS-4210-24HP2C":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24p2c, parent, false);
                comboPortStart = 24;
                break;

            case "GS-5220-24UPL4XV":
            case "GS-5220-24UPL4XVR":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24p4x, parent, false);
                sfpPortStart = 24;
                break;

            case "IGS-6325-24P4X":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24p4c4x, parent, false);
                sfpPortStart = 24;
                break;

            case "WGS-4215-16P2S":
            case "GS-4210-16P2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_16p2s, parent, false);
                sfpPortStart = 16;
                break;

            case "GS-4210-16UP4C":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_16p4c, parent, false);
                comboPortStart = 16;
                break;

            case "GS-4210-8P2T2S":
            case "IGS-5225-8P2T2S":
            case "IGS-4215-8P2T2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8p2t2s, parent, false);
                sfpPortStart = 10;
                break;

            case "IGS-5225-8P2S2X":
            case "IGS-6325-8UP2S":
            case "IGS-5225-8P4S":
            case "IGS-6325-8UP2S2X":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8up2s2x, parent, false);
                sfpPortStart = 8;
                break;

            case "GS-6320-8P2X":
            case "IGS-10020HPT":
            case "WGS-5225-8UP2SV":
            case "GS-4210-8HP2S":
            case "WGS-4215-8HP2S":
            case "IGS-4215-4P4T2S":
            case "GS-4210-8P2S":
            case "WGS-4215-8P2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8p2s, parent, false);
                sfpPortStart = 8;
                break;

            case "IGS-5225-8P2T4S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8p2t4s, parent, false);
                sfpPortStart = 10;
                break;

            case "GS-6320-24UP2T2XV":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24p2t2xv, parent, false);
                sfpPortStart = 26;
                break;

            case "WGS-804HPT":
            case "IGS-4215-4P4T":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8p, parent, false);
                sfpPortStart = 8;
                break;

            case "IGS-5225-4P2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_4p2s, parent, false);
                sfpPortStart = 4;
                break;

            case "IGS-20160HPT":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_16p2t2s, parent, false);
                sfpPortStart = 18;
                break;

            default: //"IGS-10020MT", "IGS-20040MT"
                Log.d("CreateDeviceDetail", "Unknown\n");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8p2s, parent, false);
                sfpPortStart = 8;
                break;
        }

        // Cleared so a second call does not append to the IDs of the previous layout.
        tpImageViewsID.clear();
        sfpImageViewsID.clear();
        comboImageViewsID.clear();
        // Each panel index i maps to the view ID named port(i+1)_pic, looked up at runtime by name
        // in this package. Example: tpPortStart 0 and tp_cnt 8 give port1_pic to port8_pic.
        if (tp_cnt != 0) {
            for (int i = tpPortStart; i < tp_cnt + tpPortStart; i++ ) {
                String pic_id= "port" + (i + 1) + "_pic";
                int id = activity.getResources().getIdentifier(pic_id, "id", activity.getPackageName());
                tpImageViewsID.add(id);
            }
        }

        // Fiber ports use the _pic_sfp suffix. Example: sfpPortStart 8 and sfp_cnt 2 give
        // port9_pic_sfp then port10_pic_sfp, stored in that order.
        if (sfp_cnt != 0) {
            for (int i = sfpPortStart; i < sfp_cnt + sfpPortStart; i++ ) {
                String pic_id = "port" + (i + 1) + "_pic_sfp";
                int id = activity.getResources().getIdentifier(pic_id, "id", activity.getPackageName());
                sfpImageViewsID.add(id);
            }
        }

        // Combo ports add two IDs each: the first pass stores the copper images and the second the
        // fiber images. With comboPortStart 24 and combo_cnt 4 the list is port25_pic to
        // port28_pic, then port25_pic_sfp to port28_pic_sfp, so binding reaches a port's fiber
        // image at temp_index + combo_cnt.
        if (combo_cnt != 0) {
            for (int i = comboPortStart; i < combo_cnt + comboPortStart; i++ ) {
                String pic_id = "port" + (i + 1) + "_pic";
                int id = activity.getResources().getIdentifier(pic_id, "id", activity.getPackageName());
                comboImageViewsID.add(id);
            }
            for (int i = comboPortStart; i < combo_cnt + comboPortStart; i++ ) {
                String pic_id = "port" + (i + 1) + "_pic_sfp";
                int id = activity.getResources().getIdentifier(pic_id, "id", activity.getPackageName());
                comboImageViewsID.add(id);
            }
        }

        // The panel height is a whole number of port-row heights: one item_port row is inflated
        // and measured unconstrained, converted from pixels to dp, multiplied by a per-model
        // factor, then converted back to pixels.
        RelativeLayout relativeLayout = view.findViewById(R.id.relativelayout_fragment);
        View view_dp = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port, parent, false);
        LinearLayout linearLayout_dp = view_dp.findViewById(R.id.port_detail);
        linearLayout_dp.measure(0, 0);
        int target_size_dp = (int)API_Convert_Dp2Pixel.convertPixelToDp(linearLayout_dp.getMeasuredHeight(), activity);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // default shares the first group's ten-row height, so with a measured row of 30 dp that
        // group gets 30*8 + 30*2 = 300 dp. The names here do not match the layout switch above one
        // to one, so a model can take its layout from one case and its height from another.
        switch (devName) {
            default:
            case "WGS-804HPT":
            case "IGS-4215-4P4T":
                layoutParams.height = target_size_dp*8 + target_size_dp*2;
                break;
            case "GS-4210-24T2S":
            case "GS-4210-24HP2C":
                layoutParams.height = target_size_dp*26 + target_size_dp*2;
                break;
            case "WGS-4215-16P2S":
            case "GS-4210-16P2S":
                layoutParams.height = target_size_dp*18 + target_size_dp*2;
                break;
            case "GS-4210-8HP2S":
            case "WGS-4215-8HP2S":
            case "GS-4210-8P2S":
            case "WGS-4215-8P2S":
            case "IGS-4215-4P4T2S":
            case "IGS-10020MT":
            case "IGS-10020HPT":
            case "WGS-5225-8UP2SV":
            case "GS-6320-8P2X":
                layoutParams.height = target_size_dp*10 + target_size_dp*2;
                break;
            case "IGS-5225-8P2S2X":
            case "IGS-6325-8UP2S2X":
            case "IGS-5225-8P4S":
            case "GS-4210-8P2T2S":
            case "IGS-5225-8P2T2S":
            case "IGS-4215-8P2T2S":
                layoutParams.height = target_size_dp*12 + target_size_dp*2;
                break;
            case "GS-6320-24UP2T2XV":
            case "GS-5220-24UPL4XV":
            case "GS-5220-24UPL4XVR":
            case "GS-4210-24P4C":
            case "GS-4210-24PL4C":
            case "GS-4210-24UP4C":
            case "IGS-6325-24P4X":
                layoutParams.height = target_size_dp*28 + target_size_dp*3;
                break;
            case "IGS-20040MT":
            case "IGS-20160HPT":
            case "GS-4210-16UP4C":
                layoutParams.height = target_size_dp*20 + target_size_dp*2;
                break;
            case "IGS-5225-4P2S":
                layoutParams.height = target_size_dp*6 + target_size_dp*2;
                break;
            case "VR-100":
                layoutParams.height = target_size_dp*6;
                break;
            case "IGS-5225-8P2T4S":
                layoutParams.height = target_size_dp*14 + target_size_dp*2;
                break;
        }
        // The height has been in dp until here; it is converted to pixels before being applied to
        // the panel container.
        layoutParams.height = (int)API_Convert_Dp2Pixel.convertDpToPixel(layoutParams.height, activity);
        relativeLayout.setLayoutParams(layoutParams);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The cast requires the view's context to be a FragmentActivity, whose support fragment
        // manager hosts the three tabs.
        viewPagerAdapter adapter = new viewPagerAdapter(((FragmentActivity)view.getContext()).getSupportFragmentManager(),1);

        // The same Bundle instance goes to all three fragments, so a key written to args later, as
        // in onBindViewHolder, lands in the bundle each of them holds.
        args.putString("device_detail", device_detail.toString());

        fragmentPort.setArguments(args);
        fragmentPoE.setArguments(args);
        fragmentTraffic.setArguments(args);
        // Tab order follows the AddFragment calls: Port, PoE, Traffic.
        adapter.AddFragment(fragmentPort, "Port");
        adapter.AddFragment(fragmentPoE, "PoE");
        adapter.AddFragment(fragmentTraffic, "Traffic");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // By this point the ID lists hold this layout's IDs, which the viewHolder constructor
        // reads.
        return new CreateDeviceDetailRecycleViewPoE.viewHolder(view);
    }

    /**
     * Fills the card from device_detail: classifies each port and paints its image, then writes
     * uptime, service states, PoE usage, device type and addresses, and finally pushes the JSON
     * and the port state list to the fragments. A JSONException outside the per-port block ends
     * binding at that step, leaving later fields unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        JSONObject data = null;
        JSONObject services = null;
        JSONObject lldp = null;
        JSONObject ip = null;
        JSONObject interface_data = null;
        JSONArray port_admin = null;
        JSONArray port_status = null;
        JSONArray fiber = null;
        JSONArray poe_status = null;
        JSONObject poe = null;
        // Zero ports is kept when data has no interface object, so the port loop below does
        // nothing.
        int port_number = 0;
        try {
            data        = device_detail.getJSONObject("data");
            if (data.has("services"))
                services            = data.getJSONObject("services");

            if (data.has("lldp"))
                lldp                = data.getJSONObject("lldp");

            if (data.has("ip"))
                ip                  = data.getJSONObject("ip");

            // Once interface exists, status, port_admin, port_number and fiber are all required; a
            // missing one throws and skips the rest of the bind.
            if (data.has("interface")) {
                interface_data      = data.getJSONObject("interface");
                port_status         = interface_data.getJSONArray("status"); //0:Disconnected, 1:Connected
                port_admin          = interface_data.getJSONArray("port_admin");
                port_number         = interface_data.getInt("port_number");
                fiber               = interface_data.getJSONArray("fiber"); //0:Copper 1:Fiber
            }
            if (data.has("poe")) {
                poe = data.getJSONObject("poe");
                if (poe.has("poe_status"))
                    poe_status = poe.getJSONArray("poe_status"); // 1 : PoE
            }

            // The result is unused; the call throws when modelname is absent, which skips
            // everything after it.
            device_detail.getString("modelname");

            ArrayList<String> port_status_list = new ArrayList<>();
            Log.d("port_status", String.valueOf(port_status));
            // For each port the first matching rule wins: PoE active, then combo disabled, up or
            // down, then fiber disabled, up or down, then plain disabled, then plain up or down.
            // The combo and fiber rules apply only inside that kind's index range. Example: a port
            // with poe_status 1 is portPoE even in the fiber range, so its fiber image gets the
            // default black drawable.
            for (int i = 0; i < port_number; i++) {
                String port_state = "portDown";
                // Each port has its own try, so an array too short for index i logs the error, and
                // the state reached so far is still added to the list.
                try {
                    if (poe_status != null && poe_status.getInt(i) == 1) {
                        port_state = "portPoE";
                    }
                    else if (port_admin != null && port_admin.getInt(i) == 0
                            && (combo_cnt != 0) && (i >= comboPortStart) && (i < (comboPortStart + combo_cnt))) {
                        port_state = "comboPortDisable";
                    }
                    else if (port_status != null && port_status.getInt(i) == 1
                            && (combo_cnt != 0) && (i >= comboPortStart) && (i < (comboPortStart + combo_cnt))) {
                        port_state = "comboPortUp";
                    }
                    else if (port_status != null && port_status.getInt(i) == 0
                            && (combo_cnt != 0) && (i >= comboPortStart) && (i < (comboPortStart + combo_cnt))) {
                        port_state = "comboPortDown";
                    }
                    else if (port_admin != null && port_admin.getInt(i) == 0
                            && (sfp_cnt != 0) && (i >= sfpPortStart) && (i < (sfpPortStart + sfp_cnt))) {
                        port_state = "sfpPortDisable";
                    }
                    else if (port_status != null && port_status.getInt(i) == 1
                            && (sfp_cnt != 0) && (i >= sfpPortStart) && (i < (sfpPortStart + sfp_cnt))) {
                        port_state = "sfpPortUp";
                    }
                    else if (port_status != null && port_status.getInt(i) == 0
                            && (sfp_cnt != 0) && (i >= sfpPortStart) && (i < (sfpPortStart + sfp_cnt))) {
                        port_state = "sfpPortDown";
                    }
                    else if (port_admin != null && port_admin.getInt(i) == 0) {
                        port_state = "portDisable";
                    }
                    else if (port_status != null) {
                        if (port_status.getInt(i) == 1) {
                            port_state = "portUp";
                        } else {
                            port_state = "portDown";
                        }
                    }

                    if(i == 0) {
                        Log.d("port_1 status", port_state);
                        Log.d("tpPortStart", tpPortStart + "");
                        Log.d("tp_cnt", tp_cnt + "");
                    }
                    // temp_index turns a panel index into a position in ImageViewsTP; a state
                    // meant for another kind, such as sfpPortUp, falls to the default plain image
                    // here.
                    if (i >= tpPortStart && i < tpPortStart + tp_cnt && tp_cnt != 0) {
                        int temp_index = i - tpPortStart;
                        // Above 16 ports, even indices take the _down drawables and odd ones the
                        // _top drawables; for example index 4 gets port_green_down when up and
                        // index 5 gets port_green_top.
                        if (port_number > 16) {
                            switch (port_state) {
                                case "portUp":
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_green_down);
                                    } else {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_green_top);
                                    }
                                    break;
                                case "portPoE":
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_orange_down);
                                    } else {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_orange_top);
                                    }
                                    break;
                                case "portDisable":
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_red_down);
                                    } else {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_red_top);
                                    }
                                    break;
                                case "portDown":
                                default:
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_down);
                                    } else {
                                        holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_top);
                                    }
                                    break;
                            }
                        } else {
                            // With 16 ports or fewer, every copper image uses the _down variant.
                            switch (port_state) {
                                case "portUp":
                                    holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_green_down);
                                    break;
                                case "portPoE":
                                    holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_orange_down);
                                    break;
                                case "portDisable":
                                    holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_red_down);
                                    break;
                                case "portDown":
                                default:
                                    holder.ImageViewsTP.get(temp_index).setImageResource(R.drawable.port_down);
                                    break;
                            }

                        }
                    }

                    if(i == 0) {
                        Log.d("sfpPortStart", sfpPortStart + "");
                        Log.d("sfp_cnt", sfp_cnt + "");
                        Log.d("SFPviewSize", holder.ImageViewsSFP.size()+"");
                    }
                    // Fiber images have three looks: green when up, red when disabled, and black
                    // for every other state, including portPoE.
                    if (i >= sfpPortStart && i < sfpPortStart + sfp_cnt && sfp_cnt != 0) {
                        int temp_index = i - sfpPortStart;
                        switch (port_state) {
                            case "sfpPortUp":
                                holder.ImageViewsSFP.get(temp_index).setImageResource(R.drawable.sfp_green);
                                break;
                            case "sfpPortDisable":
                                holder.ImageViewsSFP.get(temp_index).setImageResource(R.drawable.sfp_red);
                                break;
                            case "sfpPortDown":
                            default:
                                holder.ImageViewsSFP.get(temp_index).setImageResource(R.drawable.sfp_bk);
                                break;
                        }
                    }

                    // A combo port paints both of its images: the copper one at temp_index and the
                    // fiber one at temp_index + combo_cnt, matching the order the IDs were stored.
                    if (i >= comboPortStart && i < comboPortStart + combo_cnt && combo_cnt != 0) {
                        int temp_index = i - comboPortStart;
                        switch (port_state) {
                            case "comboPortUp":
                                // The fiber flag decides which half shows the link: 1 lights the
                                // fiber image green and leaves the copper image plain, while any
                                // other value lights the copper image green and blackens the fiber
                                // one.
                                int fiberLink = fiber.getInt(i); //0:Copper, 1:Fiber
                                if (fiberLink == 1) {
                                    if (i % 2 == 0) {
                                        holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_down);
                                    } else {
                                        holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_top);
                                    }
                                    holder.ImageViewsCOMBO.get(temp_index + combo_cnt).setImageResource(R.drawable.sfp_green);
                                } else {
                                    if (i % 2 == 0) {
                                        holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_green_down);
                                    } else {
                                        holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_green_top);
                                    }
                                    holder.ImageViewsCOMBO.get(temp_index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                                }
                                break;
                            case "comboPortDisable":
                                if (i % 2 == 0) {
                                    holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_red_down);
                                } else {
                                    holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_red_top);
                                }
                                holder.ImageViewsCOMBO.get(temp_index + combo_cnt).setImageResource(R.drawable.sfp_red);
                                break;
                            case "comboPortDown":
                            default:
                                if (i % 2 == 0) {
                                    holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_down);
                                } else {
                                    holder.ImageViewsCOMBO.get(temp_index).setImageResource(R.drawable.port_top);
                                }
                                holder.ImageViewsCOMBO.get(temp_index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every loop pass adds one entry, so the list has port_number entries in port
                // order and is later handed to fragmentPort.
                port_status_list.add(port_state);
            }

            // The sys object must exist with description and uptime, or binding stops here; uptime
            // is a decimal string of seconds, read with Integer.parseInt.
            holder.location_detail.setText(data.getJSONObject("sys").getString("description"));
            int uptime_sec = Integer.parseInt(data.getJSONObject("sys").getString("uptime")) ;
            // Splits the seconds into days, hours, minutes and seconds and shows the two largest
            // units. Example: 90061 s is 1 day with 3661 s left, which gives 1 h, then 1 min and 1
            // s, so the text is 1d1h; 3700 s shows 1h1m and 59 s shows 0m59s.
            long uptime_day = uptime_sec/86400 ;
            uptime_sec = uptime_sec - ((int) uptime_day*86400) ;
            long uptime_hrs = uptime_sec / 3600 ;
            uptime_sec = uptime_sec - ((int) uptime_hrs*3600) ;
            long uptime_min = uptime_sec / 60 ;
            uptime_sec = uptime_sec - ((int) uptime_min*60) ;
            if (uptime_day >0) {
                holder.sys_up_time.setText(uptime_day + "d" + uptime_hrs + "h");
            } else if (uptime_hrs >0) {
                holder.sys_up_time.setText(uptime_hrs + "h" + uptime_min + "m");
            } else {
                holder.sys_up_time.setText(uptime_min + "m" + uptime_sec + "s");
            }

            // type is required and read here, though it is only used in the switch further down.
            int devType = device_detail.getInt("type");
            // Each service counts 1 as enabled and shows any other value as Disable; a missing key
            // shows No supported. Enabled text is green and the rest use the alert colour.
            if(services != null && services.has("snmp")) {
                if (services.getInt("snmp") == 1) {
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

            if(lldp != null) {
                // Only the first element of the admin array decides the LLDP state, and it must be
                // an Integer for the cast.
                int admin = (Integer)lldp.getJSONArray("admin").get(0);
                if (admin == 1) {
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
            // Any ERPS value besides 1 and 2, including 0, is shown as Disable.
            if(services != null && services.has("erps")) {
                int erps = services.getInt("erps");
                Log.d("erps_enable", erps+"");
                /* IDLE:1, PROTECTION:2 */
                if (erps == 1) {
                    holder.erps_enable.setText("Idle");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else if (erps == 2) {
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
            if(services != null && services.has("stp")) {
                if (services.getInt("stp") == 1) {
                    holder.stp_enable.setText("Enable");
                    holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else {
                    holder.stp_enable.setText("Disable");
                    holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            }
            else {
                holder.stp_enable.setText("No supported");
                holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }

            // poe_total_usage is shown as tenths, so 1234 reads 123.4W. The bar value is
            // usage*10/budget in integer math, so usage 1234 with budget 370 gives 33; a zero or
            // missing budget leaves the bar untouched, which also avoids dividing by zero.
            if(poe!=null) {
                int poe_usage = 0;
                int poe_budget = 0;
                try {
                    if(poe.has("poe_total_usage"))
                        poe_usage = poe.getInt("poe_total_usage");
                    if(poe.has("poe_budget"))
                        poe_budget = poe.getInt("poe_budget");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (poe_budget != 0)
                    holder.progressBar.setProgress(poe_usage*10 / poe_budget);
                holder.poe_usage_watts.setText(poe_usage/10 + "." + poe_usage%10 + "W");
            }


            // Type codes 1 to 6 map to fixed labels; anything else shows Undefined Type.
            switch (devType) {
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
            }

            // ipaddr is set only when an ip object exists, while macaddr and fwver are required
            // and throw if absent.
            if (ip != null)
                holder.ipaddr.setText(ip.getString("ipaddr"));
            holder.mac_addr.setText(device_detail.getString("macaddr"));
            holder.fw_version.setText(device_detail.getString("fwver"));

            // args is the bundle already given to the three fragments, so it now carries the
            // newest JSON and port states under these keys, and onChange pushes the same data to
            // the fragments directly.
            args.putString("device_detail", device_detail.toString());
            args.putStringArrayList("portLinkStatus", port_status_list);

            fragmentPort.onChange(device_detail, port_status_list);
            fragmentPoE.onChange(device_detail);
            fragmentTraffic.onChange(device_detail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the JSON and asks the RecyclerView to rebind; the layout choice, port counts and
     * start indices stored during view creation are not recomputed by this call.
     */
    public void updateDetailData(JSONObject details) {
        device_detail = details;
        notifyDataSetChanged();
    }

    /**
     * Always one card, whatever the JSON holds.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
