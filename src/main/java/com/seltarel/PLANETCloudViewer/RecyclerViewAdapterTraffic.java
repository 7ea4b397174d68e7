/*
 * Lists transmit and receive counters per switch port from arrays under "data" then "interface" in
 * the device JSON, with one row per "port_number". The currentFragment string picks the columns:
 * "FragmentBytes" shows tx_bytes and rx_bytes, and any other value shows tx_packets and
 * rx_packets. onChange sets that string together with new data before redrawing. Rows whose four
 * counters are all zero are greyed and dimmed to half opacity, and other rows get the normal
 * colour back.
 */
package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterTraffic extends RecyclerView.Adapter<RecyclerViewAdapterTraffic.MyViewHolder>{
    Context mContext;
    List<ItemTraffic> mData;
    private JSONObject device_detail;
    private JSONObject interface_data;
    /**
     * Starts on the byte view until onChange passes another name.
     */
    private String currentFragment = "FragmentBytes";
    /**
     * Holds the most recently inflated row view; each call to onCreateViewHolder overwrites it.
     */
    View v;


    public RecyclerViewAdapterTraffic(Context mContext, JSONObject device_detail) {
        this.mContext = mContext;
        this.device_detail = device_detail;
        dataUpdate(device_detail);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tx;
        private TextView rx;
        private TextView port_info;
        private LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);

            tx = itemView.findViewById(R.id.tx_perport);
            rx = itemView.findViewById(R.id.rx_perport);
            port_info = itemView.findViewById(R.id.traffic_port_info);
            linearLayout = itemView.findViewById(R.id.item_traffice_perport);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(mContext).inflate(R.layout.item_traffic,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Repeats dataUpdate's extraction on every bind, so a change made in place inside
        // device_detail is picked up even without onChange.
        if(device_detail != null) {
            if(device_detail.has("data")) {
                try {
                    JSONObject device_data = device_detail.getJSONObject("data");
                    if(device_data.has("interface")) {
                        interface_data = device_data.getJSONObject("interface");
                    } else {
                        interface_data = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                interface_data = null;
            }
        }
        try {
            // All four arrays are read before anything is shown, so if any one key is missing the
            // row keeps the text and colours it had before it was recycled.
            JSONArray tx = interface_data.getJSONArray("tx_bytes");
            JSONArray rx = interface_data.getJSONArray("rx_bytes");
            JSONArray rx_packets = interface_data.getJSONArray("rx_packets");
            JSONArray tx_packets = interface_data.getJSONArray("tx_packets");
            if(currentFragment.equals("FragmentBytes")) {
                holder.tx.setText(tx.getLong(position) + "");
                holder.rx.setText(rx.getLong(position)+ "");
                // Labels are 1-based: position 2 shows "Port 3".
                holder.port_info.setText("Port " + (position + 1));
            } else {
                holder.tx.setText(tx_packets.getLong(position) + "");
                holder.rx.setText(rx_packets.getLong(position)+ "");
                holder.port_info.setText("Port " + (position + 1));
            }

            // The zero test checks both bytes and packets whichever view is chosen, so a port with
            // traffic in either unit keeps the normal colour.
            if(rx.getLong(position) == 0 && rx_packets.getLong(position) == 0 && tx.getLong(position) == 0 && tx_packets.getLong(position) == 0){

                holder.rx.setTextColor(mContext.getResources().getColorStateList(R.color.text_gray));
                holder.tx.setTextColor(mContext.getResources().getColorStateList(R.color.text_gray));

                // A zero-length AlphaAnimation from 0.5 to 0.5 with setFillAfter holds the views
                // at half opacity after it ends. clearAnimation in the other branch removes it,
                // which a recycled holder needs.
                AlphaAnimation dim = new AlphaAnimation(0.5f, 0.5f);
                dim.setDuration(0);
                dim.setFillAfter(true);
                holder.rx.startAnimation(dim);
                holder.tx.startAnimation(dim);

            } else {
                holder.rx.setTextColor(mContext.getResources().getColorStateList(R.color.Planet_nav_user));
                holder.tx.setTextColor(mContext.getResources().getColorStateList(R.color.Planet_nav_user));
                holder.rx.clearAnimation();
                holder.tx.clearAnimation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // 0 when interface_data is missing or has no integer "port_number".
        int Counter = 0;
        try {
            if (interface_data != null)
                Counter = interface_data.getInt("port_number");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Counter;
    }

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
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                interface_data = null;
            }
        }
    }

    /**
     * Any currentFragment other than "FragmentBytes" switches all rows to packet counts on the
     * redraw.
     */
    public void onChange(String currentFragment, JSONObject device_detail) {
        this.currentFragment = currentFragment;
        this.device_detail = device_detail;
        dataUpdate(device_detail);
        this.notifyDataSetChanged();
    }
}
