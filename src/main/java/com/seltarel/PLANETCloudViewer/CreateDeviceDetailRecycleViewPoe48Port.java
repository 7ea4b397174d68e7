/*
 * Fills a one-item RecyclerView with the detail page of a switch, built from a device JSON object,
 * where any SFP and combo ports are placed after 48 copper ports. onCreateViewHolder reads the
 * port count and per-port type codes, counts each kind, looks up the port image view IDs by
 * resource name, sizes the fragment container and wires two tabbed ViewPagers of fragments. The
 * viewHolder constructor reads those ID lists, so they must be filled before it runs.
 * onBindViewHolder derives one link-status string per port, fills the summary text views and
 * pushes the JSON and statuses into each fragment through onChange. updateDetailData swaps in new
 * JSON and asks for a rebind.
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
 * Adapter state is shared between holder creation and binding: counts, range starts and image IDs
 * are written in onCreateViewHolder and read by the viewHolder constructor and by
 * onBindViewHolder.
 */
public class CreateDeviceDetailRecycleViewPoe48Port extends RecyclerView.Adapter<CreateDeviceDetailRecycleViewPoe48Port.viewHolder> {

    /**
     * Latest device JSON; replaced by updateDetailData and read again on every bind.
     */
    private JSONObject device_detail;
    private Activity activity;

    /**
     * Resource IDs of the port images, rebuilt in onCreateViewHolder and turned into ImageViews by
     * the viewHolder constructor.
     */
    private List<Integer> tpImageViewsID = new ArrayList<>();
    private List<Integer> sfpImageViewsID = new ArrayList<>();
    private List<Integer> comboImageViewsID = new ArrayList<>();
    /**
     * Port totals by kind, from "port_number" and the "port_type" codes 0 (copper), 1 (SFP) and 2
     * (combo); they are recomputed only when a holder is created.
     */
    private int port_cnt = 0;
    private int tp_cnt = 0;
    private int sfp_cnt = 0;
    private int combo_cnt = 0;

    /**
     * Zero-based index of the first port of each kind; with start 48 and 4 SFP ports the SFP range
     * is indexes 48 to 51.
     */
    private int tpPortStart = 0;
    private int sfpPortStart = 0;
    private int comboPortStart = 0;

    /**
     * These three fragments live as long as the adapter and are refreshed through onChange on each
     * bind.
     */
    private FragmentPort fragmentPort = new FragmentPort();
    private FragmentTraffic fragmentTraffic = new FragmentTraffic();
    private FragmentPoE fragmentPoE = new FragmentPoE();
    /**
     * Created anew with each holder, since each needs the holder's port tab layout.
     */
    private FragmentPartOneLayout fragmentPartOneLayout;
    private FragmentPartTwoLayout fragmentPartTwoLayout;
    /**
     * One Bundle instance is passed to all five fragments and written again on every bind.
     */
    private Bundle args = new Bundle();

    /**
     * Keeps the activity for resource and ID lookups and the JSON to render.
     */
    CreateDeviceDetailRecycleViewPoe48Port(Activity activity, JSONObject device_detail) {
        this.activity = activity;
        this.device_detail = device_detail;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String modelname = "";
        JSONArray port_type = null;

        // Reset so a rebuilt holder does not keep the count of an earlier device when
        // "port_number" is missing.
        port_cnt = 0;
        if (null != device_detail) {
            if(device_detail.has("modelname")) {
                try {
                     modelname = device_detail.getString("modelname");
                } catch (JSONException e) {
                    // A JSON error here leaves modelname empty, which selects the default layout
                    // below.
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
            if(null != data && data.has("interface")) {
                try {
                    JSONObject interface_data = data.getJSONObject("interface");
                    Log.d("interface_data", interface_data.toString());
                    if(interface_data.has("port_number")) {
                        port_cnt = interface_data.getInt("port_number");
                    }
                    if(interface_data.has("port_type")) {
                        port_type = interface_data.getJSONArray("port_type");
                        Log.d("port_type", port_type.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        tp_cnt = 0;
        sfp_cnt = 0;
        combo_cnt = 0;
        // Counts ports by type code; codes other than 0, 1 and 2 count as none. Example: 48 zeros
        // then four ones give tp_cnt 48 and sfp_cnt 4. If port_type is shorter than port_cnt, each
        // index past its end throws and is skipped.
        for(int i = 0; i < port_cnt; i++) {
            if(null != port_type) {
                try {
                    if(port_type.getInt(i) == 0)
                        tp_cnt++;
                    if(port_type.getInt(i) == 1)
                        sfp_cnt++;
                    if (port_type.getInt(i) == 2)
                        combo_cnt++;
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        View view_4210_48p4s = null;
        // An unknown model falls back to the 48-port layout: copper from index 0, SFP and combo
        // from index 48.
        switch (modelname) {
            case "GS-4210-48P4S":
                view_4210_48p4s = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_48p4s, parent, false);
                tpPortStart = 0;
                sfpPortStart = 48;
                comboPortStart = 48;
                break;
            default:
                view_4210_48p4s = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_48p4s, parent, false);
                tpPortStart = 0;
                sfpPortStart = 48;
                comboPortStart = 48;
                break;
        }

        // Cleared first so a second holder creation does not append a second set of IDs.
        tpImageViewsID.clear();
        sfpImageViewsID.clear();
        comboImageViewsID.clear();

        if (tp_cnt != 0) {
            // Index i maps to the 1-based name port(i+1)_pic; with tpPortStart 0 and tp_cnt 48 the
            // names run port1_pic to port48_pic. getIdentifier returns 0 when no view has that
            // name.
            for (int i = tpPortStart; i < tp_cnt + tpPortStart; i++) {
                // Get port ImageView ID
                String name = "port" + (i + 1) + "_pic";
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                tpImageViewsID.add(id);
            }
        }

        if (sfp_cnt != 0) {
            // With sfpPortStart 48 and sfp_cnt 4 this looks up port49_pic_sfp to port52_pic_sfp.
            for (int i = sfpPortStart; i < sfp_cnt + sfpPortStart; i++) {
                // Get port ImageView ID
                String name = "port" + (i + 1) + "_pic_sfp";
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                sfpImageViewsID.add(id);
            }
        }

        if (combo_cnt != 0) {
            // Combo ports add both a copper and an SFP image ID, so this list holds 2 * combo_cnt
            // entries: first every copper ID, then every SFP ID. The combo ports follow the 48
            // copper ports.
            for (int i = comboPortStart; i < combo_cnt + comboPortStart; i++) {
                // Get port ImageView ID
                String name = "port" + (i + 1) + "_pic";
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                comboImageViewsID.add(id);
            }
            for (int i = comboPortStart; i < combo_cnt + comboPortStart; i++) {
                // Get port ImageView ID
                String name = "port" + (i + 1) + "_pic_sfp";
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                comboImageViewsID.add(id);
            }
        }

        // Container whose height is set below so it can hold the port fragments.
        RelativeLayout relativeLayout = null;
        switch (modelname) {
            case "GS-4210-48P4S":
                relativeLayout = view_4210_48p4s.findViewById(R.id.relativelayout_fragment);
                break;
            default:
                relativeLayout = view_4210_48p4s.findViewById(R.id.relativelayout_fragment);
                break;
        }

        // Inflates one port row only to measure it; measure(0, 0) passes an UNSPECIFIED spec, so
        // the row reports its natural height.
        View view_port_detail = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port, parent, false);
        LinearLayout port_detail = view_port_detail.findViewById(R.id.port_detail);
        port_detail.measure(0, 0);
        // The measured row height goes through convertPixelToDp before scaling.
        int port_height = (int)API_Convert_Dp2Pixel.convertPixelToDp(port_detail.getMeasuredHeight(), activity);

        ViewGroup.LayoutParams frameParams = relativeLayout.getLayoutParams();
        switch (modelname) {
            case "GS-4210-48P4S":
                // Scales one row to 57 rows (53 + 4); a row of 20 gives 20 * 53 + 20 * 4 = 1140.
                port_height = (port_height * 53) + (port_height * 4);
                break;
            default:
                port_height = (port_height * 53) + (port_height * 4);
                break;
        }
        frameParams.height = port_height;
        // The scaled value goes through convertDpToPixel before being set as the container height.
        frameParams.height = (int)API_Convert_Dp2Pixel.convertDpToPixel(frameParams.height, activity);
        relativeLayout.setLayoutParams(frameParams);

        TabLayout tabLayout = view_4210_48p4s.findViewById(R.id.tabLayout);
        ViewPager viewPager = view_4210_48p4s.findViewById(R.id.viewPager);

        viewPagerAdapter viewPagerAdapter;
        // The inflated view's context must be a FragmentActivity for this cast to succeed. With
        // this behavior flag only the visible page is moved to the resumed state.
        viewPagerAdapter = new viewPagerAdapter(
                ((FragmentActivity) view_4210_48p4s.getContext()).getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        TabLayout tabLayoutPort = view_4210_48p4s.findViewById(R.id.tabLayoutPort);
        ViewPager viewPagerPort = view_4210_48p4s.findViewById(R.id.viewPagerPort);

        viewPagerAdapter viewPagerAdapterPort;
        viewPagerAdapterPort = new viewPagerAdapter(
                ((FragmentActivity) view_4210_48p4s.getContext()).getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // Fragments created here read the device JSON from their arguments.
        args.putString("device_detail", device_detail.toString());

        switch (modelname) {
            case "GS-4210-48P4S":
                fragmentPartOneLayout = new FragmentPartOneLayout(tabLayoutPort);
                fragmentPartTwoLayout = new FragmentPartTwoLayout(tabLayoutPort);
                break;
            default:
                fragmentPartOneLayout = new FragmentPartOneLayout(tabLayoutPort);
                fragmentPartTwoLayout = new FragmentPartTwoLayout(tabLayoutPort);
                break;
        }
        // The same args Bundle goes to the summary fragments and, below, to both port-layout
        // fragments.
        fragmentPort.setArguments(args);
        fragmentPoE.setArguments(args);
        fragmentTraffic.setArguments(args);

        // Summary pager gets three pages in this order: Port, PoE, Traffic.
        viewPagerAdapter.AddFragment(fragmentPort, "Port");
        viewPagerAdapter.AddFragment(fragmentPoE, "PoE");
        viewPagerAdapter.AddFragment(fragmentTraffic, "Traffic");

        switch (modelname) {
            case "GS-4210-48P4S":
                fragmentPartOneLayout.setArguments(args);
                fragmentPartTwoLayout.setArguments(args);
                break;
            default:
                fragmentPartOneLayout.setArguments(args);
                fragmentPartTwoLayout.setArguments(args);
                break;
        }

        // The port pager splits the port layout across two pages.
        viewPagerAdapterPort.AddFragment(fragmentPartOneLayout, "Part 1");
        viewPagerAdapterPort.AddFragment(fragmentPartTwoLayout, "Part 2");

        // Each tab strip is tied to its pager after the pages are added.
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPagerPort.setAdapter(viewPagerAdapterPort);
        tabLayoutPort.setupWithViewPager(viewPagerPort);

        // Created last because the viewHolder constructor reads the ID lists filled above.
        viewHolder result = null;
        switch (modelname) {
            case "GS-4210-48P4S":
                result = new viewHolder(view_4210_48p4s);
                break;
            default:
                result = new viewHolder(view_4210_48p4s);
                break;
        }

        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        try {
            // Without "data" the JSONException skips the whole bind, so no field or fragment is
            // updated.
            JSONObject data = device_detail.getJSONObject("data");

            JSONObject services = null;
            if(data.has("services"))
                services = data.getJSONObject("services");

            JSONObject lldp = null;
            if(data.has("lldp"))
                lldp = data.getJSONObject("lldp");

            JSONObject ip = null;
            if(data.has("ip"))
                ip = data.getJSONObject("ip");

            JSONArray port_status = null;
            JSONArray port_admin = null;
            // If "interface" exists, it must carry both "status" and "port_admin" arrays;
            // otherwise the bind stops at the outer catch.
            if(data.has("interface")) {
                JSONObject interface_data = data.getJSONObject("interface");
                port_status = interface_data.getJSONArray("status");
                port_admin = interface_data.getJSONArray("port_admin");
                interface_data.getInt("port_number");
                interface_data.getJSONArray("fiber");
            }

            JSONArray poe_status = null;
            JSONObject poe = null;
            if(data.has("poe")) {
                poe = data.getJSONObject("poe");
                if (poe.has("poe_status"))
                    poe_status = poe.getJSONArray("poe_status");
            }

            device_detail.getString("modelname");
            // One status string per port index from 0 to port_cnt - 1, handed to the port
            // fragments.
            ArrayList<String> portLinkStatus = new ArrayList<String>();
            // port_status is null when "interface" is absent; the loop below allows for that.
            Log.d("port_status", String.valueOf(port_status));

            // The first matching test wins: PoE, then combo disabled, up or down, then SFP
            // disabled, up or down, then any port disabled or up, else down. Example: index 49
            // with poe 0, admin 1, status 1 and sfp_cnt 4 becomes "sfpPortUp". Since SFP and combo
            // ranges both start at 48, an index in both ranges gets a combo status. A JSON error,
            // such as an array shorter than port_cnt, leaves that port "portDown".
            for(int i = 0; i < port_cnt; i++) {
                // Down unless a check below says otherwise
                String status = "portDown";
                try {
                    if (poe_status != null && poe_status.getInt(i) == 1) { // POE Enabled
                        status = "portPoE";
                    }
                    else if (port_admin != null && port_admin.getInt(i) == 0 &&
                             i >= comboPortStart && i < (comboPortStart + combo_cnt) &&
                             combo_cnt != 0) {
                        // Combo Disable
                        status = "comboPortDisable";
                    }
                    else if(port_status != null && port_status.getInt(i) == 1 &&
                            i >= comboPortStart && i < (comboPortStart + combo_cnt) &&
                            combo_cnt != 0) {
                        // Combo Up
                        status = "comboPortUp";
                    }
                    else if(port_status != null && port_status.getInt(i) == 0 &&
                            i >= comboPortStart && i < (comboPortStart+combo_cnt) &&
                            combo_cnt != 0) {
                        // Combo Down
                        status = "comboPortDown";
                    }
                    else if (port_admin != null && port_admin.getInt(i) == 0 &&
                        i >= sfpPortStart && i < (sfpPortStart+sfp_cnt) &&
                        sfp_cnt != 0) {
                        // SFP Disable
                        status = "sfpPortDisable";
                    }
                    else if(port_status != null && port_status.getInt(i) == 1 &&
                            i >= sfpPortStart && i < (sfpPortStart+sfp_cnt) &&
                            sfp_cnt != 0) {
                        // SFP Up
                        status = "sfpPortUp";
                    }
                    else if(port_status != null && port_status.getInt(i) == 0 &&
                            i >= sfpPortStart && i < (sfpPortStart+sfp_cnt) &&
                            sfp_cnt != 0) {
                        // SFP Down
                        status = "sfpPortDown";
                    }
                    else if(port_admin != null && port_admin.getInt(i) == 0) {
                        // Disable
                        status = "portDisable";
                    }
                    else if(port_status != null && port_status.getInt(i) == 1) {
                        // Up
                        status = "portUp";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                portLinkStatus.add(status);
            }

            // "sys" is required; its absence ends the bind before the fragments are refreshed.
            JSONObject sys = data.getJSONObject("sys");

            holder.location_detail.setText(sys.getString("description"));

            // Uptime arrives as a string of seconds and is split into days, hours, minutes and
            // seconds. Example: 93784 gives 1 day, 2 hours, 3 minutes and 4 seconds.
            long int_uptime = 0, day, hour, mins, sec;
            int_uptime = Integer.parseInt(sys.getString("uptime"));
            day = int_uptime / 60 / 60 / 24;
            hour = (int_uptime - day*60*60*24) / 60/ 60;
            mins = (int_uptime - day*60*60*24 - hour*60*60) / 60;
            sec = int_uptime - day*60*60*24 - hour*60*60 - mins*60;

            // Only the two largest nonzero units are shown, so 93784 seconds appears as "1d2h".
            if (day > 0) {
                holder.sys_up_time.setText(day + "d" + hour + "h");
            } else if (hour > 0) {
                holder.sys_up_time.setText(hour + "h" + mins +"m");
            } else {
                holder.sys_up_time.setText(mins + "m" + sec + "s");
            }

            int type = device_detail.getInt("type");

            // A missing "services" object or key shows "No supported"; a value of 1 shows Enable
            // and any other value shows Disable.
            if(null != services && services.has("snmp")) {
                if (services.getInt("snmp") == 1) {
                    holder.snmp_enable.setText("Enable");
                    holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else {
                    holder.snmp_enable.setText("Disable");
                    holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            }
            else {
                holder.snmp_enable.setText("No supported");
                holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }

            if (null != lldp) {
                JSONArray admin = lldp.getJSONArray("admin");
                // Only the first entry of the LLDP "admin" array sets the label.
                int adminLldp = (int)admin.get(0);
                if (adminLldp == 1) {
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

            // Titles are set in code on every bind.
            holder.erps_title.setText("ERPS:");
            if (null != services && services.has("erps")) {
                int erpsEnable = services.getInt("erps");

                Log.d("erps_enable", erpsEnable + "");
                // ERPS codes 1 and 2 show as green Idle and Protect; any other value shows
                // Disable.
                if (erpsEnable == 1) {
                    // 1: Idle
                    holder.erps_enable.setText("Idle");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else if (erpsEnable == 2) {
                    // 2: Protect
                    holder.erps_enable.setText("Protect");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else {
                    holder.erps_enable.setText("Disable");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            } else {
                holder.erps_enable.setText("No supported");
                holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }

            holder.stp_title.setText("STP:");
            if (null != services && services.has("stp")) {
                int stpEnable = services.getInt("stp");
                if (stpEnable == 1) {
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

            // The PoE block is left unchanged when "poe" is absent; missing usage or budget keys
            // count as 0.
            if (null != poe) {
                int usage = 0;
                int budget = 0;

                try {
                    if(poe.has("poe_total_usage"))
                        usage = poe.getInt("poe_total_usage");
                    if(poe.has("poe_budget"))
                        budget = poe.getInt("poe_budget");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Progress is usage * 10 / budget, 0 when the budget is 0. Example: usage 1234 and
                // budget 370 give 12340 / 370 = 33.
                holder.progressBar.setProgress(budget != 0 ? (usage * 10) / (budget) : 0);
                // Usage is shown as tenths of a watt: 1234 becomes "123.4W".
                holder.poe_usage_watts.setText(usage/10 +"."+ usage%10 +"W");
            }

            // Maps type codes 1 to 6 to labels; any other code shows "Undefined Type".
            switch (type) {
                case 1: {
                    holder.deviceType.setText("Switch");
                    break;
                }
                case 2: {
                    holder.deviceType.setText("Industrial Switch");
                    break;
                }
                case 3: {
                    holder.deviceType.setText("PoE Switch");
                    break;
                }
                case 4: {
                    holder.deviceType.setText("Industrial PoE Switch");
                    break;
                }
                case 5: {
                    holder.deviceType.setText("PoE hub");
                    break;
                }
                case 6: {
                    holder.deviceType.setText("Router");
                    break;
                }
                default: {
                    holder.deviceType.setText("Undefined Type");
                    break;
                }
            }

            // ip is null when "ip" is absent; the address is then left as it was.
            if (null != ip)
                holder.ipaddr.setText(ip.getString("ipaddr"));
            // "macaddr" and "fwver" are required; if either is missing, the fragment refresh below
            // is skipped.
            holder.mac_addr.setText(device_detail.getString("macaddr"));
            holder.fw_version.setText(device_detail.getString("fwver"));

            // The shared Bundle now carries the fresh JSON and this bind's port statuses.
            args.putString("device_detail", device_detail.toString());
            args.putStringArrayList("portLinkStatus", portLinkStatus);

            // Pushes the new data into the live fragments; this runs only if every required key
            // above was read.
            fragmentPort.onChange(device_detail, portLinkStatus);
            fragmentPoE.onChange(device_detail);
            fragmentTraffic.onChange(device_detail);
            fragmentPartOneLayout.onChange(device_detail, portLinkStatus);
            fragmentPartTwoLayout.onChange(device_detail, portLinkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the JSON and notifies the RecyclerView so the item is bound again. Port counts and
     * ranges are not recomputed here, so the bind reuses those from the last holder creation.
     */
    public void updateDetailData(JSONObject device_detail) {
        this.device_detail = device_detail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The whole detail page is a single item.
        return 1;
    }

    /**
     * Inner class, so its constructor can read the adapter's ID lists.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView location_detail, sys_up_time;
        TextView snmp_enable, lldp_enable, stp_enable, erps_enable;
        TextView poe_usage_watts;
        TextView deviceType, ipaddr, mac_addr, fw_version;
        TextView erps_title, stp_title;

        ProgressBar progressBar;
        TabLayout tabLayout;
        TabLayout tabLayoutPort;
        ViewPager viewPager;
        ViewPager viewPagerPort;
        List<ImageView> ImageViewsTP = new ArrayList<>();
        List<ImageView> ImageViewsSFP = new ArrayList<>();
        List<ImageView> ImageViewsCOMBO = new ArrayList<>();
        RelativeLayout relativeLayout;

        /**
         * Finds the summary views by ID and turns each stored port image ID into an ImageView.
         */
        public viewHolder(@NonNull final View itemView) {
            super(itemView);

            relativeLayout = itemView.findViewById(R.id.relativelayout_fragment);
            location_detail = itemView.findViewById(R.id.location_detail);
            sys_up_time = itemView.findViewById(R.id.sys_up_time);

            snmp_enable = itemView.findViewById(R.id.textview1);
            lldp_enable = itemView.findViewById(R.id.textview2);
            stp_enable = itemView.findViewById(R.id.textview3);
            erps_enable = itemView.findViewById(R.id.textview4);

            poe_usage_watts = itemView.findViewById(R.id.textview5);
            deviceType = itemView.findViewById(R.id.textview6);
            ipaddr = itemView.findViewById(R.id.textview7);
            mac_addr = itemView.findViewById(R.id.textview8);
            fw_version = itemView.findViewById(R.id.textview9);

            progressBar = itemView.findViewById(R.id.progressBar);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            tabLayoutPort = itemView.findViewById(R.id.tabLayoutPort);
            viewPager = itemView.findViewById(R.id.viewPager);
            viewPagerPort = itemView.findViewById(R.id.viewPagerPort);

            erps_title = itemView.findViewById(R.id.support_block);
            stp_title = itemView.findViewById(R.id.support_block3);

            ImageViewsTP.clear();
            ImageViewsSFP.clear();
            ImageViewsCOMBO.clear();
            Log.d("tpImageViewsID", "" + tpImageViewsID.size());
            Log.d("sfpImageViewsID", "" + sfpImageViewsID.size());
            Log.d("comboImageViewsID", "" + comboImageViewsID.size());
            // Each list keeps the order of its ID list, so the combo list holds every copper image
            // first and then every SFP image.
            for(int i = 0; i < tpImageViewsID.size(); i++) {
                ImageViewsTP.add(itemView.findViewById(tpImageViewsID.get(i)));
            }
            for(int i = 0; i < sfpImageViewsID.size(); i++) {
                ImageViewsSFP.add(itemView.findViewById(sfpImageViewsID.get(i)));
            }
            for(int i = 0; i < comboImageViewsID.size(); i++) {
                ImageViewsCOMBO.add(itemView.findViewById(comboImageViewsID.get(i)));
            }
        }
    }
}
