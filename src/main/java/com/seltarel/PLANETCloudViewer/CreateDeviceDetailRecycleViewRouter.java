/*
 * Shows one network device's full detail as a single-row RecyclerView list, read from a JSON
 * object whose nested "data" object holds wan, vpn, interface, security, sys, lan and an optional
 * poe section. onCreateViewHolder inflates the layout, sizes a tab area, paints port icons and
 * builds a tab pager whose WAN, VPN, Security and optional PoE fragments each receive the JSON as
 * a string argument. onBindViewHolder then fills the summary text views and pushes the current
 * JSON to the fragments through onChange. The JSON, the parsed section objects, the pager adapter
 * and the fragments live in fields shared by both methods, so binding depends on creation having
 * run first. updateDetailData swaps the JSON and forces a rebind.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView creates a holder before it binds one, and this adapter relies on that order:
 * onBindViewHolder uses viewPagerAdapter and device_type, and only onCreateViewHolder sets them.
 */
public class CreateDeviceDetailRecycleViewRouter extends RecyclerView.Adapter<CreateDeviceDetailRecycleViewRouter.viewHolder> {

    /**
     * Used for resources, the package name for id lookups, and dp/pixel conversions.
     */
    private Activity activity;
    /**
     * Replaced as a whole by updateDetailData or onChange and never edited in place here. It must
     * not be null, because both callbacks dereference it without a check.
     */
    private JSONObject device_detail;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private viewPagerAdapter viewPagerAdapter;
    /**
     * Created once per adapter, so every holder shares these four fragment instances, and each
     * onCreateViewHolder call resets their arguments.
     */
    private FragmentWAN fragmentWAN = new FragmentWAN();
    private FragmentVPN fragmentVPN = new FragmentVPN();
    private FragmentSecurity fragmentSecurity = new FragmentSecurity();
    private FragmentPoE fragmentPoE = new FragmentPoE();

    /**
     * Set only in onCreateViewHolder, so the type label bound later reflects the JSON seen at
     * creation, not a JSON passed in afterwards through updateDetailData.
     */
    private int device_type;

    /**
     * Hold the last bound VPN flags; 1 is shown as enabled, and any other value as disabled.
     */
    private int ipsec_enable;
    private int pptp_enable;
    private int sslvpn_enable;

    /**
     * Per-port link states, with port 1 at index 0; a zero selects the link-down icon below.
     */
    private JSONArray port_link_status;

    private JSONObject wan_data;
    private JSONObject interface_data;
    private JSONObject vpn_data;
    private JSONObject security_data;


    CreateDeviceDetailRecycleViewRouter(Activity activity, JSONObject device_detail) {
        this.activity = activity;
        this.device_detail = device_detail;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // If modelname is missing, the string stays empty and the switch below falls to the
        // default layout. A failure partway through this block leaves the later fields unset, and
        // the port icons and security list below are then skipped.
        String modelName = "";
        try {
            modelName = device_detail.getString("modelname");

            device_type = device_detail.getInt("type");

            // wan, vpn and security are read again in onBindViewHolder, but interface_data and
            // port_link_status are read only here.
            wan_data = device_detail.getJSONObject("data").getJSONObject("wan");
            vpn_data = device_detail.getJSONObject("data").getJSONObject("vpn");
            interface_data = device_detail.getJSONObject("data").getJSONObject("interface");
            port_link_status = interface_data.getJSONArray("status");
            security_data = device_detail.getJSONObject("data").getJSONObject("security");


        } catch (JSONException e) {
            e.printStackTrace();

        }

        View view = null;

        // Every model name, including the listed case and an empty string, reaches the same
        // inflate call.
        switch (modelName) {
            case "VR-100":
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_vr_100, parent, false);
                break;
        }


        // Size the fragment area relative to the measured height of a WAN item
        RelativeLayout relativeLayout = view.findViewById(R.id.relativelayout_fragment);

        // A throwaway WAN row is inflated only so it can be measured; attachToRoot is false, so it
        // never joins parent.
        View wanItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wan, parent, false);
        LinearLayout linearLayout = wanItemView.findViewById(R.id.wan_item_linearlayout);
        // UNSPECIFIED lets the row take its natural height, which is then turned into dp so the
        // multiplier below works in dp.
        linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int wanItemHeightDp = (int) API_Convert_Dp2Pixel.convertPixelToDp(linearLayout.getMeasuredHeight(), activity);

        ViewGroup.LayoutParams params;
        params = relativeLayout.getLayoutParams();
        switch (modelName) {
            case "VR-100":
            default:
                // Makes the area 2.5 times the row height; for example, a 40 dp row gives 100 dp,
                // truncated to an int.
                params.height = (int) (wanItemHeightDp * 2.5);
                break;

        }
        // The height above is in dp, so it must go back to pixels before the layout params are
        // applied.
        params.height = (int) API_Convert_Dp2Pixel.convertDpToPixel(params.height, activity);
        relativeLayout.setLayoutParams(params);


        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // The view's context is cast to FragmentActivity, so the inflating context must be one, or
        // this throws ClassCastException.
        viewPagerAdapter = new viewPagerAdapter(((FragmentActivity) view.getContext()).getSupportFragmentManager(), 1);

        Bundle args = new Bundle();
        ArrayList<String> security_status_data = new ArrayList<>();

        // Fixed at 5 for every model and handed to the fragments under port_cnt.
        int port_cnt = 5;

        try {
            // The null check covers a failed parse earlier in this method. The bound comes from
            // port_number, so if it exceeds the length of status, get throws JSONException and the
            // security list below is skipped.
            for (int i = 0; port_link_status != null && i < interface_data.getInt("port_number"); i++) {
                String port_id = "port" + (i + 1) + "_pic";
                // Ids are resolved by name, so index 0 looks up port1_pic. A name the layout does
                // not define resolves to 0, and findViewById then returns null.
                ImageView imageView = view.findViewById(activity.getResources().getIdentifier(port_id, "id", activity.getPackageName()));

                // The first five ports are copper, the rest SFP
                if (5 > i) {
                    // get returns Object, and this cast unboxes an Integer. Any other type throws
                    // ClassCastException, which the JSONException handler below does not catch.
                    if ((int) port_link_status.get(i) == 0) {
                        imageView.setImageResource(R.drawable.port_down);
                    } else
                        imageView.setImageResource(R.drawable.port_green_down);
                } else {
                    if ((int) port_link_status.get(i) == 0)
                        imageView.setImageResource(R.drawable.sfp_bk);
                    else
                        imageView.setImageResource(R.drawable.sfp_green);

                }
            }

            // The four flags are collected in fixed order (firewall, macfilter, ipfilter,
            // webfilter); 1 maps to Enable and anything else to Disable.
            if (security_data != null) {
                if (security_data.getInt("firewall") == 1)
                    security_status_data.add("Enable");
                else
                    security_status_data.add("Disable");
                if (security_data.getInt("macfilter") == 1)
                    security_status_data.add("Enable");
                else
                    security_status_data.add("Disable");
                if (security_data.getInt("ipfilter") == 1)
                    security_status_data.add("Enable");
                else
                    security_status_data.add("Disable");
                if (security_data.getInt("webfilter") == 1)
                    security_status_data.add("Enable");
                else
                    security_status_data.add("Disable");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One Bundle is shared by all the fragments; the JSON travels as a string because a Bundle
        // cannot hold a JSONObject.
        args.putInt("port_cnt", port_cnt);
        args.putString("device_detail", device_detail.toString());

        switch (modelName) {
            case "VR-100":
            default:
                break;
        }

        // setArguments runs on the same fragment instances each time a holder is created.
        fragmentWAN.setArguments(args);
        fragmentVPN.setArguments(args);
        fragmentSecurity.setArguments(args);

        // Tabs appear in the order they are added: WAN, VPN, Security, then PoE when it is
        // present.
        viewPagerAdapter.AddFragment(fragmentWAN, "WAN");
        viewPagerAdapter.AddFragment(fragmentVPN, "VPN");
        viewPagerAdapter.AddFragment(fragmentSecurity, "Security");

        try {
            // has avoids the exception a direct getJSONObject would throw on a missing poe key. A
            // missing data object lands in the catch, and the pager then shows three tabs.
            if(device_detail.getJSONObject("data").has("poe")){
                fragmentPoE.setArguments(args);
                viewPagerAdapter.AddFragment(fragmentPoE, "PoE");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The pager adapter holds all its fragments before it is attached, and setupWithViewPager
        // builds one tab per page from the titles given above.
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        return new viewHolder(view);
    }

    /**
     * Every lookup sits in one try block, so the first missing key or wrong type stops binding at
     * that point and leaves the remaining views with their previous text.
     */
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        final String modelName;

        try {
            modelName = device_detail.getString("modelname");

            wan_data = device_detail.getJSONObject("data").getJSONObject("wan");
            vpn_data = device_detail.getJSONObject("data").getJSONObject("vpn");
            security_data = device_detail.getJSONObject("data").getJSONObject("security");

            holder.location_detail.setText(device_detail.getJSONObject("data").getJSONObject("sys").getString("description"));

            // uptime arrives as a string of whole seconds. A non-numeric string throws
            // NumberFormatException, which is not a JSONException and escapes this method.
            int seconds = Integer.parseInt(device_detail.getJSONObject("data").getJSONObject("sys").getString("uptime"));
            // Splits the seconds into days, hours, minutes and seconds; for example, 90061 gives 1
            // day, 1 hour, 1 minute and 1 second.
            long sys_days = seconds / 86400;
            long sys_hours = (seconds - (86400 * sys_days)) / 3600;
            long sys_mins = ((seconds - (86400 * sys_days)) - (3600 * sys_hours)) / 60;
            long sys_sec = ((seconds - (86400 * sys_days)) - (3600 * sys_hours)) - (60 * sys_mins);

            // Only the two largest units from the first non-zero one are shown: 90061 shows 1d1h,
            // 3725 shows 1h2m, and 125 shows 2m5s.
            if (sys_days > 0) {
                holder.sys_up_time.setText(sys_days + "d" + sys_hours + "h");
            } else if (sys_hours > 0) {
                holder.sys_up_time.setText(sys_hours + "h" + sys_mins + "m");
            } else {
                holder.sys_up_time.setText(sys_mins + "m" + sys_sec + "s");
            }

            // WAN1 has no enable flag here. Any value other than 1 shows Offline and hides its
            // rate row.
            if (wan_data.getInt("wan1_online") == 1) {
                holder.wan1_status.setText("Online");
                holder.wan1_status.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                // The row is looked up in the holder's own view, so it is found even before the
                // item is attached.
                LinearLayout ll_wan1_data_rate = holder.itemView.findViewById(R.id.wan1_data_rate);
                if (ll_wan1_data_rate != null)
                    holder.wan1_data_rate.setVisibility(View.VISIBLE);
            } else {
                holder.wan1_status.setText("Offline");
                holder.wan1_status.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                holder.wan1_data_rate.setVisibility(View.GONE);
            }

            // The enable flag is checked first, so a disabled WAN2 shows Disable whatever its
            // online flag says.
            if (wan_data.getInt("wan2_enable") == 1) {
                if (wan_data.getInt("wan2_online") == 1) {
                    holder.wan2_status.setText("Online");
                    holder.wan2_status.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                    holder.wan2_data_rate.setVisibility(View.VISIBLE);
                } else {
                    holder.wan2_status.setText("Offline");
                    holder.wan2_status.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                    holder.wan2_data_rate.setVisibility(View.GONE);
                }
            } else {
                holder.wan2_status.setText("Disable");
                holder.wan2_status.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                holder.wan2_data_rate.setVisibility(View.GONE);
            }

            ipsec_enable = vpn_data.getInt("ipsec");
            if (ipsec_enable == 1) {
                holder.ipsec_enable.setText("Enable");
                holder.ipsec_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
            } else {
                holder.ipsec_enable.setText("Disable");
                holder.ipsec_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }

            pptp_enable = vpn_data.getInt("pptp");
            if (pptp_enable == 1) {
                holder.pptp_enable.setText("Enable");
                holder.pptp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
            } else {
                holder.pptp_enable.setText("Disable");
                holder.pptp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }

            sslvpn_enable = vpn_data.getInt("sslvpn");
            if (sslvpn_enable == 1) {
                holder.ssl_enable.setText("Enable");
                holder.ssl_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
            } else {
                holder.ssl_enable.setText("Disable");
                holder.ssl_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }

            // Unknown codes, including 0 when type failed to parse at creation, show Undefined
            // Type.
            switch (device_type) {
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

            // Rates arrive in bytes per second; shown in bits per second
            int wan1_tx_rate = device_detail.getJSONObject("data").getJSONObject("wan").getInt("wan1_tx_rate") * 8;
            // Integer division truncates: 200 bytes/s becomes 1600 bps and shows as 1 Kbps, and
            // 150000 bytes/s becomes 1200000 bps and shows as 1 Mbps.
            if (wan1_tx_rate < 1000) {
                holder.wan1_upload.setText(wan1_tx_rate + " bps");
            } else if (wan1_tx_rate >= 1000 && wan1_tx_rate < 1000000) {
                holder.wan1_upload.setText((wan1_tx_rate / 1000) + " Kbps");
            } else {
                holder.wan1_upload.setText((wan1_tx_rate / 1000000) + " Mbps");
            }

            int wan1_rx_rate = device_detail.getJSONObject("data").getJSONObject("wan").getInt("wan1_rx_rate") * 8;
            if (wan1_rx_rate < 1000) {
                holder.wan1_download.setText(wan1_rx_rate + " bps");
            } else if (wan1_rx_rate >= 1000 && wan1_rx_rate < 1000000) {
                holder.wan1_download.setText((wan1_rx_rate / 1000) + " Kbps");
            } else {
                holder.wan1_download.setText((wan1_rx_rate / 1000000) + " Mbps");
            }

            // WAN2 rates are formatted even when WAN2 is disabled, because its rate row is only
            // hidden.
            int wan2_tx_rate = device_detail.getJSONObject("data").getJSONObject("wan").getInt("wan2_tx_rate") * 8;
            if (wan2_tx_rate < 1000) {
                holder.wan2_upload.setText(wan2_tx_rate + " bps");
            } else if (wan2_tx_rate >= 1000 && wan2_tx_rate < 1000000) {
                holder.wan2_upload.setText((wan2_tx_rate / 1000) + " Kbps");
            } else {
                holder.wan2_upload.setText((wan2_tx_rate / 1000000) + " Mbps");
            }

            int wan2_rx_rate = device_detail.getJSONObject("data").getJSONObject("wan").getInt("wan2_rx_rate") * 8;
            if (wan2_rx_rate < 1000) {
                holder.wan2_download.setText(wan2_rx_rate + " bps");
            } else if (wan2_rx_rate >= 1000 && wan2_rx_rate < 1000000) {
                holder.wan2_download.setText((wan2_rx_rate / 1000) + " Kbps");
            } else {
                holder.wan2_download.setText((wan2_rx_rate / 1000000) + " Mbps");
            }

            JSONObject poe_data = null;
            JSONArray poe_status_array = null;
            // Both poe and poe_status are optional, and the has checks keep a missing one from
            // throwing.
            if(device_detail.getJSONObject("data").has("poe")){
                poe_data = device_detail.getJSONObject("data").getJSONObject("poe");
                if(poe_data.has("poe_status")){
                    poe_status_array = poe_data.getJSONArray("poe_status");
                }
            }

            // PoE layout
            if(poe_data != null) {
                int poe_total_usage = 0;
                int poe_budget = 0;

                // A nested try lets a bad PoE value fail without skipping the LAN, firmware and
                // fragment updates that follow.
                try {
                    if(poe_data.has("poe_total_usage")){
                        poe_total_usage = poe_data.getInt("poe_total_usage");
                    }

                    if(poe_data.has("poe_budget")){
                        poe_budget = poe_data.getInt("poe_budget");
                    }

                    Log.d("debug_message_381", "poe_data: " + poe_data.toString());


                    holder.poe_layout.setVisibility(View.VISIBLE);
                    // A zero budget yields 0 instead of dividing by zero; for example, usage 300
                    // with budget 1000 gives 3.
                    int total_usage_per = poe_budget != 0 ? poe_total_usage * 10 / poe_budget : 0;
                    holder.progressBar.setProgress(total_usage_per);
                    // Shows the integer with one decimal place: 125 becomes 12.5W and 7 becomes
                    // 0.7W.
                    holder.poe_usage_watts.setText(poe_total_usage/10 + "." + poe_total_usage%10 + "W");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                holder.poe_layout.setVisibility(View.GONE);
            }

            // lan is required; a missing section throws, and the fragment updates below are
            // skipped.
            JSONObject lan_data = device_detail.getJSONObject("data").getJSONObject("lan");
            String lan_ip = lan_data.getString("ipaddr");
            holder.ipaddr.setText(lan_ip);
            String lan_mac_addr = device_detail.getString("macaddr");
            holder.mac_addr.setText(lan_mac_addr);
            String lan_fw_ver = device_detail.getString("fwver");
            holder.fw_version.setText(lan_fw_ver);

            ArrayList<String> security_status_data = new ArrayList<>();

            if (security_data.getInt("firewall") == 1)
                security_status_data.add("Enable");
            else
                security_status_data.add("Disable");
            if (security_data.getInt("macfilter") == 1)
                security_status_data.add("Enable");
            else
                security_status_data.add("Disable");
            if (security_data.getInt("ipfilter") == 1)
                security_status_data.add("Enable");
            else
                security_status_data.add("Disable");
            if (security_data.getInt("webfilter") == 1)
                security_status_data.add("Enable");
            else
                security_status_data.add("Disable");
            // Refreshes the pager adapter built in onCreateViewHolder, which RecyclerView runs
            // before a holder's first bind.
            viewPagerAdapter.notifyDataSetChanged();

            // All four fragments receive the new JSON, including PoE even when its tab was not
            // added.
            fragmentWAN.onChange(device_detail);
            fragmentVPN.onChange(device_detail);
            fragmentSecurity.onChange(device_detail);
            fragmentPoE.onChange(device_detail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole detail page is a single item.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * notifyDataSetChanged makes RecyclerView rebind the one row, which refreshes the text views
     * and all four fragments from the new JSON.
     */
    public void updateDetailData(JSONObject device_detail) {
        this.device_detail = device_detail;
        notifyDataSetChanged();
    }

    /**
     * Pushes the new JSON to the WAN, VPN and Security fragments without a rebind, so the holder's
     * text views and the PoE fragment keep the old values until the next bind.
     */
    public void onChange(JSONObject device_detail) {
        this.device_detail = device_detail;

        fragmentWAN.onChange(this.device_detail);
        fragmentVPN.onChange(this.device_detail);
        fragmentSecurity.onChange(this.device_detail);
    }

    /**
     * Looks up each child view once per inflated layout; a view the layout lacks leaves its field
     * null.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        TextView location_detail, sys_up_time, wan1_status, wan2_status, ipsec_enable, pptp_enable, ssl_enable, deviceType, ipaddr, mac_addr,
                fw_version, wan1_download, wan1_upload, wan2_download, wan2_upload, poe_usage_watts;
        LinearLayout wan1_data_rate, wan2_data_rate, poe_layout;
        ProgressBar progressBar;

        public viewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativelayout_fragment);
            location_detail = itemView.findViewById(R.id.location_detail);
            sys_up_time = itemView.findViewById(R.id.sys_up_time);
            // The generic ids textview1 to textview9 get their roles from the field names here,
            // and onBindViewHolder writes to them by field.
            wan1_status = itemView.findViewById(R.id.textview1);
            wan2_status = itemView.findViewById(R.id.textview2);
            ipsec_enable = itemView.findViewById(R.id.textview3);
            pptp_enable = itemView.findViewById(R.id.textview4);
            ssl_enable = itemView.findViewById(R.id.textview5);
            deviceType = itemView.findViewById(R.id.textview6);
            ipaddr = itemView.findViewById(R.id.textview7);
            mac_addr = itemView.findViewById(R.id.textview8);
            fw_version = itemView.findViewById(R.id.textview9);
            wan1_data_rate = itemView.findViewById(R.id.wan1_data_rate);
            wan2_data_rate = itemView.findViewById(R.id.wan2_data_rate);
            wan1_download = itemView.findViewById(R.id.wan1_download);
            wan1_upload = itemView.findViewById(R.id.wan1_upload);
            wan2_download = itemView.findViewById(R.id.wan2_download);
            wan2_upload = itemView.findViewById(R.id.wan2_upload);

            poe_layout = itemView.findViewById(R.id.poe_layout);
            progressBar = itemView.findViewById(R.id.progressBar);
            poe_usage_watts = itemView.findViewById(R.id.poe_usage_watts);
        }
    }
}
