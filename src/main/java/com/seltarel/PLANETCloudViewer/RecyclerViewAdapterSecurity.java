/*
 * Shows a single card with a device's firewall, MAC filter, IP filter and web filter states, read
 * from the "security" object under mData's "data". getItemCount is fixed at 1. onBindViewHolder
 * re-reads the object from mData on every bind, so onChange only needs to swap mData and request a
 * redraw.
 */
package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterSecurity extends RecyclerView.Adapter<RecyclerViewAdapterSecurity.MyViewHolder> {
    Context mContext;
    JSONObject mData;
    /**
     * Written both by dataUpdate and by each bind; the bind always overwrites it from mData.
     */
    JSONObject security_data;
    public RecyclerViewAdapterSecurity(Context mContext, JSONObject mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView firewall_status;
        TextView mac_filter_status;
        TextView ip_filter_status;
        TextView web_filter_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            firewall_status = itemView.findViewById(R.id.firewall_status);
            mac_filter_status = itemView.findViewById(R.id.mac_filter_status);
            ip_filter_status = itemView.findViewById(R.id.ip_filter_status);
            web_filter_status = itemView.findViewById(R.id.web_filter_status);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_security, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Each flag is read as an int: 0 gives "Disable" in the alert colour and any other
            // value gives "Enable" in green. A missing path or key throws and leaves every status
            // not yet set with its previous text; for example, a missing "ipfilter" leaves the IP
            // and web filter lines untouched.
            security_data = mData.getJSONObject("data").getJSONObject("security");
            Log.d("security_data", "security_data:" + security_data);
            if(security_data.getInt("firewall") == 0) {
                holder.firewall_status.setText("Disable");
                holder.firewall_status.setTextColor(mContext.getResources().getColorStateList(R.color.alert));
            } else {
                holder.firewall_status.setText("Enable");
                holder.firewall_status.setTextColor(mContext.getResources().getColorStateList(R.color.colorGreen));
            }
            if(security_data.getInt("macfilter") == 0) {
                holder.mac_filter_status.setText("Disable");
                holder.mac_filter_status.setTextColor(mContext.getResources().getColorStateList(R.color.alert));
            } else {
                holder.mac_filter_status.setText("Enable");
                holder.mac_filter_status.setTextColor(mContext.getResources().getColorStateList(R.color.colorGreen));
            }
            if(security_data.getInt("ipfilter") == 0) {
                holder.ip_filter_status.setText("Disable");
                holder.ip_filter_status.setTextColor(mContext.getResources().getColorStateList(R.color.alert));
            } else {
                holder.ip_filter_status.setText("Enable");
                holder.ip_filter_status.setTextColor(mContext.getResources().getColorStateList(R.color.colorGreen));
            }
            if(security_data.getInt("webfilter") == 0) {
                holder.web_filter_status.setText("Disable");
                holder.web_filter_status.setTextColor(mContext.getResources().getColorStateList(R.color.alert));
            } else {
                holder.web_filter_status.setText("Enable");
                holder.web_filter_status.setTextColor(mContext.getResources().getColorStateList(R.color.colorGreen));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the reference before notifying, because the next bind reads from mData rather than
     * from security_data.
     */
    public void onChange(JSONObject mData) {
        this.mData = mData;
        dataUpdate(mData);
        this.notifyDataSetChanged();
    }

    /**
     * Only a non-null object with a top-level "security" key reaches the lookup under "data"; a
     * null argument leaves security_data as it was.
     */
    private void dataUpdate(JSONObject device_detail) {
        if(device_detail != null) {
            if(device_detail.has("security")) {
                try {
                    JSONObject device_data = device_detail.getJSONObject("data");
                    if(device_data.has("security")) {
                        security_data = device_data.getJSONObject("security");
                    } else {
                        security_data = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                security_data = null;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one card, whatever mData contains.
        return 1;
    }
}
