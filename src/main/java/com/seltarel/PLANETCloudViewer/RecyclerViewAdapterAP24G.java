/*
 * Binds a fixed four rows of 2.4G VAP status into item_ap views. Each row's ws, sh, ssid, clin and
 * encr values come from that row's VAP entry, while bw and ch come from the band object. onChange
 * swaps in a new VAP array and redraws; ap_24g_data stays as given at construction. Each bind
 * writes the row index as text into the row's ap_position view, and a tap reads it back in Ganesh
 * to open FourthActivity for that VAP. A shared clicked flag with a one-second timer keeps quick
 * repeat taps from opening several screens.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the 2.4G VAP list: one row per entry of vapsData_2g, with band-wide bandwidth and
 * channel taken from ap_24g_data. The 2.4G twin of RecyclerViewAdapterAP5G; a tap opens
 * FourthActivity with band "2.4G".
 */
public class RecyclerViewAdapterAP24G extends RecyclerView.Adapter<RecyclerViewAdapterAP24G.MyViewHolder>
{
    private static final String TAG = "RecyclerViewAdapterAP24G";

    /**
     * Used to inflate rows, to look up colours and to start FourthActivity.
     */
    Context mContext;
    private JSONObject clients_st;
    private ArrayList<String> vpaStatus;
    /**
     * Shared by all rows, so a tap on any row blocks taps on every row for the next second.
     */
    private boolean clicked = false;
    /**
     * Replaced by onChange; null means nothing is shown for any row.
     */
    private JSONArray vapsData_2g;
    /**
     * Only its bw and ch keys are read.
     */
    private JSONObject ap_24g_data;

    /**
     * Any argument may be null (2.4G absent or not passed); rows then show blank text and the
     * disabled state. clients_st and vpaStatus are kept but not shown.
     */
    public RecyclerViewAdapterAP24G(Context mContext, JSONObject clients_st, ArrayList<String> vpaStatus, JSONArray vapsData_2g, JSONObject ap_24g_data)
    {
        this.mContext = mContext;
        this.clients_st = clients_st;
        this.vpaStatus = vpaStatus;
        this.vapsData_2g = vapsData_2g;
        this.ap_24g_data = ap_24g_data;
    }

    @NonNull
    @Override
    public RecyclerViewAdapterAP24G.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_ap, parent, false);
        return new RecyclerViewAdapterAP24G.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterAP24G.MyViewHolder myViewHolder, int position) {

        // With these defaults, a row with no data shows the disabled state, and setText(null)
        // leaves the text views empty.
        int ws = 0;
        int sh = 0;
        String ssid = null;
        String bw = null;
        String ch = null;
        String clin = null;
        String encr = null;
        try {
            // A missing array or a position past its end leaves the row blank and disabled.
            if (vapsData_2g != null && position < vapsData_2g.length()) {
                // Throws if the entry is not an object; the catch then leaves every field at its
                // default.
                JSONObject single_vap_2g = vapsData_2g.getJSONObject(position);
                if (single_vap_2g.has("ws"))
                    ws = single_vap_2g.getInt("ws");
                if (single_vap_2g.has("sh"))
                    sh = single_vap_2g.getInt("sh");
                if (single_vap_2g.has("ssid"))
                    ssid = single_vap_2g.getString("ssid");
                // Bandwidth and channel are shown only for an enabled VAP (ws == 1); a disabled
                // one gets blank text even when the band reports values.
                if (ap_24g_data != null && ap_24g_data.has("bw") && ws == 1)
                    bw = ap_24g_data.getString("bw");
                if (ap_24g_data != null && ap_24g_data.has("ch") && ws == 1) {
                    ch = ap_24g_data.getString("ch");
                    // A channel of "0" is shown as "Auto"; any other value, such as "6", is shown
                    // as it is.
                    if (ch.equals("0")) {
                        ch = "Auto";
                    }
                }
                if (single_vap_2g.has("clin"))
                    clin = single_vap_2g.getString("clin");
                if (single_vap_2g.has("encr"))
                    encr = single_vap_2g.getString("encr");
            }
        } catch (JSONException e) {
            // The row is still drawn with whatever was read before the failing key; the rest keep
            // their defaults.
            e.printStackTrace();
        }

        // Only ws exactly 1 counts as enabled; 0, a missing key or any other number shows gray and
        // "Disable".
        if (ws == 1) {
            myViewHolder.ap_status_pic.setImageResource(R.drawable.port_ap_blue);
            myViewHolder.vap_enable.setText("Enable");
            myViewHolder.vap_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        } else {
            myViewHolder.ap_status_pic.setImageResource(R.drawable.port_ap_gray);
            myViewHolder.vap_enable.setText("Disable");
            myViewHolder.vap_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.disable));
        }

        // The same rule for sh: only 1 shows "Enable".
        if (sh == 1) {
            myViewHolder.hide_enable.setText("Enable");
            myViewHolder.hide_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        } else {
            myViewHolder.hide_enable.setText("Disable");
            myViewHolder.hide_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.disable));
        }
        myViewHolder.ssid_name.setText(ssid);
        myViewHolder.ssid_name.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        myViewHolder.bandwidth.setText(bw);
        myViewHolder.bandwidth.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        myViewHolder.channel.setText(ch);
        myViewHolder.channel.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        myViewHolder.client.setText(clin);
        myViewHolder.client.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        myViewHolder.encryption.setText(encr);
        myViewHolder.encryption.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));
        // The row index is kept in the view so the click handler can look the VAP up again.
        myViewHolder.ap_position.setText("" + position);
        myViewHolder.ap_position.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_24G_description));

        // A new listener is set on every bind and replaces the old one, which also brings it back
        // after a launch removed it.
        myViewHolder.ap_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked flag is shared by all rows and blocks a second launch for 1000 ms.
                if (!clicked) {
                    // Set before the launch, so a second tap inside the window does nothing, even
                    // if the launch failed.
                    clicked = true;
                    try {
                        Ganesh(v);
                        // Reached only when Ganesh did not throw; this row takes no more taps
                        // until it is bound again.
                        v.setOnClickListener(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // new Handler() uses the looper of the thread it is created on, here the main
                    // thread that delivers clicks, so the reset after 1000 ms runs there too.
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
     * Reads the row index back from the hidden ap_position text, looks up that VAP's ssid and
     * opens FourthActivity with ssid, position and band "2.4G".
     */
    private void Ganesh(View v) throws JSONException {
        // The clicked view is ap_detail, so ap_position is looked up among its descendants.
        TextView vap_position = v.findViewById(R.id.ap_position);
        String position = vap_position.getText().toString();
        // With no array nothing opens, but clicked is still cleared after the delay.
        if (vapsData_2g == null) {
            return;
        }
        Bundle b = new Bundle();
        // The text is the index written by onBindViewHolder; for example, row "2" reads the ssid
        // of entry 2. A row past the array's end, or an entry without ssid, throws a JSONException
        // that the click handler catches, so no screen opens.
        b.putString("ssid", vapsData_2g.getJSONObject(Integer.parseInt(position)).getString("ssid"));
        // The position is passed on as the same text, not as an int.
        b.putString("ap_position", position);
        b.putString("band", "2.4G");

        Intent i = new Intent(mContext, FourthActivity.class);
        i.putExtras(b);
        mContext.startActivity(i);
    }

    /**
     * Replaces the VAP array (null when the device reports no 2.4G) and redraws every row.
     */
    public void onChange(JSONArray vapsData2g)
    {
        Log.d(TAG, "vapsData_2g:" + vapsData2g);
        vapsData_2g = vapsData2g;
        // Rebinds all four rows, which also reattaches their click listeners.
        notifyDataSetChanged();
    }

    /**
     * Rows past the end of vapsData_2g are still bound and show blank and disabled.
     */
    @Override
    public int getItemCount() {
        // Always four rows, as for 5G.
        return 4;
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView ap_status_pic;
        TextView vap_enable;
        TextView hide_enable;
        TextView ssid_name;
        TextView bandwidth;
        TextView channel;
        TextView encryption;
        TextView client;
        /**
         * Carries the row index as text for the click handler.
         */
        TextView ap_position;
        /**
         * The tap target that opens the VAP's detail screen.
         */
        LinearLayout ap_detail;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ap_status_pic = itemView.findViewById(R.id.ap_status_pic);
            vap_enable = itemView.findViewById(R.id.vap_enable);
            hide_enable = itemView.findViewById(R.id.hide_enable);
            ssid_name = itemView.findViewById(R.id.ssid_name);
            bandwidth = itemView.findViewById(R.id.bandwidth);
            channel = itemView.findViewById(R.id.channel);
            encryption = itemView.findViewById(R.id.encryption);
            client = itemView.findViewById(R.id.client);
            ap_detail = itemView.findViewById(R.id.ap_detail);
            ap_position = itemView.findViewById(R.id.ap_position);
        }
    }
}
