/*
 * Draws a device's port panel for ports 25 and up as a RecyclerView adapter with a single item,
 * colouring each port image by its PoE, admin and link state. onCreateViewHolder inflates the
 * panel, wires its button to select the first tab, counts TP, SFP and combo ports from the
 * interface data and looks up the image view IDs for them into three adapter-level lists.
 * onBindViewHolder turns those IDs into the holder's views, works out a status string for each
 * port and maps it to a drawable. The counts, start indexes and ID lists are fields shared by both
 * methods, so a holder must be created before it is bound; onChange swaps in new device data and
 * asks for a redraw.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current device JSON and the per-layout port bookkeeping that onCreateViewHolder fills
 * and onBindViewHolder reads.
 */
public class RecyclerViewAdapterPartTwoLayout extends RecyclerView.Adapter<RecyclerViewAdapterPartTwoLayout.MyViewHolder> {
    Context mContext;
    ImageButton toPart1;
    TabLayout tabLayout;
    private JSONObject device_detail;
    private ArrayList<String> portLinkStatus;
    private boolean clicked = false;
    private JSONObject onvif_data;
    private JSONObject poe_data;
    private JSONObject interface_data;
    private RestoreAllData global;
    private Handler clickHandler = null;
    private Activity activity;
    /**
     * Resource IDs of the image views for each port kind, rebuilt on every onCreateViewHolder;
     * list position, not port number, is what binding indexes by.
     */
    private List<Integer> tpImageViewsID = new ArrayList<>();
    private List<Integer> sfpImageViewsID = new ArrayList<>();
    /**
     * Holds twice combo_cnt entries: first the copper view of each combo port, then the SFP view
     * of each, in the same port order.
     */
    private List<Integer> comboImageViewsID = new ArrayList<>();
    private int port_cnt = 0;
    /**
     * Per-kind port counts from the last onCreateViewHolder; onBindViewHolder uses them to decide
     * which range a port index falls into.
     */
    private int tp_cnt = 0;
    private int sfp_cnt = 0;
    private int combo_cnt = 0;
    /**
     * Zero-based port index where each kind begins; comboPortStart is only assigned at its
     * declaration, so combo ports are always counted from index 0.
     */
    private int tpPortStart = 0 ;
    private int sfpPortStart = 0 ;
    private int comboPortStart = 0 ;

    public RecyclerViewAdapterPartTwoLayout(Context mContext,JSONObject device_detail, ArrayList<String> portLinkStatus, TabLayout tabLayout) {
        this.mContext = mContext;
        this.device_detail = device_detail;
        this.portLinkStatus = portLinkStatus;
        this.tabLayout = tabLayout;
        // Fills the cached interface data now, so getItemViewType can hash the port layout before
        // the first holder is created.
        dataUpdate(device_detail);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String modelName = "";
        View view = null;

        JSONObject interface_data_multi = null;
        JSONArray port_type = null;
        int port_number = 0;


        // Inflated without attaching to the parent, since RecyclerView attaches the item view
        // itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_24tp4s, parent, false);
        // The holder's constructor copies views for whatever IDs the three lists hold at this
        // moment, which is before they are rebuilt below; on the first call they are still empty.
        // onBindViewHolder refills the holder's lists from the rebuilt ones.
        MyViewHolder myViewHolder = new MyViewHolder(view);

        // The field is overwritten with the button of each newly created holder.
        toPart1 = view.findViewById(R.id.toPart1);

        toPart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("setOnClickListener","Onclick trigger!");
                    // getTabAt returns null when no tab exists at that index; the resulting
                    // exception is caught below and only printed.
                    tabLayout.getTabAt(0).select(); // 切換到part1

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Missing keys leave modelName empty, port_number 0 and port_type null, so no ports get
        // counted and every ID list ends up empty.
        if(device_detail != null) {
            if (device_detail.has("modelname")) {
                try {
                    modelName = device_detail.getString("modelname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject data_data = null;
            if (device_detail.has("data")) {
                try {
                    data_data = device_detail.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_data != null) {
                if (data_data.has("interface")) {
                    try {
                        interface_data_multi = data_data.getJSONObject("interface");
                        Log.d("interface_data",interface_data_multi.toString());

                        if (interface_data_multi.has("port_number")) {
                            port_number = interface_data_multi.getInt("port_number");
                        }
                        if (interface_data_multi.has("port_type")) {
                            port_type = interface_data_multi.getJSONArray("port_type");
                            Log.d("port_type",port_type.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        port_cnt = port_number;
        tp_cnt = 0;
        sfp_cnt = 0;
        combo_cnt = 0;
        // Value 0 in port_type counts as TP, 1 as SFP and 2 as combo; any other value is counted
        // nowhere. For example, 48 zeros followed by 4 ones give tp_cnt 48 and sfp_cnt 4. If
        // port_type is shorter than port_number, getInt throws for the extra indexes and those
        // ports are skipped.
        for(int i =0;i<port_cnt;i++){
            try {
                if(port_type != null) {
                    if ((port_type.getInt(i) == 0)) {
                        tp_cnt++;
                    }
                    if ((port_type.getInt(i) == 1)) {
                        sfp_cnt++;
                    }
                    if ((port_type.getInt(i) == 2)) {
                        combo_cnt++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Both branches give TP ports a start of 0 and SFP ports a start of 48; a model name not
        // listed is logged as unknown and gets the same starts.
        switch (modelName){
            case "GS-4210-48T4S":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24tp4s, parent, false);
                sfpPortStart = 48;
                tpPortStart = 0;
                break;
            default:
                Log.d("CreateDeviceDetail", "Unknown\n");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24tp4s, parent, false);

                sfpPortStart = 48;
                tpPortStart = 0;
                break;
        }

        // Cleared so IDs from an earlier layout don't stay behind; the holder just made has
        // already taken its own copies.
        tpImageViewsID.clear();
        sfpImageViewsID.clear();
        comboImageViewsID.clear();

        if(tp_cnt != 0) {
            int resID = 0;
            // Only ports from index 24 on are kept, so list entry 0 is port 25. With tp_cnt 48 and
            // tpPortStart 0, indexes 24 to 47 yield port25_pic to port48_pic, 24 IDs in all.
            for (int i = tpPortStart; i < tp_cnt+tpPortStart; i++) {
                // this page only shows the ports from 25 on
                if(i < 24)
                    continue;
                String id = "port" + (i + 1) + "_pic";
                // getIdentifier returns 0 when the layout has no resource of that name.
                resID = mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
                Log.d("RecyclerViewAdapterPartTwoLayout", "resID:" + resID);
                tpImageViewsID.add(resID);
            }
        }

        if(sfp_cnt != 0) {
            int resID = 0;
            // Unlike the TP loop, no ports are skipped here. With sfpPortStart 48 and sfp_cnt 4
            // the IDs are port49_pic_sfp to port52_pic_sfp, at list entries 0 to 3.
            for(int i =sfpPortStart;i<sfp_cnt+sfpPortStart;i++){
                String id = "port"+(i+1)+"_pic_sfp";
                Log.d("sfp_cnt", "id:" + id);
                resID = mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
                Log.d("sfp_cnt", "resID:" + resID);
                sfpImageViewsID.add(resID);
            }
        }

        if(combo_cnt != 0){
            int resID = 0;

            // The copper IDs are all added first and the SFP IDs second, so binding finds a combo
            // port's SFP view combo_cnt entries after its copper view.
            for(int i =comboPortStart;i<combo_cnt+comboPortStart;i++){
                String id = "port"+(i+1)+"_pic";
                resID = mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
                comboImageViewsID.add(resID);
            }

            for(int i = comboPortStart;i<combo_cnt+comboPortStart;i++){
                String id = "port"+(i+1)+"_pic_sfp";
                resID = mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
                comboImageViewsID.add(resID);
            }
        }



        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JSONObject services_data = null;
        JSONObject lldp_data = null;
        JSONObject ip_data = null;
        JSONObject interface_data_multi = null;
        JSONObject poe_data = null;
        JSONArray port_admin = null;
        JSONArray fiber = null;
        JSONArray poe_status = null;
        JSONArray status = null;
        int port_number = 0;

        // status, port_admin, port_number and fiber are read with getJSONArray and getInt, which
        // throw when the key is missing; that ends the whole bind in the outer catch with no
        // images set.
        try {
            JSONObject data_data = device_detail.getJSONObject("data");
            if(data_data.has("services")) {
                services_data = data_data.getJSONObject("services");
            }

            if(data_data.has("lldp")) {
                lldp_data = data_data.getJSONObject("lldp");

            }
            if(data_data.has("ip")) {
                ip_data = data_data.getJSONObject("ip");
            }
            if (data_data.has("interface")) {
                interface_data_multi = data_data.getJSONObject("interface");
                status = interface_data_multi.getJSONArray("status");
                port_admin = interface_data_multi.getJSONArray("port_admin");
                port_number = interface_data_multi.getInt("port_number");
                fiber = interface_data_multi.getJSONArray("fiber");

            }
            if(data_data.has("poe")) {
                poe_data = data_data.getJSONObject("poe");
                // poe_status stays null when the poe section or its array is missing, which makes
                // the PoE test below false for every port.
                if(poe_data.has("poe_status")) {
                    poe_status = poe_data.getJSONArray("poe_status");
                }
            }

            Log.d("RecyclerViewAdapterPartTwoLayout","[onBindViewHolder]tpImageViewsID.size():"+tpImageViewsID.size());
            Log.d("RecyclerViewAdapterPartTwoLayout","[onBindViewHolder]sfpImageViewsID.size():"+sfpImageViewsID.size());
            Log.d("RecyclerViewAdapterPartTwoLayout","[onBindViewHolder]comboImageViewsID.size():"+comboImageViewsID.size());

            // The holder's lists are refilled from the current ID lists. Each list's position
            // matches the position of its resource ID in the matching ID list.
            holder.ImageViewsTP.clear();
            holder.ImageViewsSFP.clear();
            holder.ImageViewsCOMBO.clear();
            for(int i=0;i<tpImageViewsID.size();i++) {
                Log.d("RecyclerViewAdapterPartTwoLayout", "[tpImageViewsID]resID:" + String.valueOf(tpImageViewsID.get(i)));
                holder.ImageViewsTP.add(holder.itemView.findViewById(tpImageViewsID.get(i)));
            }
            for(int i=0;i<sfpImageViewsID.size();i++){
                Log.d("RecyclerViewAdapterPartTwoLayout","[sfpImageViewsID]resID:"+String.valueOf(sfpImageViewsID.get(i)));
                holder.ImageViewsSFP.add(holder.itemView.findViewById(sfpImageViewsID.get(i)));
            }
            for(int i=0;i<comboImageViewsID.size();i++)
                holder.ImageViewsCOMBO.add(holder.itemView.findViewById(comboImageViewsID.get(i)));

            // The bound comes from the data being bound, while the counts and ID lists come from
            // when the holder was created. Indexes below 24 are skipped to match the TP ID list,
            // which leaves them out too.
            for(int i =0;i<port_number;i++){
                String portStatus = "portDown";

                if(i < 24)
                    continue;

                try {
                    // The first matching test wins. PoE comes first, so a port with poe_status 1
                    // is portPoE whatever its type or admin state; then combo tests, then SFP
                    // tests, then the generic ones. For example, a TP port at index 29 with
                    // poe_status 0 and port_admin 0 becomes portDisable, and with port_admin 1 and
                    // status 1 it becomes portUp.
                    if((poe_status != null) && (poe_status.getInt(i) == 1)){
                        portStatus = "portPoE";
                    }else if((port_admin != null)&&(port_admin.getInt(i) == 0) && (i >= comboPortStart) &&  ( i < (comboPortStart + combo_cnt) && (combo_cnt != 0))){
                        portStatus = "comboPortDisable";
                    }else if ((status !=null) && ((status.getInt(i)) == 1) && (i >= comboPortStart) && (i<(comboPortStart + combo_cnt)) && (combo_cnt != 0)) {
                        portStatus = "comboPortUp";
                    } else if ((status !=null) && (status.getInt(i) == 0) && (i >= comboPortStart) && (i<(comboPortStart + combo_cnt)) && (combo_cnt != 0)) {
                        portStatus = "comboPortDown";
                    } else if ((port_admin != null) && (port_admin.getInt(i) == 0) && (i >= sfpPortStart) && (i<(sfpPortStart + sfp_cnt)) && (sfp_cnt != 0)){
                        portStatus = "sfpPortDisable";
                    }else if ((status !=null) && ((status.getInt(i)) == 1) && (i >= sfpPortStart) && (i<(sfpPortStart + sfp_cnt)) && (sfp_cnt != 0)) {
                        portStatus = "sfpPortUp";
                    } else if ((status !=null) && (status.getInt(i) == 0) && (i >= sfpPortStart) && (i<(sfpPortStart + sfp_cnt)) && (sfp_cnt != 0)) {
                        portStatus = "sfpPortDown";
                    }
                    else if ((port_admin !=null) && (port_admin.getInt(i) == 0)) {
                        portStatus = "portDisable";
                    }else {
                        // A null status array or a status value other than 0 or 1 falls through to
                        // portDown.
                        if ((status !=null) && ((status.getInt(i)) == 1)) {
                            portStatus = "portUp";
                        } else if((status != null) && (status.getInt(i)) == 0){
                            portStatus = "portDown";
                        }else {
                            portStatus = "portDown";
                        }
                    }

                    Log.d("RecyclerViewAdapterPartTwoLayout", portStatus);

                    // Subtracting 24 maps the port index onto the TP list, which starts at port
                    // 25. For example, index 24 with tpPortStart 0 gives list entry 0, the
                    // port25_pic view.
                    if(i >= tpPortStart && (i<(tpPortStart + tp_cnt)) && (tp_cnt != 0)){
                        int index = i - tpPortStart - 24;
                        // Above 16 ports, even indexes get the _down drawables and odd ones the
                        // _top drawables; index 24 (port 25) is down and index 25 (port 26) is
                        // top. At 16 or fewer, every port uses the _down drawable.
                        if(port_number > 16){
                            switch (portStatus) {
                                case "portUp":
                                    if(i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_down);
                                    }
                                    else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_top);
                                    }
                                    break;
                                // portDown shares its branch with default, so any other status
                                // string reaching a TP port, such as an SFP or combo one, shows
                                // the plain port image.
                                case "portDown":
                                default:
                                    if(i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_down);
                                    }
                                    else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_top);
                                    }
                                    break;
                                case "portDisable":
                                    if(i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_down);
                                    }
                                    else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_top);
                                    }
                                    break;
                                case "portPoE":
                                    if(i % 2 == 0) {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_down);
                                    }
                                    else {
                                        holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_top);
                                    }
                                    break;
                            }
                        }else{
                            switch (portStatus) {
                                case "portUp":
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_down);
                                    break;
                                case "portDown":
                                default:
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_down);
                                    break;
                                case "portDisable":
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_down);
                                    break;
                                case "portPoE":
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_down);
                                    break;
                            }
                        }
                    }

                    if(i >= sfpPortStart && (i<(sfpPortStart + sfp_cnt)) && (sfp_cnt != 0)){
                        // The SFP list has no skipped entries, so only the start is subtracted;
                        // index 49 with sfpPortStart 48 gives entry 1, the port50_pic_sfp view.
                        int index = i - sfpPortStart;
                        switch (portStatus){
                            case "sfpPortUp":
                                holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_green);
                                break;
                            case "sfpPortDisable":
                                holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_red);
                                break;
                            // sfpPortDown, portPoE and any other status show the black SFP image.
                            default:
                                holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_bk);
                                break;
                        }
                    }

                    if(i >= comboPortStart && (i<(comboPortStart + combo_cnt)) && (combo_cnt != 0)) {
                        // Index counts from comboPortStart with no 24 offset, because the combo ID
                        // list keeps every combo port from index 0.
                        int index = i - comboPortStart;
                        switch (portStatus) {
                            case "comboPortUp":
                                // fiber 1 shows the link on the SFP side: the copper image stays
                                // plain and the SFP turns green. Otherwise the copper image turns
                                // green and the SFP is black.
                                if(fiber.getInt(i) == 1) {
                                    if (i % 2 == 0)
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_down);
                                    else
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_top);

                                    // The index is offset by combo_cnt to reach this port's SFP
                                    // view. For example, with combo_cnt 4 and index 1, the
                                    // SFP view is entry 5.
                                    holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_green);
                                }else{
                                    if(i % 2 == 0)
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_green_down);
                                    else
                                        holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_green_top);

                                    holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                                }
                                break;
                            // A disabled combo port turns both its copper and SFP images red.
                            case "comboPortDisable":
                                if(i % 2 == 0)
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_red_down);
                                else
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_red_top);

                                holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_red);
                                break;
                            // comboPortDown, portPoE and any other status reset both images to
                            // plain copper and black SFP.
                            default:
                                if(i % 2 == 0)
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_down);
                                else
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_top);

                                holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // Only this port is skipped, for example when an array is shorter than
                    // port_number; later ports are still drawn.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The counts, starts and ID lists are built with the holder, so a device of another model or
     * port layout gets a holder of its own.
     */
    @Override
    public int getItemViewType(int position) {
        // Combines the model name, port_number and the text form of port_type; each becomes null
        // when its source is missing, and optString gives an empty string for a missing model
        // name.
        return Objects.hash(device_detail == null ? null : device_detail.optString("modelname"),
                interface_data == null ? null : interface_data.opt("port_number"),
                interface_data == null ? null : String.valueOf(interface_data.opt("port_type")));
    }

    @Override
    public int getItemCount() {
        // The adapter always shows one item, which is the whole panel of ports 25 and up. Because
        // of this, onCreateViewHolder normally runs once per port layout and onBindViewHolder once
        // per data set.
        return 1;
    }

    /**
     * Inner class, so its constructor reads the adapter's current ID lists directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each list is parallel to the adapter ID list of the same kind: entry n is the view whose
         * ID is entry n there.
         */
        List<ImageView> ImageViewsTP = new ArrayList<>();
        List<ImageView> ImageViewsSFP = new ArrayList<>();
        List<ImageView> ImageViewsCOMBO = new ArrayList<>();

        public MyViewHolder(View itemView) {
            super(itemView);
            ImageViewsTP.clear();
            ImageViewsSFP.clear();
            ImageViewsCOMBO.clear();

            Log.d("RecyclerViewAdapterPartTwoLayout","tpImageViewsID.size():"+tpImageViewsID.size());
            Log.d("RecyclerViewAdapterPartTwoLayout","sfpImageViewsID.size():"+sfpImageViewsID.size());
            Log.d("RecyclerViewAdapterPartTwoLayout","comboImageViewsID.size():"+comboImageViewsID.size());

            for(int i=0;i<tpImageViewsID.size();i++) {
                Log.d("RecyclerViewAdapterPartTwoLayout", "resID:" + String.valueOf(tpImageViewsID.get(i)));
                ImageViewsTP.add(itemView.findViewById(tpImageViewsID.get(i)));
            }
            for(int i=0;i<sfpImageViewsID.size();i++)
                ImageViewsSFP.add(itemView.findViewById(sfpImageViewsID.get(i)));
            for(int i=0;i<comboImageViewsID.size();i++)
                ImageViewsCOMBO.add(itemView.findViewById(comboImageViewsID.get(i)));
        }

    }

    /**
     * Caches the interface, poe and onvif sections of data. A detail object without data clears
     * all three, while a null detail object leaves them as they were. If a getJSONObject call
     * throws, sections set before it keep their new values and later ones keep their old values.
     */
    private void dataUpdate(JSONObject device_detail_Object){

        if(device_detail_Object != null){

            if(device_detail_Object.has("data")) {
                try {
                    JSONObject data_data = device_detail_Object.getJSONObject("data");
                    if(data_data.has("interface")) {
                        interface_data = data_data.getJSONObject("interface");
                    }
                    else
                        interface_data = null;

                    if(data_data.has("poe")) {
                        poe_data = data_data.getJSONObject("poe");
                    }
                    else
                        poe_data = null;

                    if(data_data.has("onvif")) {
                        onvif_data = data_data.getJSONObject("onvif");
                    }else
                        onvif_data = null;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                interface_data = null;
                poe_data = null;
                onvif_data = null;
            }

        }
    }

    /**
     * Updates the cached sections before notifyDataSetChanged, so getItemViewType already sees the
     * new port layout and a layout change gets a new holder instead of reusing one built for the
     * old ID lists.
     */
    public void onChange(JSONObject device_detail_Object,ArrayList<String> port_link_status_Object){
        device_detail = device_detail_Object;
        portLinkStatus = port_link_status_Object;
        dataUpdate(device_detail_Object);
        notifyDataSetChanged();
    }
}
