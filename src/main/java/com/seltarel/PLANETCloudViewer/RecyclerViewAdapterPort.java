/*
 * Binds one row per switch port, reading per-port arrays from the "interface", "poe" and "onvif"
 * objects under device_detail's "data", plus a parallel list of link-state strings. dataUpdate
 * extracts those three objects. The constructor and onChange call it before rows are bound, and
 * getItemCount takes the row count from interface's "port_number". onBindViewHolder indexes the
 * arrays and portLinkStatus by row position, so each is expected to hold at least port_number
 * entries. Tapping a row's detail area opens FourthActivity with that row's index and the whole
 * device_detail as JSON text, behind a one-second tap lockout shared by all rows.
 */
package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterPort extends RecyclerView.Adapter<RecyclerViewAdapterPort.MyViewHolder>{
    Context mContext;
    /**
     * Kept whole so Ganesh can pass it on as a string; the three objects below are pulled from it
     * by dataUpdate and stay null when their key is absent.
     */
    private JSONObject device_detail;
    private JSONObject interface_data;
    private JSONObject poe_data;
    private JSONObject onvif_data;
    /**
     * One flag for the whole adapter, so a tap on any row blocks taps on every row until the
     * delayed reset runs.
     */
    private boolean clicked = false;
    private Handler clickHandler = null;
    private RestoreAllData global;
    private ArrayList<String> portLinkStatus;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView link_pic;
        TextView port_info;
        ImageView ONVIF_icon;
        TextView port_position;
        TextView port_desc;
        LinearLayout port_detail;
        public MyViewHolder(View v) {
            super(v);
            link_pic = v.findViewById(R.id.link_pic);
            port_info = v.findViewById(R.id.port_info);
            port_desc = v.findViewById(R.id.port_desc);
            ONVIF_icon = v.findViewById(R.id.onvif_icon);
            port_position = v.findViewById(R.id.port_position);
            port_detail = v.findViewById(R.id.port_detail);
        }
    }

    public RecyclerViewAdapterPort(Context mContext, JSONObject device_detail, ArrayList<String> portLinkStatus) {
        this.mContext = mContext;
        this.device_detail = device_detail;
        this.portLinkStatus = portLinkStatus;
        // Fills interface_data, poe_data and onvif_data here so that getItemCount and
        // onBindViewHolder have data before any row is counted or bound.
        dataUpdate(device_detail);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_port,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JSONArray status_interface = null;
        JSONArray port_description = null;
        JSONArray port_admin = null;
        JSONArray port_speed = null;
        JSONArray port_isFiber = null;
        JSONArray device_poe = null;
        JSONArray onvif_ipaddr = null;
        try {
            if(interface_data != null) {
                if(interface_data.has("status")) {
                    status_interface = interface_data.getJSONArray("status");
                }
                if(interface_data.has("port_description")){
                    port_description = interface_data.getJSONArray("port_description");
                }
                if(interface_data.has("port_admin")){
                    port_admin = interface_data.getJSONArray("port_admin");
                }
                if(interface_data.has("speed")){
                    port_speed = interface_data.getJSONArray("speed");
                }
                if(interface_data.has("fiber")){
                    port_isFiber = interface_data.getJSONArray("fiber");
                }
            }
            if(poe_data != null) {
                if(poe_data.has("poe_status")) {
                    device_poe = poe_data.getJSONArray("poe_status");
                }
            }
            if(onvif_data != null) {
                if(onvif_data.has("onvif_ipaddr")) {
                    onvif_ipaddr = onvif_data.getJSONArray("onvif_ipaddr");
                }
            }
            // A JSONException from any getString, for example a position past the end of an array,
            // jumps to the catch and skips the rest of this block; the link picture and labels
            // below are still set.
            if(port_description != null){
                holder.port_desc.setText(port_description.getString(position));
            }

            // An empty ONVIF address string hides the icon, and INVISIBLE keeps its space in the
            // layout. Every branch sets the visibility because holders are recycled and would
            // otherwise keep the previous port's icon state.
            if(onvif_ipaddr != null){
                Log.d("position", position + "");
                Log.d("onvif_ipaddr", onvif_ipaddr.getString(position));
                Log.d("length", onvif_ipaddr.getString(position).length() + "");
                if(onvif_ipaddr.getString(position).length() != 0){
                    holder.ONVIF_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.ONVIF_icon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.ONVIF_icon.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Translates the link-state string to a mode number, so "sfpPortUp" gives 6, which the
        // next switch draws as sfp_green. A string not listed here leaves Mode at 0, which is
        // drawn as the plain down-port picture.
        int Mode = 0;
        String link_type = portLinkStatus.get(position);
        switch (link_type) {
            case "comboPortDown":
                Mode = 8;
                break;
            case "comboPortUp":
                Mode = 9;
                break;
            case "comboPortDisable":
                Mode = 10;
                break;
            case "portUp":
                Mode = 2;
                break;
            case "portDown":
                Mode = 0;
                break;
            case "portPoE":
                Mode = 3;
                break;
            case "portDisable":
                Mode = 4;
                break;
            case "sfpPortDown":
                Mode = 5;
                break;
            case "sfpPortUp":
                Mode = 6;
                break;
            case "sfpPortDisable":
                Mode = 7;
                break;

        }

        // default shares its body with case 0, so any mode without its own case draws port_down;
        // modes 5 and 8 share sfp_bk, and modes 7 and 10 share sfp_red.
        switch (Mode) {
            default:
            case 0:  holder.link_pic.setImageResource(R.drawable.port_down);
                break;
            case 8: holder.link_pic.setImageResource(R.drawable.sfp_bk);
                break;
            case 2: holder.link_pic.setImageResource(R.drawable.port_green_down);
                break;
            case 3: holder.link_pic.setImageResource(R.drawable.port_orange_down);
                break;
            case 4: holder.link_pic.setImageResource(R.drawable.port_red_down);
                break;
            case 5: holder.link_pic.setImageResource(R.drawable.sfp_bk);
                break;
            case 6: holder.link_pic.setImageResource(R.drawable.sfp_green);
                break;
            case 7: holder.link_pic.setImageResource(R.drawable.sfp_red);
                break;
            case 10: holder.link_pic.setImageResource(R.drawable.sfp_red);
                break;
            // A combo port that is up shows the fibre picture when fiber[position] is 1 and the
            // copper picture otherwise; on a JSONException, or without a "fiber" key, it falls back
            // to the fibre picture.
            case 9:
                try {
                    int combo = port_isFiber != null ? port_isFiber.getInt(position) : 1;
                    if(combo == 1) {
                        holder.link_pic.setImageResource(R.drawable.sfp_green);
                    } else {
                        holder.link_pic.setImageResource(R.drawable.port_green_down);
                    }
                } catch (JSONException e) {
                    holder.link_pic.setImageResource(R.drawable.sfp_green);
                    e.printStackTrace();
                }

                break;
        }

        // The label is 1-based while port_position holds the 0-based index that Ganesh forwards:
        // row 0 shows "Port 1" and stores "0".
        holder.port_info.setText("Port " + (position + 1));
        holder.port_position.setText(position + "");

        // The listener is replaced on every bind; it reads the index from the view when tapped, so
        // it matches whatever port the recycled holder currently shows.
        holder.port_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore further taps for one second after opening the details
                if (!clicked) {
                    clicked = true;
                    try {
                        Ganesh(v);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // new Handler() here uses the looper of the thread running onClick; the
                    // runnable clears the flag after 1000 ms even if Ganesh threw.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                         clicked = false;
                        }
                    }, 1000);
                }

            }
        });
    }

    /**
     * Reads the index back from the tapped view instead of from an adapter position; findViewById
     * searches only v and its children, so port_position must sit inside the clicked port_detail
     * layout. The next activity receives both the index and the device JSON as strings.
     */
    private void Ganesh(View v) throws JSONException {
        Bundle bundle = new Bundle();
        TextView port_position = v.findViewById(R.id.port_position);
        String positionArray = port_position.getText().toString();
        bundle.putString("port_position",positionArray);
        bundle.putString("device_detail", device_detail.toString());
        Intent intent_fourth = new Intent(mContext, FourthActivity.class);
        intent_fourth.putExtras(bundle);
        mContext.startActivity(intent_fourth);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when interface_data is null or has no integer "port_number", so the list shows
        // empty instead of throwing.
        int Counter = 0;
        try {
            if (interface_data != null)
                Counter = interface_data.getInt("port_number");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Counter;
    }

    /**
     * A null argument changes nothing and keeps the previous objects, while a non-null one without
     * "data" clears all three. If "data" or one of its children is not a JSON object, the
     * exception stops the sequence and the later fields keep their old values.
     */
    private void dataUpdate(JSONObject device_detail) {
        if(device_detail != null) {
            if(device_detail.has("data")) {
                try {
                    JSONObject device_data = device_detail.getJSONObject("data");
                    if(device_data.has("interface")) {
                        interface_data = device_data.getJSONObject("interface");
                    } else {
                        interface_data = null;
                    }
                    if(device_data.has("poe")) {
                        poe_data = device_data.getJSONObject("poe");
                    } else {
                        poe_data = null;
                    }
                    if(device_data.has("onvif")) {
                        onvif_data = device_data.getJSONObject("onvif");
                    } else {
                        onvif_data = null;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                interface_data = null;
                onvif_data = null;
                poe_data = null;
            }
        }
    }

    /**
     * Swaps in both sources, re-extracts the objects and redraws every row, so the caller must
     * pass a portLinkStatus that matches the new port_number.
     */
    public void onChange(JSONObject device_detail, ArrayList<String> portLinkStatus) {
        this.device_detail = device_detail;
        this.portLinkStatus = portLinkStatus;
        dataUpdate(device_detail);
        this.notifyDataSetChanged();
    }
}
