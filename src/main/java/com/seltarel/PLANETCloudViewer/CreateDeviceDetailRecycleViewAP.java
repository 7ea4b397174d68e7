/*
 * Builds a one-card detail view of an access point from a JSON snapshot: status icons and figures
 * for each Wi-Fi band, plus a tab pager holding a 2.4 GHz fragment and a 5 GHz fragment.
 * onCreateViewHolder inflates the layout, looks up four icon IDs per band by name into the
 * adapter's lists, sizes the pager area and wires the tabs. The inner viewHolder reads those same
 * lists, so they must be filled before it is built. onBindViewHolder reads the bands and the sys
 * and lan entries under "data" and fills in icons, rates, uptime and counters. It then stores band
 * data in the args Bundle and passes the vaps arrays to both fragments. updateDetailData and
 * onChange both replace the snapshot, but only updateDetailData causes a rebind.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Always reports a single item, so there is one view holder and one bind at a time. The fields
 * below carry state between onCreateViewHolder, the holder's constructor and onBindViewHolder.
 */
public class CreateDeviceDetailRecycleViewAP extends RecyclerView.Adapter<CreateDeviceDetailRecycleViewAP.viewHolder> {
    /**
     * Latest snapshot. Its top level holds modelname, type, macaddr, fwver, cpuug and menug; its
     * "data" object holds the per-band, sys and lan entries that the bind reads.
     */
    private JSONObject device_detail;
    /**
     * Cast to FragmentActivity when the pager is built, so it must be one.
     */
    private Activity activity;
    /**
     * Replaced by a new pager adapter each time onCreateViewHolder runs.
     */
    private viewPagerAdapter viewPagerAdapter;
    /**
     * Resource IDs of the four 2.4 GHz icons, refilled on each onCreateViewHolder and read by the
     * viewHolder constructor. The next two lists do the same for the first and second 5 GHz rows.
     */
    private List<Integer> ap2gImageViewsID = new ArrayList<>();
    private List<Integer> ap5g1ImageViewsID = new ArrayList<>();
    private List<Integer> ap5g2ImageViewsID = new ArrayList<>();
    /**
     * Created once per adapter and reused by every pager built here, so the bind and onChange
     * always reach these two instances.
     */
    private FragmentAP24g fragment24G = new FragmentAP24g();
    private FragmentAP5g fragment5G = new FragmentAP5g();
    /**
     * The same Bundle object is set as arguments on both fragments. onBindViewHolder adds band
     * JSON and status lists to it after the pager is set up.
     */
    private Bundle args = new Bundle();
    /**
     * device_detail may be null, or lack its "data" key; the card and the fragments are then left
     * without band data.
     */
    CreateDeviceDetailRecycleViewAP(Activity activity,JSONObject device_detail){
        this.activity = activity;
        this.device_detail = device_detail;
    }

    @Override
    public @NonNull
    viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String modelName = "";
        JSONObject device_data=null,jo_interface=null,jo24g=null,jo5g=null,jo5g_1=null;
        // Each key is read only when present. A JSONException is logged and leaves that variable
        // null, so a partial snapshot still inflates the card; without "data", every band variable
        // stays null here.
        if(device_detail!=null) {
            if (device_detail.has("modelname")) {
                try {
                    modelName = device_detail.getString("modelname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (device_detail.has("data")) {
                try {
                    device_data = device_detail.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(device_data != null) {
                if (device_data.has("interface")) {
                    try {
                        jo_interface = device_data.getJSONObject("interface");
                        int number = 9;
                        JSONArray lanPortType = null;
                        if (jo_interface.has("port_number"))
                            number = jo_interface.getInt("port_number");

                        if (jo_interface.has("port_type")){
                            lanPortType = jo_interface.getJSONArray("port_type");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (device_data.has("2.4G")) {
                    try {
                        jo24g = device_data.getJSONObject("2.4G");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (device_data.has("5G")) {
                    try {
                        jo5g = device_data.getJSONObject("5G");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (device_data.has("5G_1")) {
                    try {
                        jo5g_1 = device_data.getJSONObject("5G_1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // default comes first and falls through to the named models. Every model name, including
        // the empty one used when modelname is absent, takes this single layout branch.
        switch (modelName){
            default:
            case "TAP-1200":
            case "TAP-1750":
            case "TEW-738AP":
            case "WAP-4030P":

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_ap,parent,false);
                // Cleared first so that a second onCreateViewHolder call refills each list to four
                // IDs instead of appending four more.
                ap2gImageViewsID.clear();
                ap5g1ImageViewsID.clear();
                ap5g2ImageViewsID.clear();
                // IDs are looked up by name at run time: band24g1_pic to band24g4_pic here, then
                // names such as band5g_1_1_pic and band5g_2_1_pic. The layout must declare these
                // names for the icons to be found.
                for(int i=0;i<4;i++) {
                    String strID = "band24g" + (i + 1) + "_pic";
                    int id2 = activity.getResources().getIdentifier(strID, "id", activity.getPackageName());
                    ap2gImageViewsID.add(id2);
                }
                for(int i=0;i<4;i++){
                    String strID = "band5g_1_" + (i+1) + "_pic";
                    int id2 = activity.getResources().getIdentifier(strID, "id", activity.getPackageName());
                    ap5g1ImageViewsID.add(id2);
                }
                for(int i=0;i<4;i++){
                    String strID = "band5g_2_" + (i+1) + "_pic";
                    int id2 = activity.getResources().getIdentifier(strID, "id", activity.getPackageName());
                    ap5g2ImageViewsID.add(id2);
                }

                RelativeLayout relativeLayout = view.findViewById(R.id.relativelayout_fragment);
                View singleApItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ap,parent,false);
                LinearLayout linearLayoutItem = singleApItem.findViewById(R.id.ap_detail);
                // A spec of 0 means UNSPECIFIED with size 0, so the item is measured at its
                // natural height. That height, in dp, is then taken as one row height.
                linearLayoutItem.measure(0,0);
                int dpHeight = (int) API_Convert_Dp2Pixel.convertPixelToDp(
                        linearLayoutItem.getMeasuredHeight(), activity);
                ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
                int ssidItemNumber = 4;
                int wlanItemPadding = 1;
                // Leaves room for four SSID rows plus one row of padding. With a 40 dp row the
                // area gets 4×40 + 40 = 200 dp, which the next line converts to pixels.
                params.height =  (dpHeight * ssidItemNumber) + (dpHeight * wlanItemPadding);
                params.height = (int) API_Convert_Dp2Pixel.convertDpToPixel(params.height, activity);
                relativeLayout.setLayoutParams(params);
                // A JSONException at any step below ends this block early. The 5G_1 check then
                // never runs, and the second 5 GHz row stays visible.
                JSONArray jaVaps2g = null,jaVaps5g = null,jaVaps5g_1 = null;
                try {
                    JSONObject joWan = null,joLan = null;

                    // device_data is only non-null here when "data" was present; without it an
                    // empty object stands in, so no band is read.
                    if (device_data == null)
                        device_data = new JSONObject();
                    if(device_data.has("wan"))
                        joWan = device_data.getJSONObject("wan");

                    if(device_data.has("lan"))
                        joLan = device_data.getJSONObject("lan");

                    if(device_data.has("2.4G")){
                        jo24g = device_data.getJSONObject("2.4G");
                        jaVaps2g = jo24g.getJSONArray("vaps");
                    }

                    if(device_data.has("5G")){
                        jo5g = device_data.getJSONObject("5G");
                        jaVaps5g = jo5g.getJSONArray("vaps");
                    }
                    // Without a second 5 GHz radio, its row is hidden and the first 5 GHz row is
                    // relabelled simply as 5GHz.
                    if(device_data.has("5G_1")){
                        jo5g_1 = device_data.getJSONObject("5G_1");
                        jaVaps5g_1 = jo5g_1.getJSONArray("vaps");
                    }else {
                        view.findViewById(R.id.linearlayout_5g_2).setVisibility(View.GONE);
                        ((TextView)view.findViewById(R.id.string_5g_1)).setText("5GHz");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayList<String> ap24gStatus = new ArrayList<>();
                ArrayList<String> ap5gStatus = new ArrayList<>();
                ArrayList<String> ap5g_1Status = new ArrayList<>();

                // Four slots per band, matching the four icon IDs per band. A slot past the end of
                // a shorter vaps array counts as disabled, as for an absent band.
                for(int i=0;i<4;i++) {
                    JSONObject jo24gVap = null,jo5gVap = null,jo5g_1Vap = null;
                    // The status is carried over from one band to the next within the same slot
                    String status = "disable";

                    if (jo24g != null && i < jaVaps2g.length()) {

                        try {
                            jo24gVap = jaVaps2g.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            jo24gVap.getInt("clin"); // Stations
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            status = "disable";
                            if (jo24gVap.getInt("ws") == 0)
                                status = "disable";
                            else if (jo24gVap.getInt("ws") == 1)
                                status = "enable";
                            ap24gStatus.add(status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ap24gStatus.add("disable");
                    }

                    if (jo5g != null && i < jaVaps5g.length()) {
                        try {
                            jo5gVap = jaVaps5g.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            jo5gVap.getInt("clin"); // Stations
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jo5gVap.getInt("ws") == 0)
                                status = "disable";
                            else if (jo5gVap.getInt("ws") == 1)
                                status = "enable";
                            switch (status) {
                                case "disable":
                                    break;
                                case "enable":
                                    break;
                            }
                            ap5gStatus.add(status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ap5gStatus.add("disable");
                    }
                    if (jo5g_1 != null && i < jaVaps5g_1.length()) {
                        try {
                            jo5g_1Vap = jaVaps5g_1.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            jo5g_1Vap.getInt("clin"); // Stations
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jo5g_1Vap.getInt("ws") == 0)
                                status = "disable";
                            else if (jo5g_1Vap.getInt("ws") == 1)
                                status = "enable";
                            switch (status) {
                                case "disable":
                                    break;
                                case "enable":
                                    break;
                            }
                            ap5g_1Status.add(status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ap5g_1Status.add("disable");
                    }
                }
                TabLayout tabLayout = view.findViewById(R.id.tabLayout);
                ViewPager viewPager = view.findViewById(R.id.viewPager);
                // A fresh pager adapter is built on the activity's support fragment manager, with
                // 2.4 GHz at position 0 and 5 GHz at position 1. The tab listener below relies on
                // that order.
                viewPagerAdapter = new viewPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                fragment24G.setArguments(args);
                fragment5G.setArguments(args);
                viewPagerAdapter.AddFragment(fragment24G,"2.4GHz Wi-Fi");
                viewPagerAdapter.AddFragment(fragment5G,"5GHz Wi-Fi");
                viewPager.setAdapter(viewPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // setTabTextColors takes the normal colour first and the selected colour second,
                // so these starting colours match tab 0 being selected.
                tabLayout.setTabTextColors(Color.parseColor("#71e52b"), Color.parseColor("#2dc1ff"));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The selected tab's text takes the indicator's colour and the other tab
                        // takes the other colour, so the two colours swap when position 1 is
                        // picked.
                        if (tab.getPosition() == 0) {
                            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#2dc1ff"));
                            tabLayout.setTabTextColors(Color.parseColor("#71e52b"), Color.parseColor("#2dc1ff"));
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#71e52b"));
                            tabLayout.setTabTextColors(Color.parseColor("#2dc1ff"), Color.parseColor("#71e52b"));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                // Built last because the holder's constructor reads the three ID lists filled
                // above.
                return new viewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        // One try covers the whole bind. A missing key outside the inner ws blocks, such as clin,
        // rx_rates, sys or lan, stops the bind at that point. Views set earlier in this call keep
        // their new values, and the rest is skipped, including the args and fragment updates at
        // the end.
        try {
            JSONObject device_data = null, jo24g = null, jo5g = null, jo5g_1 = null;

            // A null detail, or one without "data" (JSONException), ends the bind at once.
            if (device_detail == null) return;
            device_data = device_detail.getJSONObject("data");

            JSONObject joWan = null,joLan = null;
            JSONArray jaVaps2g = null,jaVaps5g = null,jaVaps5g_1 = null;
            if(device_data.has("wan"))
                joWan = device_data.getJSONObject("wan");

            if(device_data.has("lan"))
                joLan = device_data.getJSONObject("lan");

            // A band object must carry a vaps array; without one, getJSONArray throws and the bind
            // ends.
            if(device_data.has("2.4G")){
                jo24g = device_data.getJSONObject("2.4G");
                jaVaps2g = jo24g.getJSONArray("vaps");
            }

            if(device_data.has("5G")){
                jo5g = device_data.getJSONObject("5G");
                jaVaps5g = jo5g.getJSONArray("vaps");
            }
            if(device_data.has("5G_1")){
                jo5g_1 = device_data.getJSONObject("5G_1");
                jaVaps5g_1 = jo5g_1.getJSONArray("vaps");
            }
            JSONObject jo24gVap=null,jo5gVap=null,jo5g_1Vap=null;

            // Sum of clin over every vap read in the slot loop below, across all three bands.
            int totalStationNumber = 0;
            // Both 5 GHz radios share these sums. The loop adds each vap's rx_rates and tx_rates
            // when present, and the band-level rates of 5G and 5G_1 are added after the loop.
            int _5g_rx_rates = 0,_5g_tx_rates = 0;

            ArrayList<String> ap24gStatus = new ArrayList<>();
            ArrayList<String> ap5gStatus = new ArrayList<>();
            ArrayList<String> ap5g_1Status = new ArrayList<>();
            // Each slot i paints icon i of each band: gray when ws is 0, blue or green when ws is
            // 1, gray when the band or the slot's vap is absent. A ws value other than 0 or 1
            // keeps the previous status in the slot.
            for(int i=0;i<4;i++) {
                // The status is carried over from one band to the next within the same slot
                String status = "disable";

                if (jo24g != null && i < jaVaps2g.length()) {

                    // The vap and its clin are read outside the inner try, so a vap without clin
                    // ends the whole bind. A missing ws only leaves this icon unchanged and adds
                    // no status for the slot.
                    jo24gVap = jaVaps2g.getJSONObject(i);
                    totalStationNumber += jo24gVap.getInt("clin");
                    try {
                        status = "disable";
                        if (jo24gVap.getInt("ws") == 0) {
                            status = "disable";
                        }
                        else if (jo24gVap.getInt("ws") == 1) {
                            status = "enable";
                        }
                        switch (status) {
                            case "disable": {
                                    holder.ImageViews24G.get(i).setImageResource(R.drawable.port_ap_gray);
                                    break;
                                }
                            case "enable": {
                                    holder.ImageViews24G.get(i).setImageResource(R.drawable.port_ap_blue);
                                    break;
                                }
                        }
                        ap24gStatus.add(status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    holder.ImageViews24G.get(i).setImageResource(R.drawable.port_ap_gray);
                    ap24gStatus.add("disable");
                }
                // When enabled, the first 5 GHz row uses the green icon rather than blue, and its
                // vap rates also go into the 5 GHz sums.
                if (jo5g != null && i < jaVaps5g.length()) {
                    jo5gVap = jaVaps5g.getJSONObject(i);
                    totalStationNumber += jo5gVap.getInt("clin");
                    try {
                        if (jo5gVap.getInt("ws") == 0) {
                            status = "disable";
                        }else if (jo5gVap.getInt("ws") == 1) {
                            status = "enable";
                        }
                        switch (status) {
                            case "disable": {
                                    holder.ImageViews5G1.get(i).setImageResource(R.drawable.port_ap_gray);
                                    break;
                                }
                            case "enable": {
                                    holder.ImageViews5G1.get(i).setImageResource(R.drawable.port_ap_green);
                                    break;
                                }
                        }
                        ap5gStatus.add(status);
                        if(jo5gVap.has("rx_rates"))
                            _5g_rx_rates+= jo5gVap.getInt("rx_rates");
                        if(jo5gVap.has("tx_rates"))
                            _5g_tx_rates+= jo5gVap.getInt("tx_rates");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    holder.ImageViews5G1.get(i).setImageResource(R.drawable.port_ap_gray);
                    ap5gStatus.add("disable");
                }
                if (jo5g_1 != null && i < jaVaps5g_1.length()) {
                    jo5g_1Vap = jaVaps5g_1.getJSONObject(i);
                    totalStationNumber += jo5g_1Vap.getInt("clin");
                    try {
                        if (jo5g_1Vap.getInt("ws") == 0) {
                            status = "disable";
                        }
                        else if (jo5g_1Vap.getInt("ws") == 1) {
                            status = "enable";
                        }
                        switch (status) {
                            case "disable": {
                                    holder.ImageViews5G2.get(i).setImageResource(R.drawable.port_ap_gray);
                                    break;
                                }
                            case "enable": {
                                    holder.ImageViews5G2.get(i).setImageResource(R.drawable.port_ap_green);
                                    break;
                                }
                        }
                        ap5g_1Status.add(status);
                        if(jo5g_1Vap.has("rx_rates"))
                            _5g_rx_rates+= jo5g_1Vap.getInt("rx_rates");
                        if(jo5g_1Vap.has("tx_rates"))
                            _5g_tx_rates+= jo5g_1Vap.getInt("tx_rates");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    holder.ImageViews5G2.get(i).setImageResource(R.drawable.port_ap_gray);
                    ap5g_1Status.add("disable");
                }
            }

            // Rates are multiplied by 8 to get bits and shown in whole units: bps below 1000 bits,
            // Kbps below 1,000,000 bits, Mbps from there on. For example, rx_rates 100 gives
            // 800bps, 500 gives 4000 bits shown as 4Kbps, and 150000 gives 1,200,000 bits shown as
            // 1Mbps. Integer.parseInt of an int's own text returns the same int.
            if (jo24g != null) {
                if(Integer.parseInt(jo24g.getInt("rx_rates")+"")*8/1000<1000&&Integer.parseInt(jo24g.getInt("rx_rates")+"")*8>=1000) {
                    holder.download_24g.setText(Integer.parseInt(jo24g.getInt("rx_rates")+"")*8/1000+"Kbps");
                }else if(Integer.parseInt(jo24g.getInt("rx_rates")+"")*8/1000>=1000){
                    holder.download_24g.setText(Integer.parseInt(jo24g.getInt("rx_rates")+"")*8/1000000+"Mbps");
                }else {
                    holder.download_24g.setText(Integer.parseInt(jo24g.getInt("rx_rates")+"")*8+"bps");
                }
                if(Integer.parseInt(jo24g.getInt("tx_rates")+"")*8/1000<1000&&Integer.parseInt(jo24g.getInt("tx_rates")+"")*8>=1000){
                    holder.upload_24g.setText(Integer.parseInt(jo24g.getInt("tx_rates")+"")*8/1000+"Kbps");
                }else if(Integer.parseInt(jo24g.getInt("tx_rates")+"")*8/1000>=1000){
                    holder.upload_24g.setText(Integer.parseInt(jo24g.getInt("tx_rates")+"")*8/1000000+"Mbps");
                }else {
                    holder.upload_24g.setText(Integer.parseInt(jo24g.getInt("tx_rates")+"")*8+"bps");
                }
            }
            // The 5 GHz figures add the band-level rates of 5G and 5G_1 on top of the vap-level
            // sums from the loop. A band that lacks band-level rx_rates or tx_rates ends the bind
            // here.
            if (jo5g != null) {
                _5g_rx_rates += jo5g.getInt("rx_rates");
                _5g_tx_rates += jo5g.getInt("tx_rates");
            }
            if (jo5g_1 != null) {
                _5g_rx_rates += jo5g_1.getInt("rx_rates");
                _5g_tx_rates += jo5g_1.getInt("tx_rates");
            }
            // Same bps, Kbps and Mbps rule as the 2.4 GHz rates, applied to the combined 5 GHz
            // sums. With no 5 GHz band both sums are 0, and the views show 0bps.
            if(Integer.parseInt(_5g_rx_rates+"")*8/1000<1000&&Integer.parseInt(_5g_rx_rates+"")*8>=1000) {
                holder.download_5g.setText(Integer.parseInt(_5g_rx_rates+"")*8/1000+"Kbps");
            }else if(Integer.parseInt(_5g_rx_rates+"")*8/1000>=1000){
                holder.download_5g.setText(Integer.parseInt(_5g_rx_rates+"")*8/1000000+"Mbps");
            }else {
                holder.download_5g.setText(Integer.parseInt(_5g_rx_rates+"")*8+"bps");
            }
            if(Integer.parseInt(_5g_tx_rates+"")*8/1000<1000&&Integer.parseInt(_5g_tx_rates+"")*8>=1000){
                holder.upload_5g.setText(Integer.parseInt(_5g_tx_rates+"")*8/1000+"Kbps");
            }else if(Integer.parseInt(_5g_tx_rates+"")*8/1000>=1000){
                holder.upload_5g.setText(Integer.parseInt(_5g_tx_rates+"")*8/1000000+"Mbps");
            }else {
                holder.upload_5g.setText(Integer.parseInt(_5g_tx_rates+"")*8+"bps");
            }

            // Transmit power text is shown as given, and only when present; otherwise the view
            // keeps its earlier text.
            if(jo24g != null && jo24g.has("txpow")){
                holder.power_2g_tx.setText(jo24g.getString("txpow"));
            }
            if(jo5g != null && jo5g.has("txpow")){
                holder.power_5g_tx.setText(jo5g.getString("txpow"));
            }
            // sys and its description must exist, or the bind stops here.
            holder.location_detail.setText(device_data.getJSONObject("sys").getString("description"));

            // uptime is seconds, split into days, hours, minutes and seconds, and only the two
            // largest units are shown. For example, 93784 s is 1 day with 7384 s left, which is 2
            // h with 184 s left, which is 3 m 4 s, so the view shows 1d2h. On its own, 7384 s
            // shows 2h3m and 184 s shows 3m4s. The value must be decimal integer text: a
            // NumberFormatException is not a JSONException, so this catch does not handle it.
            long uptime = Integer.parseInt(device_data.getJSONObject("sys").getString("uptime"));
            long days = uptime / 86400;
            uptime -= days * 86400;
            long hour = uptime / 3600;
            uptime -= hour * 3600;
            long min = uptime/60;
            uptime -= min*60;

            if (days > 0) {
                holder.sys_up_time.setText(days + "d" + hour + "h");
            } else if (hour > 0) {
                holder.sys_up_time.setText(hour + "h" + min + "m");
            } else {
                holder.sys_up_time.setText(min + "m" + uptime +"s");
            }
            // type is read from the top level, not from data. Values 1 to 6 get a label, any other
            // number shows Undefined Type, and a missing type ends the bind.
            switch (device_detail.getInt("type")) {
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

            // A missing macaddr or fwver shows placeholder marks instead of stopping the bind.
            if(device_detail.has("macaddr"))
                holder.mac_addr.setText(device_detail.getString("macaddr"));
            else
                holder.mac_addr.setText("??");
            if(device_detail.has("fwver"))
                holder.fw_version.setText(device_detail.getString("fwver"));
            else
                holder.fw_version.setText("?");
            // When cpuug or menug is missing, its whole row is hidden rather than left blank, and
            // shown again once it is present.
            if(device_detail.has("cpuug")) {
                holder.cpu_usage.setText(device_detail.getString("cpuug"));
                holder.cpu_usage_layout.setVisibility(View.VISIBLE);
            } else
                holder.cpu_usage_layout.setVisibility(View.GONE);
            if(device_detail.has("menug")){
                holder.memory_usage.setText(device_detail.getString("menug"));
                holder.memory_usage_layout.setVisibility(View.VISIBLE);
            }else
                holder.memory_usage_layout.setVisibility(View.GONE);

            // Total of clin over at most four vaps per band, as summed in the slot loop.
            holder.total_client_number.setText(totalStationNumber+"");


            // lan.ipaddr is required. If data has no lan the bind ends here, and the args and
            // fragments below keep their previous contents.
            holder.ipaddr.setText(device_detail.getJSONObject("data").getJSONObject("lan").getString("ipaddr"));
            // Band entries are put only when present, so a key from an earlier bind stays in args
            // after its band disappears; the status lists are replaced on every bind. ap_5g_1_data
            // and vapsData_5g_1 hold the 5G band, which is the first 5 GHz row.
            if (jo24g != null) {
                args.putString("ap_24g_data", jo24g.toString());
            }
            if (jo5g != null) {
                args.putString("ap_5g_1_data", jo5g.toString());
            }
            if (jaVaps2g != null) {
                args.putString("vapsData_2g", jaVaps2g.toString());
            }
            if (jaVaps5g != null) {
                args.putString("vapsData_5g_1", jaVaps5g.toString());
            }
            args.putStringArrayList("ap24gStatus", ap24gStatus);
            args.putStringArrayList("ap5g1Status", ap5gStatus);
            // The fragments receive the raw vaps arrays, any of which is null when its band is
            // absent. The 5 GHz fragment gets the arrays of both 5 GHz radios.
            fragment24G.onChange(jaVaps2g);
            fragment5G.onChange(jaVaps5g, jaVaps5g_1);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A single card, whatever the snapshot holds, so position is always 0.
        return 1;
    }

    /**
     * Replaces the snapshot and notifies the list, which rebinds the card through
     * onBindViewHolder.
     */
    public void updateDetailData(JSONObject detail){
        device_detail = detail;
        notifyDataSetChanged();
    }

    /**
     * An inner class rather than a static one, so its constructor can read the adapter's three ID
     * lists. Create it only after onCreateViewHolder has filled them, since onBindViewHolder calls
     * get(0) to get(3) on each icon list.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView cpu_usage;
        TextView memory_usage;
        TextView download_24g;
        TextView upload_24g;
        TextView download_5g;
        TextView upload_5g;
        TextView location_detail;
        TextView sys_up_time;
        TextView total_client_number;
        TextView schedule_enable;
        TextView power_2g_tx;
        TextView power_5g_tx;
        TextView deviceType;
        TextView ipaddr;
        TextView mac_addr;
        TextView fw_version;
        LinearLayout cpu_usage_layout;
        LinearLayout memory_usage_layout;

        List<ImageView> ImageViews24G = new ArrayList<>();
        List<ImageView> ImageViews5G1 = new ArrayList<>();
        List<ImageView> ImageViews5G2 = new ArrayList<>();

        ViewPager viewPager;
        TabLayout tabLayout;

        public viewHolder(View view) {
            super(view);
            cpu_usage = view.findViewById(R.id.cpu_usage);
            memory_usage = view.findViewById(R.id.memory_usage);
            download_24g = view.findViewById(R.id.download_24g);
            upload_24g = view.findViewById(R.id.upload_24g);
            download_5g = view.findViewById(R.id.download_5g);
            upload_5g = view.findViewById(R.id.upload_5g);
            location_detail = view.findViewById(R.id.location_detail);
            sys_up_time = view.findViewById(R.id.sys_up_time);
            total_client_number = view.findViewById(R.id.total_client_number);
            power_2g_tx = view.findViewById(R.id.power_2g_tx);
            power_5g_tx = view.findViewById(R.id.power_5g_tx);
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);
            deviceType = view.findViewById(R.id.textview6);
            ipaddr = view.findViewById(R.id.textview7);
            mac_addr = view.findViewById(R.id.textview8);
            fw_version = view.findViewById(R.id.textview9);
            cpu_usage_layout = view.findViewById(R.id.cpu_usage_layout);
            memory_usage_layout = view.findViewById(R.id.memory_usage_layout);

            // Each list receives one view per resolved ID, in slot order, so icon i of a band
            // pairs with vaps index i in the bind.
            ImageViews24G.clear();
            ImageViews5G1.clear();
            ImageViews5G2.clear();
            for(int i=0;i<ap2gImageViewsID.size();i++) {
                ImageViews24G.add(view.findViewById(ap2gImageViewsID.get(i)));
            }
            for(int i=0;i<ap5g1ImageViewsID.size();i++){
                ImageViews5G1.add(view.findViewById(ap5g1ImageViewsID.get(i)));
            }
            for(int i=0;i<ap5g2ImageViewsID.size();i++){
                ImageViews5G2.add(view.findViewById(ap5g2ImageViewsID.get(i)));
            }
        }
    }

    /**
     * Replaces the snapshot without notifying the list. The card's text and icons keep their old
     * values, while the fragments get the new vaps arrays at once.
     */
    public void onChange(JSONObject jsonObject) {
        device_detail = jsonObject;
        JSONObject device_data = new JSONObject();
        try {
            // If the detail or its "data" is missing, device_data stays empty and every band is
            // passed as null.
            if (device_detail != null)
                device_data = device_detail.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject clients_st = null;
        if (device_data.has("clients_st")) {
            try {
                clients_st = device_data.getJSONObject("clients_st");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray jaVaps_2g = null;
        // Each band's vaps array is read on its own. A failure in one leaves only that array null,
        // and the fragments still get the others.
        if (device_data.has("2.4G")) {
            try {
                jaVaps_2g = device_data.getJSONObject("2.4G").getJSONArray("vaps");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray jaVaps_5g = null;
        JSONArray jaVaps_5g_1 = null;
        if (device_data.has("5G")) {
            try {
                jaVaps_5g = device_data.getJSONObject("5G").getJSONArray("vaps");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (device_data.has("5G_1")) {
            try {
                jaVaps_5g_1 = device_data.getJSONObject("5G_1").getJSONArray("vaps");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same fragment calls as at the end of onBindViewHolder, but args is left untouched.
        fragment24G.onChange(jaVaps_2g);
        fragment5G.onChange(jaVaps_5g, jaVaps_5g_1);
    }
}
