/*
 * Shows one detail card for a network switch described by a JSON object. onCreateViewHolder reads
 * the model name and port types, counts copper, SFP and combo ports, and picks a layout for each
 * model. It then resolves each port's image view ID and builds a two-tab pager holding port and
 * traffic fragments. The viewHolder constructor looks those views up through the ID lists, so the
 * lists must be filled before it runs. onBindViewHolder derives a status string per port, sets
 * port images, system text fields and service states, and passes the status list to the fragments;
 * updateDetailData swaps in new JSON and rebinds.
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateDeviceDetailRecycleViewNonPoe extends RecyclerView.Adapter<CreateDeviceDetailRecycleViewNonPoe.viewHolder> {
    /**
     * Used for resource lookups and colors; onCreateViewHolder also reads its package name so it
     * can resolve port view IDs by name.
     */
    private Activity activity;
    /**
     * Parsed JSON for the device, replaced by updateDetailData and read by both onCreateViewHolder
     * and onBindViewHolder. Keys read include modelname, type, macaddr, fwver and a data object
     * holding sys, interface, services, lldp, ip and poe.
     */
    private JSONObject device_detail;
    //image view ids per port kind
    private List<Integer> tpImageViewsID = new ArrayList<>();
    /**
     * Filled in onCreateViewHolder and read by the inner viewHolder constructor, which turns each
     * ID into an ImageView at the same list position; onBindViewHolder then indexes those views by
     * the port's offset from the matching start index.
     */
    private List<Integer> sfpImageViewsID = new ArrayList<>();
    /**
     * Holds 2 × combo_cnt IDs: the copper view of each combo port first, then its SFP view in the
     * same order, so index + combo_cnt reaches the SFP half of the same port.
     */
    private List<Integer> comboImageViewsID = new ArrayList<>();
    //port counts and start indexes
    private int port_cnt = 0;
    /**
     * Counts are reset and recounted from port_type each time a holder is created;
     * onBindViewHolder combines them with the start fields to decide which port indexes belong to
     * which kind.
     */
    private int tp_cnt = 0;
    private int sfp_cnt = 0;
    private int combo_cnt = 0;
    /**
     * Start fields are zero-based port indexes where each kind begins; port i belongs to a kind
     * when start <= i < start + count. Only the model switch in onCreateViewHolder assigns them.
     */
    private int tpPortStart = 0;
    private int sfpPortStart = 0;
    private int comboPortStart = 0;
    //fragment
    private FragmentPort fragmentPort = new FragmentPort();
    /**
     * Single fragment instances shared by the pager and by onBindViewHolder, which pushes fresh
     * data to them through onChange on every bind.
     */
    private FragmentTraffic fragmentTraffic = new FragmentTraffic();
    /**
     * One Bundle given to both fragments as arguments; it carries the device JSON as a string and,
     * after a bind, the per-port status list.
     */
    private android.os.Bundle args = new android.os.Bundle();

    /**
     * Stores the references only; no parsing happens until RecyclerView creates the holder.
     */
    CreateDeviceDetailRecycleViewNonPoe(Activity activity, JSONObject jsonObject) {
        this.activity = activity;
        this.device_detail = jsonObject;
    }

    /**
     * Runs when RecyclerView needs the single row view. Each JSON read here is guarded by has()
     * and its own catch, so a missing or malformed field leaves the default (empty model name,
     * null port_type, zero ports) instead of aborting, and an empty or unknown model name falls
     * through to the default layout.
     */
    @Override
    public CreateDeviceDetailRecycleViewNonPoe.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // device model
        String modelName = "";
        // get port count
        JSONObject data = null;
        JSONArray port_type = null;
        int portCount = 0;
        if (device_detail != null) {
            //get model name
            if (device_detail.has("modelname")) {
                try {
                    modelName = device_detail.getString("modelname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //get data
            if (device_detail.has("data")) {
                try {
                    data = device_detail.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //get port
            if (data != null && data.has("interface")) {
                try {
                    JSONObject interface_data = data.getJSONObject("interface");
                    Log.d("interface_data", interface_data.toString());
                    if (interface_data.has("port_number")) {
                        // port_number bounds the counting loop below, so any port_type entries
                        // past it are ignored.
                        portCount = interface_data.getInt("port_number");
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
        port_cnt = portCount;
        //initial
        tp_cnt = 0;
        // Counters are zeroed because the fields outlive one call; without this a second holder
        // creation would add to the earlier counts.
        sfp_cnt = 0;
        combo_cnt = 0;
        //get tp count
        for (int i = 0; i < port_cnt; i++) {
            // Each port_type entry is 0 for copper, 1 for SFP and 2 for combo; other values count
            // toward no kind, and a null port_type counts nothing. For example [0,0,1,1] with
            // port_number 4 gives tp_cnt 2 and sfp_cnt 2. If port_type is shorter than
            // port_number, getInt throws for the extra indexes, and each of those is logged and
            // skipped.
            if (port_type != null) {
                try {
                    if (port_type.getInt(i) == 0) { //tp
                        tp_cnt++;
                    }
                    if (port_type.getInt(i) == 1) { //sfp
                        sfp_cnt++;
                    }
                    if (port_type.getInt(i) == 2) { //combo
                        combo_cnt++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //inflate the layout for the model
        View view;
        // Picks the layout and the zero-based index where SFP ports start. MGSD-10080F alone puts
        // SFP first at 0 and copper from 8, and IGS-6325-20T4C4X alone sets combo ports from 20.
        // Other cases don't assign tpPortStart or comboPortStart, so those keep their current
        // values, which are 0 on a new adapter.
        switch (modelName) {
            case "GS-4210-24T4SR":
            case "GS-4210-24T4S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24t4s, parent, false);
                sfpPortStart = 24;
                break;
            case "GS-4210-24T2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_24t2s, parent, false);
                sfpPortStart = 24;
                break;
            case "GS-4210-16T2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_16t2s, parent, false);
                sfpPortStart = 16;
                break;
            case "IGS-6325-20T4C4X":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_20t4c4x, parent, false);
                sfpPortStart = 24;
                comboPortStart = 20;
                break;
            case "MGSW-28240F":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_4c20s4x, parent, false);
                sfpPortStart = 4;
                break;
            case "IGS-5225-8T2S2X":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8t2s2x, parent, false);
                sfpPortStart = 8;
                break;
            case "IGS-20040MT":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_16t4s, parent, false);
                sfpPortStart = 16;
                break;
            case "IGS-5225-4T2S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_4t2s, parent, false);
                sfpPortStart = 4;
                break;
            case "WGS-4215-8T":
            case "IGS-801M":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8t, parent, false);
                sfpPortStart = 8;
                break;
            case "MGSD-10080F":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8s2t, parent, false);
                sfpPortStart = 0;
                tpPortStart = 8;
                break;
            case "WGS-4215-8T2S":
            case "IGS-10020MT":
            case "GSD-1002M":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8t2s, parent, false);
                sfpPortStart = 8;
                break;
            // An unrecognised or empty model name gets the 8T2S layout with SFP from index 8 and
            // is logged as Unknown.
            default: {
                Log.d("CreateDeviceDetail", "Unknown\n");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_device_detail_8t2s, parent, false);
                sfpPortStart = 8;
                break;
            }
        }
        // Cleared before refilling because the lists are fields and would otherwise keep IDs from
        // an earlier holder, shifting every view index.
        tpImageViewsID.clear();
        sfpImageViewsID.clear();
        comboImageViewsID.clear();
        //get tp ID
        if (tp_cnt != 0) {
            // View IDs are named from one-based port numbers, so index i maps to port(i+1)_pic;
            // with tpPortStart 8 and tp_cnt 2 this resolves port9_pic and port10_pic.
            // getIdentifier returns 0 when no resource has that name.
            for (int i = tpPortStart; i < tp_cnt + tpPortStart; i++) {
                String imageViewName = "port" + (i + 1) + "_pic";
                int ImageViewId = activity.getResources().getIdentifier(imageViewName, "id", activity.getPackageName());
                tpImageViewsID.add(ImageViewId);
            }
        }
        // get sfp ID
        if (sfp_cnt != 0) {
            // SFP views use the _pic_sfp suffix; for example, sfpPortStart 24 with sfp_cnt 4
            // resolves port25_pic_sfp through port28_pic_sfp.
            for (int i = sfpPortStart; i < sfp_cnt + sfpPortStart; i++) {
                String imageViewName = "port" + (i + 1) + "_pic_sfp";
                int ImageViewId = activity.getResources().getIdentifier(imageViewName, "id", activity.getPackageName());
                sfpImageViewsID.add(ImageViewId);
            }
        }
        // get combo ID
        if (combo_cnt != 0) {
            // Both loops walk the same range, so the list holds all copper IDs followed by all SFP
            // IDs; with comboPortStart 20 and combo_cnt 4 that is port21_pic..port24_pic, then
            // port21_pic_sfp..port24_pic_sfp.
            for (int i = comboPortStart; i < combo_cnt + comboPortStart; i++) {
                String imageViewName = "port" + (i + 1) + "_pic";
                int ImageViewId = activity.getResources().getIdentifier(imageViewName, "id", activity.getPackageName());
                comboImageViewsID.add(ImageViewId);
            }
            for (int i = comboPortStart; i < combo_cnt + comboPortStart; i++) {
                String imageViewName = "port" + (i + 1) + "_pic_sfp";
                int ImageViewId = activity.getResources().getIdentifier(imageViewName, "id", activity.getPackageName());
                comboImageViewsID.add(ImageViewId);
            }
        }
        // set layout
        //get widget
        RelativeLayout relativeLayout = view.findViewById(R.id.relativelayout_fragment);
        //Standard view
        View temp = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port, parent, false);
        // item_port is inflated only to measure one port row; measure(0, 0) passes unspecified
        // specs, so the row reports its natural height, which is converted to dp for the
        // arithmetic below.
        temp = (LinearLayout) temp.findViewById(R.id.port_detail);
        temp.measure(0, 0);
        int item_port_height = (int) API_Convert_Dp2Pixel.convertPixelToDp(temp.getMeasuredHeight(), activity);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        int detail_block_port_cnt = 0;
        int detail_block_bottom_cnt = 2;
        // detail_block_port_cnt is the number of port rows the pager area must fit, and
        // detail_block_bottom_cnt the extra rows below them; only the 24- and 28-port models add a
        // third bottom row.
        switch (modelName) {
            case "GS-4210-24T4SR":
            case "GS-4210-24T4S":
                detail_block_port_cnt = 28;
                detail_block_bottom_cnt = 3;
                break;
            case "GS-4210-24T2S":
                detail_block_port_cnt = 26;
                detail_block_bottom_cnt = 3;
                break;
            case "GS-4210-16T2S":
                detail_block_port_cnt = 18;
                break;
            case "WGS-4215-8T2S":
            case "MGSD-10080F":
            case "IGS-10020MT":
            case "GSD-1002M":
                detail_block_port_cnt = 10;
                break;
            case "IGS-6325-20T4C4X":
                detail_block_port_cnt = 28;
                detail_block_bottom_cnt = 3;
                break;
            case "MGSW-28240F":
                detail_block_port_cnt = 28;
                detail_block_bottom_cnt = 3;
                break;
            case "IGS-5225-8T2S2X":
                detail_block_port_cnt = 12;
                break;
            case "IGS-20040MT":
                detail_block_port_cnt = 20;
                break;
            case "IGS-5225-4T2S":
                detail_block_port_cnt = 6;
                break;
            case "IGS-801M":
            case "WGS-4215-8T":
                detail_block_port_cnt = 8;
                break;
            default:
                detail_block_port_cnt = 8;
                break;
        }
        // Height is rows × row height in dp, converted afterwards to pixels. For a GS-4210-24T4S
        // with a 20 dp row: 20 × 28 + 20 × 3 = 620 dp.
        int layout_height = item_port_height * detail_block_port_cnt + item_port_height * detail_block_bottom_cnt; //fixed height for bottom
        layout_height = (int) API_Convert_Dp2Pixel.convertDpToPixel(layout_height, activity);
        params.height = layout_height;
        //set relative
        relativeLayout.setLayoutParams(params);
        //available tab
        final TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        final ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException;
        // with the resume-only-current behavior, only the visible tab's fragment is resumed.
        viewPagerAdapter adapter = new viewPagerAdapter(((FragmentActivity) view.getContext()).getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Unlike the guarded reads above, this call needs device_detail to be non-null.
        args.putString("device_detail", device_detail.toString());
        // Each case only breaks, so every model gets the same two tabs.
        switch (modelName) {
            case "GS-4210-24T4SR":
            case "GS-4210-24T4S":
                break;
            case "GS-4210-24T2S":
                break;
            case "GS-4210-16T2S":
                break;
            case "WGS-4215-8T2S":
                break;
            case "IGS-6325-20T4C4X":
                break;
            case "MGSW-28240F":
                break;
            case "IGS-5225-8T2S2X":
                break;
            case "IGS-20040MT":
                break;
            case "IGS-5225-4T2S":
                break;
            case "MGSD-10080F":
            case "IGS-10020MT":
            case "GSD-1002M":
            case "IGS-801M":
            case "WGS-4215-8T":
                break;
            default:
                break;
        }
        fragmentPort.setArguments(args);
        fragmentTraffic.setArguments(args);
        // Tabs follow insertion order, Port first and Traffic second; setupWithViewPager takes the
        // tab titles from the adapter.
        adapter.AddFragment(fragmentPort, "Port");
        adapter.AddFragment(fragmentTraffic, "Traffic");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The viewHolder constructor reads the ID lists filled above, so it has to run after them.
        return new CreateDeviceDetailRecycleViewNonPoe.viewHolder(view);
    }

    /**
     * Fills the single row from device_detail. Most lookups inside the outer try use get methods
     * that throw on missing keys. So a missing data, sys, macaddr or fwver key, or a missing
     * status, port_admin, port_number or fiber inside interface, logs the exception and skips
     * every later step, including the fragment updates at the end.
     */
    @Override
    public void onBindViewHolder(CreateDeviceDetailRecycleViewNonPoe.viewHolder holder, int position) {
        JSONObject data = null;
        JSONObject sys = null;
        JSONObject services = null;
        JSONObject lldp = null;
        JSONObject ip = null;
        JSONObject interface_data = null;
        JSONArray port_status = null;
        JSONArray port_admin = null;
        int portNumber = 0;
        JSONArray fiber_status = null;
        JSONArray poe_status = null;
        try {
            data = device_detail.getJSONObject("data");
            if (data.has("services")) {
                services = data.getJSONObject("services");
            }
            if (data.has("lldp")) {
                lldp = data.getJSONObject("lldp");
            }
            if (data.has("ip")) {
                ip = data.getJSONObject("ip");
            }
            //interface
            if (data.has("interface")) {
                interface_data = data.getJSONObject("interface");
                port_status = interface_data.getJSONArray("status");
                port_admin = interface_data.getJSONArray("port_admin");
                portNumber = interface_data.getInt("port_number");
                fiber_status = interface_data.getJSONArray("fiber");
            }
            //poe status
            if (data.has("poe")) {
                JSONObject poe_data = data.getJSONObject("poe");
                if (poe_data.has("poe_status")) {
                    poe_status = poe_data.getJSONArray("poe_status");
                }
            }
            //initial
            ArrayList<String> portStatusList = new ArrayList<>();
            String portStatus = "";
            Log.d("port_status", String.valueOf(port_status));
            // Each port gets one status string from the first test that matches: PoE on, then
            // combo admin-off, up or down, then SFP admin-off, up or down, then generic admin-off
            // or up, else portDown. An SFP-range port with port_admin 1 and status 1 becomes
            // sfpPortUp; the same port with poe_status 1 becomes portPoE instead.
            for (int i = 0; i < portNumber; i++) {
                // The catch is per port: an out-of-range or non-number entry is logged and the
                // loop moves on. portStatus, set to portDown first in each pass, still holds its
                // last assigned value and is appended, so the list keeps one entry per port.
                try {
                    portStatus = "portDown";
                    if (poe_status != null && poe_status.getInt(i) == 1) {
                        portStatus = "portPoE";
                    } else if (port_admin != null && port_admin.getInt(i) == 0 && i >= comboPortStart && i < (comboPortStart + combo_cnt) && combo_cnt != 0) {
                        portStatus = "comboPortDisable";
                    } else if (port_status != null && port_status.getInt(i) == 1 && i >= comboPortStart && i < (comboPortStart + combo_cnt) && combo_cnt != 0) {
                        portStatus = "comboPortUp";
                    } else if (port_status != null && port_status.getInt(i) == 0 && i >= comboPortStart && i < (comboPortStart + combo_cnt) && combo_cnt != 0) {
                        portStatus = "comboPortDown";
                    } else if (port_admin != null && port_admin.getInt(i) == 0 && i >= sfpPortStart && i < (sfpPortStart + sfp_cnt) && sfp_cnt != 0) {
                        portStatus = "sfpPortDisable";
                    } else if (port_status != null && port_status.getInt(i) == 1 && i >= sfpPortStart && i < (sfpPortStart + sfp_cnt) && sfp_cnt != 0) {
                        portStatus = "sfpPortUp";
                    } else if (port_status != null && port_status.getInt(i) == 0 && i >= sfpPortStart && i < (sfpPortStart + sfp_cnt) && sfp_cnt != 0) {
                        portStatus = "sfpPortDown";
                    } else if (port_admin != null && port_admin.getInt(i) == 0) {
                        portStatus = "portDisable";
                    } else if (port_status != null && port_status.getInt(i) == 1) {
                        portStatus = "portUp";
                    } else {
                        portStatus = "portDown";
                    }
                    Log.d("portStatus", portStatus);
                    //tp port image
                    if (i >= tpPortStart && i < (tpPortStart + tp_cnt) && tp_cnt != 0) {
                        int index = i - tpPortStart;
                        // Devices with more than 12 ports alternate drawables: even indexes get
                        // the _down image and odd ones the _top image, so index 4 shows
                        // port_green_down when up and index 5 port_green_top. Devices with 12 or
                        // fewer ports always use the _down image.
                        if (portNumber > 12) {
                            switch (portStatus) {
                                case "portUp":
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_down);
                                    } else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_top);
                                    }
                                    break;
                                case "portPoE":
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_down);
                                    } else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_top);
                                    }
                                    break;
                                case "portDisable":
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_down);
                                    } else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_top);
                                    }
                                    break;
                                default:
                                    if (i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_down);
                                    } else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_top);
                                    }
                                    break;
                            }
                        } else {
                            switch (portStatus) {
                                case "portUp":
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_down);
                                    break;
                                case "portPoE":
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_down);
                                    break;
                                case "portDisable":
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_down);
                                    break;
                                default:
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_down);
                                    break;
                            }
                        }
                    }
                    // SFP images distinguish only up, disabled and everything else; sfpPortDown,
                    // portPoE and any other status show sfp_bk.
                    if (i >= sfpPortStart && i < (sfpPortStart + sfp_cnt) && sfp_cnt != 0) {
                        int index = i - sfpPortStart;
                        switch (portStatus) {
                            case "sfpPortUp":
                                holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_green);
                                break;
                            case "sfpPortDisable":
                                holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_red);
                                break;
                            default:
                                holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_bk);
                                break;
                        }
                    }
                    // Each combo port drives two views: its copper view at index and its SFP view
                    // at index + combo_cnt. For example, port index 22 with comboPortStart 20 and
                    // combo_cnt 4 uses views 2 and 6.
                    if (i >= comboPortStart && i < (comboPortStart + combo_cnt) && combo_cnt != 0) {
                        int index = i - comboPortStart;
                        switch (portStatus) {
                            case "comboPortUp":
                                // The fiber array is indexed by the absolute port index i, not the
                                // offset. A value of 1 lights the SFP view green and leaves copper
                                // plain; any other value lights copper green and shows the SFP
                                // view as sfp_bk.
                                if (fiber_status.getInt(i) == 1) { //fiber
                                    if (i % 2 == 0) {
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_down);
                                    } else {
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_top);
                                    }
                                    holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_green);
                                } else { //copper
                                    if (i % 2 == 0) {
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_green_down);
                                    } else {
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_green_top);
                                    }
                                    holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                                }
                                break;
                            case "comboPortDisable":
                                if (i % 2 == 0) {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_red_down);
                                } else {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_red_top);
                                }
                                holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_red);
                                break;
                            default:
                                if (i % 2 == 0) {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_down);
                                } else {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_top);
                                }
                                holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                portStatusList.add(portStatus);
            }
            //set location_detail
            sys = data.getJSONObject("sys");
            holder.location_detail.setText(sys.getString("description"));
            //seconds since system boot
            int uptime = Integer.parseInt(sys.getString("uptime"));
            long day = (uptime / 86400);
            long hour = ((uptime - 86400 * day) / 3600);
            long min = ((uptime - 86400 * day - 3600 * hour) / 60);
            long sec = ((uptime - 86400 * day - 3600 * hour) - 60 * min);
            if (day > 0) {
                holder.sys_up_time.setText(day + "d" + hour + "h");
            } else if (hour > 0) {
                holder.sys_up_time.setText(hour + "h" + min + "m");
            } else {
                holder.sys_up_time.setText(min + "m" + sec + "s");
            }
            //get device type
            int type = device_detail.getInt("type");
            //set enable
            if (services != null && services.has("snmp")) {
                if (services.getInt("snmp") == 1) { //enable
                    holder.snmp_enable.setText("Enable");
                    holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else { //disable
                    holder.snmp_enable.setText("Disable");
                    holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            } else { //no support
                holder.snmp_enable.setText("No supported");
                holder.snmp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }
            if (lldp != null) {
                // Only the first entry of lldp.admin is read, and the cast needs that stored value
                // to be an Integer.
                if ((int) lldp.getJSONArray("admin").get(0) == 1) { //enable
                    holder.lldp_enable.setText("Enable");
                    holder.lldp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else { //disable
                    holder.lldp_enable.setText("Disable");
                    holder.lldp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            } else { //no support
                holder.lldp_enable.setText("No supported");
                holder.lldp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }
            holder.erps_title.setText("ERPS:");
            if (services != null && services.has("erps")) {
                int value = services.getInt("erps");
                if (value == 1) { //enable
                    holder.erps_enable.setText("Enable");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else if (value == 2) { //protect
                    holder.erps_enable.setText("Protect");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else { //disable
                    holder.erps_enable.setText("Disable");
                    holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            } else { //no support
                holder.erps_enable.setText("No supported");
                holder.erps_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }
            holder.stp_title.setText("STP:");
            if (services != null && services.has("stp")) {
                if (services.getInt("stp") == 1) { //enable
                    holder.stp_enable.setText("Enable");
                    holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.colorGreen));
                } else { //disable
                    holder.stp_enable.setText("Disable");
                    holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
                }
            } else { //no support
                holder.stp_enable.setText("No supported");
                holder.stp_enable.setTextColor(activity.getResources().getColorStateList(R.color.alert));
            }
            //set device type
            switch (type) {
                case 1: //switch
                    holder.deviceType.setText("Switch");
                    break;
                case 2: //ind switch
                    holder.deviceType.setText("Industrial Switch");
                    break;
                case 3: //poe switch
                    holder.deviceType.setText("PoE Switch");
                    break;
                case 4: //ind poe switch
                    holder.deviceType.setText("Industrial PoE Switch");
                    break;
                case 5: //poe hub
                    holder.deviceType.setText("PoE hub");
                    break;
                case 6: //router
                    holder.deviceType.setText("Router");
                    break;
                default: //undefined
                    holder.deviceType.setText("Undefined Type");
            }
            //set ipaddr
            if (ip != null) {
                holder.ipaddr.setText(ip.getString("ipaddr"));
            }
            //set mac addr
            holder.mac_addr.setText(device_detail.getString("macaddr"));
            //set fw version
            holder.fw_version.setText(device_detail.getString("fwver"));
            //fragment
            args.putString("device_detail", device_detail.toString());
            args.putStringArrayList("portLinkStatus", portStatusList);
            fragmentPort.onChange(device_detail, portStatusList);
            fragmentTraffic.onChange(device_detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the JSON and rebinds the single row; notifyDataSetChanged runs onBindViewHolder
     * again. The port counts, start indexes and view lists are recomputed only when
     * onCreateViewHolder creates a holder.
     */
    public void updateDetailData(JSONObject jsonObject) {
        this.device_detail = jsonObject;
        notifyDataSetChanged();
    }

    /**
     * Always one row: the whole device card.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Holds the views of the one card. As an inner class, it reads the adapter's ID lists while it
     * is being built, so its port image lists mirror them position for position. ImageViewsTP
     * holds the copper views, ImageViewsSFP the SFP views, and ImageViewsCOMBO the combo copper
     * views followed by their SFP views.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        //widget
        RelativeLayout relativeLayout;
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
        ViewPager viewPager;
        TextView erps_title;
        TextView stp_title;
        //port image views
        List<ImageView> ImageViewsTP = new ArrayList<>();
        List<ImageView> ImageViewsSFP = new ArrayList<>();
        List<ImageView> ImageViewsCOMBO = new ArrayList<>();

        public viewHolder(View itemView) {
            super(itemView);
            //relativeLayout
            relativeLayout = itemView.findViewById(R.id.relativelayout_fragment);
            //textview
            location_detail = itemView.findViewById(R.id.location_detail);
            sys_up_time = itemView.findViewById(R.id.sys_up_time);
            // Status fields use generic IDs: textview1 to textview4 hold the SNMP, LLDP, STP and
            // ERPS states, and textview6 to textview9 hold device type, IP, MAC and firmware.
            snmp_enable = itemView.findViewById(R.id.textview1);
            lldp_enable = itemView.findViewById(R.id.textview2);
            stp_enable = itemView.findViewById(R.id.textview3);
            erps_enable = itemView.findViewById(R.id.textview4);
            deviceType = itemView.findViewById(R.id.textview6);
            ipaddr = itemView.findViewById(R.id.textview7);
            mac_addr = itemView.findViewById(R.id.textview8);
            fw_version = itemView.findViewById(R.id.textview9);
            //tab fragment
            tabLayout = itemView.findViewById(R.id.tabLayout);
            viewPager = itemView.findViewById(R.id.viewPager);
            //title
            erps_title = itemView.findViewById(R.id.support_block);
            stp_title = itemView.findViewById(R.id.support_block3);
            //imageView array
            ImageViewsTP.clear();
            ImageViewsSFP.clear();
            ImageViewsCOMBO.clear();
            Log.d("tpImageViewsID", "" + tpImageViewsID.size());
            Log.d("sfpImageViewsID", "" + sfpImageViewsID.size());
            Log.d("comboImageViewsID", "" + comboImageViewsID.size());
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
}
