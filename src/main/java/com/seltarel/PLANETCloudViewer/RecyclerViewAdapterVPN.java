/*
 * Shows a fixed list of five VPN rows, each pairing a protocol label with its connected-client
 * count read from a JSON status document. The document comes in through the constructor or is
 * replaced later with onChange, which refreshes the cached vpn object and redraws every row. Each
 * bind reads data.vpn again from the current document, so the rows follow the latest object passed
 * in. Counts of zero are drawn gray at half opacity, and nonzero counts get the highlight color.
 */
package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterVPN extends RecyclerView.Adapter<RecyclerViewAdapterVPN.MyViewHolder> {
    Context mContext;
    JSONObject mData;
    /**
     * Written both by dataUpdate and by every onBindViewHolder call, so whichever runs last sets
     * its value.
     */
    private JSONObject vpn_data;


    public RecyclerViewAdapterVPN(Context mContext, JSONObject data){
        this.mContext=mContext;
        this.mData = data;
    }

    @NonNull
    @Override
    public RecyclerViewAdapterVPN.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_vpn, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try{
            // Reads the vpn object from mData on each bind. A missing data or vpn key throws
            // JSONException, which is caught below and leaves the recycled holder showing what it
            // last displayed.
            vpn_data = mData.getJSONObject("data").getJSONObject("vpn");
             // Stays 0 for any position outside 0 to 4, though getItemCount keeps positions in
             // that range.
             int clients = 0;
            // Position picks the protocol, and each case reads its own *_clients key; for example,
            // position 2 reads sslvpn_clients.
            switch(position){
                case 0:
                    holder.vpn_mode.setText("IPSec");
                    clients = vpn_data.getInt("ipsec_clients");
                    break;
                case 1:
                    holder.vpn_mode.setText("PPTP");
                    clients = vpn_data.getInt("pptp_clients");
                    break;
                case 2:
                    holder.vpn_mode.setText("SSL");
                    clients = vpn_data.getInt("sslvpn_clients");
                    break;
                case 3:
                    holder.vpn_mode.setText("GRE");
                    clients = vpn_data.getInt("gre_clients");
                    break;
                case 4:
                    holder.vpn_mode.setText("L2TP");
                    clients = vpn_data.getInt("l2tp_clients");
                    break;
            }
            Log.d("client","clients:"+clients);
            Log.d("vpn_data","vpn_data:"+vpn_data);
            holder.connect_counts.setText(""+clients);

            // Rows are recycled, so both branches must reset color and animation. Without
            // clearAnimation, a row that once showed 0 would stay dimmed after its count rose.
            if(clients > 0) {
                holder.connect_counts.setTextColor(mContext.getResources().getColorStateList(R.color.Planet_nav_user));
                holder.connect_counts.clearAnimation();
            }else{
                holder.connect_counts.setTextColor(mContext.getResources().getColorStateList(R.color.text_gray));

                // A zero-length animation from 0.5 to 0.5 alpha with fillAfter holds the view at
                // half opacity until it is cleared.
                AlphaAnimation dim = new AlphaAnimation(0.5f, 0.5f);
                dim.setDuration(0);
                dim.setFillAfter(true);
                holder.connect_counts.startAnimation(dim);
            }

        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Pass the full response holding data.vpn, since binding reads it from mData and not from
     * vpn_data.
     */
    public void onChange(JSONObject data){
        mData = data;
        dataUpdate(mData);
        notifyDataSetChanged();
    }

    private void dataUpdate(JSONObject data){
        // A null document leaves vpn_data unchanged, while a document lacking data or data.vpn
        // sets it to null.
        if(data!=null) {
            if(data.has("data")) {
                try {
                    JSONObject view_data = data.getJSONObject("data");
                    if(view_data.has("vpn")){
                        vpn_data = view_data.getJSONObject("vpn");
                    }else{
                        vpn_data = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                vpn_data = null;
            }
        }

    }
    @Override
    public int getItemCount() {
        // Fixed at five, one row per case in the switch. Adding a protocol needs both a new case
        // and a higher count.
        return 5;
    }


    /**
     * Caches the two text views of item_vpn so binding does no view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView vpn_mode;
        private TextView connect_counts;


        public MyViewHolder(View itemView) {
            super(itemView);

            vpn_mode = itemView.findViewById(R.id.vpn_mode);
            connect_counts = itemView.findViewById(R.id.connect_counts);


        }
    }
}
