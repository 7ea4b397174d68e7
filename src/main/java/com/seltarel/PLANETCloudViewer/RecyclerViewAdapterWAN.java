/*
 * Shows two WAN rows from a JSON status document. Each row's connection type, IP address and
 * gateway come from data.wan, and its four traffic counters come from the data.interface arrays.
 * Row 0 uses the wan1_* keys and index 4 of each interface array, while row 1 uses the wan2_* keys
 * and index 3. onChange replaces the document and redraws both rows, and every bind reads straight
 * from the current document. Counters equal to "0" are shown gray at half opacity through
 * setTextColor, and others are shown in the highlight color.
 */
package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterWAN extends RecyclerView.Adapter<RecyclerViewAdapterWAN.MyViewHolder> {
    Context mContext;
    JSONObject mData;
    /**
     * dataUpdate sets this to data.interface, but each bind overwrites it with data.wan first, so
     * binding never uses what dataUpdate stored.
     */
    private JSONObject wan_data;


    public RecyclerViewAdapterWAN(Context mContext, JSONObject data) {
        this.mContext = mContext;
        this.mData = data;
        // Logs the whole document, so a null data argument throws NullPointerException here at
        // construction.
        Log.d("mData", mData.toString());
    }

    @NonNull
    @Override
    public RecyclerViewAdapterWAN.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_wan, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // A missing key anywhere below throws JSONException. The catch leaves the holder's
            // remaining views as they were, so a recycled row may show a mix of new and old
            // values.
            wan_data = mData.getJSONObject("data").getJSONObject("wan");

            // Row 0 always makes its traffic block visible. This also undoes a GONE left by this
            // holder when it last showed row 1.
            if (position == 0) {
                String if_connection = "";
                holder.wan_if.setText("WAN " + (position + 1));
                holder.traffic_linearLayout.setVisibility(View.VISIBLE);

                // Type codes 0 to 5 become STATIC, DHCP, DHCPV6, PPPOE, PPTP and L2TP. Any other
                // code leaves the previous text in the view.
                switch (wan_data.getInt("wan1_type")) {
                    case 0:
                        if_connection = "STATIC";
                        holder.Connection.setText(if_connection);
                        break;
                    case 1:
                        if_connection = "DHCP";
                        holder.Connection.setText(if_connection);
                        break;
                    case 2:
                        if_connection = "DHCPV6";
                        holder.Connection.setText(if_connection);
                        break;
                    case 3:
                        if_connection = "PPPOE";
                        holder.Connection.setText(if_connection);
                        break;
                    case 4:
                        if_connection = "PPTP";
                        holder.Connection.setText(if_connection);
                        break;
                    case 5:
                        if_connection = "L2TP";
                        holder.Connection.setText(if_connection);
                        break;
                }


                holder.Ipaddress.setText(wan_data.getString("wan1_ipaddr"));
                holder.Gateway.setText(wan_data.getString("wan1_gateway"));
                // Each counter is element 4 of its interface array, turned into a string. An array
                // with fewer than five elements throws JSONException and skips the remaining
                // fields.
                String traffic_rx_packets = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("rx_packets").get(4).toString();
                holder.rx_packets.setText(traffic_rx_packets);
                setTextColor(holder.rx_packets, traffic_rx_packets);

                String traffic_tx_packets = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("tx_packets").get(4).toString();
                holder.tx_packets.setText(traffic_tx_packets);
                setTextColor(holder.tx_packets, traffic_tx_packets);
                String traffic_rx_bytes = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("rx_bytes").get(4).toString();
                holder.rx_bytes.setText(traffic_rx_bytes);
                setTextColor(holder.rx_bytes, traffic_rx_bytes);

                String traffic_tx_bytes = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("tx_bytes").get(4).toString();
                holder.tx_bytes.setText(traffic_tx_bytes);
                setTextColor(holder.tx_bytes, traffic_tx_bytes);


            } else {
                // Any position other than 0 is filled as WAN 2. Addresses and counters are set
                // before the type switch and the enable check, so a throw in those later steps
                // still leaves them updated.
                holder.wan_if.setText("WAN " + (position + 1));

                String if_connection2 = "";

                holder.Ipaddress.setText(wan_data.getString("wan2_ipaddr"));
                holder.Gateway.setText(wan_data.getString("wan2_gateway"));
                // Row 1 reads element 3 of each interface array, one index below row 0.
                String traffic_rx_packets2 = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("rx_packets").get(3).toString();
                holder.rx_packets.setText(traffic_rx_packets2);
                setTextColor(holder.rx_packets, traffic_rx_packets2);

                String traffic_tx_packets2 = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("tx_packets").get(3).toString();
                holder.tx_packets.setText(traffic_tx_packets2);
                setTextColor(holder.tx_packets, traffic_tx_packets2);

                String traffic_rx_bytes2 = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("rx_bytes").get(3).toString();
                holder.rx_bytes.setText(traffic_rx_bytes2);
                setTextColor(holder.rx_bytes, traffic_rx_bytes2);

                String traffic_tx_bytes2 = mData.getJSONObject("data").getJSONObject("interface").getJSONArray("tx_bytes").get(3).toString();
                holder.tx_bytes.setText(traffic_tx_bytes2);
                setTextColor(holder.tx_bytes, traffic_tx_bytes2);

                // Uses the same code-to-label mapping as row 0, read from wan2_type.
                switch (wan_data.getInt("wan2_type")) {
                    case 0:
                        if_connection2 = "STATIC";
                        holder.Connection.setText(if_connection2);
                        break;
                    case 1:
                        if_connection2 = "DHCP";
                        holder.Connection.setText(if_connection2);
                        break;
                    case 2:
                        if_connection2 = "DHCPV6";
                        holder.Connection.setText(if_connection2);
                        break;
                    case 3:
                        if_connection2 = "PPPOE";
                        holder.Connection.setText(if_connection2);
                        break;
                    case 4:
                        if_connection2 = "PPTP";
                        holder.Connection.setText(if_connection2);
                        break;
                    case 5:
                        if_connection2 = "L2TP";
                        holder.Connection.setText(if_connection2);
                        break;
                }

                // Only the second row can hide its traffic counters, and only when "wan2_enable"
                // is exactly 1 are they shown. The first row always shows them.
                int enable = wan_data.getInt("wan2_enable");
                if (enable == 1) {
                    holder.traffic_linearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.traffic_linearLayout.setVisibility(View.GONE);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the text, not a number. Only the exact string "0" dims the view, so "0.0" or "00"
     * is drawn as nonzero.
     */
    private void setTextColor(TextView view, String data) {
        if (data.equals("0")) {
            view.setTextColor(mContext.getResources().getColorStateList(R.color.text_gray));

            // A zero-length animation from 0.5 to 0.5 alpha with fillAfter pins the view at half
            // opacity until clearAnimation runs in the other branch.
            AlphaAnimation dim = new AlphaAnimation(0.5f, 0.5f);
            dim.setDuration(0);
            dim.setFillAfter(true);
            view.startAnimation(dim);
        } else {
            view.setTextColor(mContext.getResources().getColorStateList(R.color.Planet_nav_user));
            // Views are recycled, so clearing is needed. Without it, a counter that was 0 would
            // stay dimmed after becoming nonzero.
            view.clearAnimation();

        }

    }

    /**
     * The new document should carry data.wan and data.interface, since binding reads both from
     * mData.
     */
    public void onChange(JSONObject data){
        mData = data;
        dataUpdate(mData);
        notifyDataSetChanged();
    }

    private void dataUpdate(JSONObject data){
        // A null input leaves wan_data unchanged, while a document lacking data or data.interface
        // sets it to null.
        if(data!=null) {
            if(data.has("data")) {
                try {
                    JSONObject view_data = data.getJSONObject("data");
                    if(view_data.has("interface")){
                        wan_data = view_data.getJSONObject("interface");
                    }else{
                        wan_data = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                wan_data = null;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at two. Position 0 is WAN 1, and every other position is handled as WAN 2.
        return 2;
    }


    /**
     * Holds the item_wan views. The traffic layout's visibility is set on every bind because
     * holders move between the two rows.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView wan_if;
        private TextView Connection;
        private TextView Ipaddress;
        private TextView Gateway;
        TextView rx_packets;
        TextView tx_packets;
        TextView rx_bytes;
        TextView tx_bytes;
        /**
         * Wraps the four counters, so hiding it hides them as one block.
         */
        LinearLayout traffic_linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            wan_if = itemView.findViewById(R.id.wan_if);
            Connection = itemView.findViewById(R.id.if_connection);
            Ipaddress = itemView.findViewById(R.id.if_ip);
            Gateway = itemView.findViewById(R.id.if_gateway);

            rx_packets = itemView.findViewById(R.id.rx_packets);
            tx_packets = itemView.findViewById(R.id.tx_packets);
            rx_bytes = itemView.findViewById(R.id.rx_bytes);
            tx_bytes = itemView.findViewById(R.id.tx_bytes);
            traffic_linearLayout = itemView.findViewById(R.id.traffic_linearLayout);


        }
    }
}
