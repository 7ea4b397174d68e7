/*
 * Shows a fixed list of four 5 GHz virtual AP rows. Each row is filled from one entry of a VAP
 * JSON array, plus bandwidth and channel values that come from a separate AP object and apply to
 * the whole radio. Binding reads the entry at the row's position and shows the enabled and hidden
 * states as Enable or Disable. It also writes the position into the row, so a tap can find the
 * entry again. A tap opens FourthActivity with that VAP's SSID, its index and the band "5G", and
 * onChange swaps in a new array and redraws.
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

public class RecyclerViewAdapterAP5G extends RecyclerView.Adapter<RecyclerViewAdapterAP5G.MyViewHolder>
{
    Context mContext;
    private ArrayList<String> vpaStatus;
    /**
     * Shared by every row, so a tap on any row blocks taps on all rows until the one-second reset
     * in the click listener runs.
     */
    private boolean clicked = false;
    private RestoreAllData global;
    private JSONArray vapsData_5g;
    private JSONObject ap_5g_data;
    private Handler clickHandler = null;
    public RecyclerViewAdapterAP5G(Context mContext, ArrayList<String> vpaStatus, JSONArray vapsData_5g, JSONObject ap_5g_data)
    {
        this.mContext = mContext;
        this.vpaStatus = vpaStatus;
        this.vapsData_5g = vapsData_5g;
        this.ap_5g_data = ap_5g_data;

    }
    @NonNull
    @Override
    public RecyclerViewAdapterAP5G.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_ap, parent, false);
        return new RecyclerViewAdapterAP5G.MyViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterAP5G.MyViewHolder myViewHolder, int position) {

        JSONObject single_vap_5g = null;
        // If the ws or sh keys are missing, these stay at 0, which the display below shows as
        // Disable.
        Integer ws = 0;
        Integer sh = 0;
        String ssid = null;
        String bw = null;
        String ch = null;
        String clin = null;
        String encr = null;
        try {
            Log.d("vapsData_5g", "vapsData_5g: " + vapsData_5g);
            if (vapsData_5g != null) {
                // getItemCount always reports four rows, so with fewer entries this throws
                // JSONException. The catch below then skips every view update for the row, and a
                // recycled view keeps what it showed before, while the click listener is still
                // attached.
                single_vap_5g = vapsData_5g.getJSONObject(position);
                if(single_vap_5g.has("ws"))
                    ws = single_vap_5g.getInt("ws");
                if(single_vap_5g.has("sh"))
                    sh = single_vap_5g.getInt("sh");
                if(single_vap_5g.has("ssid"))
                    ssid = single_vap_5g.getString("ssid");
                // Bandwidth and channel are shown only for an enabled VAP. For a disabled one they
                // stay null, and setText(null) below blanks the field.
                if(ap_5g_data.has("bw") && ws == 1)
                    bw = ap_5g_data.getString("bw");
                if(ap_5g_data.has("ch") && ws == 1)
                {
                    ch = ap_5g_data.getString("ch");
                     // A channel of "0" is shown as Auto; any other value is shown as given.
                     if(ch.equals("0"))
                     {
                         ch = "Auto";
                     }
                }
                if(single_vap_5g.has("clin"))
                    clin = single_vap_5g.getString("clin");
                if(single_vap_5g.has("encr"))
                    encr = single_vap_5g.getString("encr");
            }

                if (ws == 1) {
                    myViewHolder.ap_status_pic.setImageResource(R.drawable.port_ap_green);
                    myViewHolder.vap_enable.setText("Enable");
                    myViewHolder.vap_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                } else {
                    myViewHolder.ap_status_pic.setImageResource(R.drawable.port_ap_gray);
                    myViewHolder.vap_enable.setText("Disable");
                    myViewHolder.vap_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.disable));
                }

                if (sh == 1)
                {
                    myViewHolder.hide_enable.setText("Enable");
                    myViewHolder.hide_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                } else {
                    myViewHolder.hide_enable.setText("Disable");
                    myViewHolder.hide_enable.setTextColor(this.mContext.getResources().getColorStateList(R.color.disable));
                }
                myViewHolder.ssid_name.setText(ssid);
                myViewHolder.ssid_name.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                myViewHolder.bandwidth.setText(bw);
                myViewHolder.bandwidth.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                myViewHolder.channel.setText(ch);
                myViewHolder.channel.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                myViewHolder.client.setText(clin);
                myViewHolder.client.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                myViewHolder.encryption.setText(encr);
                myViewHolder.encryption.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                // The row index is kept in the view so the click handler can look the VAP up again
                myViewHolder.ap_position.setText(""+position);
                myViewHolder.ap_position.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The listener is set on every bind, which also restores it on a view where an earlier tap
        // removed it.
        myViewHolder.ap_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag turns a quick double tap into a single launch.
                if(clicked==false)
                {
                    clicked = true;
                    try {
                        Ganesh(v);
                        // Only a successful launch detaches the listener from this view. After a
                        // JSONException the listener stays, and taps work again once the flag
                        // resets.
                        v.setOnClickListener(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A Handler made here runs on the looper of the calling thread, which is the
                    // UI thread for click events. It clears the flag after 1000 ms whether or not
                    // the launch worked.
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
     * Expects v to be the tapped ap_detail layout with the ap_position text inside it, since
     * findViewById searches only v's own subtree. The stored text is parsed back to the array
     * index, so a tap on row 2 sends the SSID of entry 2 together with "2" and "5G".
     */
    private void Ganesh(View v) throws JSONException {
        Bundle b = new Bundle();
        TextView vap_position = v.findViewById(R.id.ap_position);
        b.putString("ssid",vapsData_5g.getJSONObject(Integer.parseInt(vap_position.getText().toString())).getString("ssid"));
        b.putString("ap_position",vap_position.getText().toString());
        b.putString("band","5G");

        Intent i = new Intent(mContext,FourthActivity.class);
        i.putExtras(b);
        mContext.startActivity(i);
    }
    /**
     * Replaces the VAP array and redraws every row; a null argument (no 5G band) leaves the rows
     * as they are.
     */
    public void onChange(JSONArray vapsData5g)
    {
        Log.d("RecyclerViewAdapterAP5G 175","vapsData_5g:"+vapsData5g);
        vapsData_5g = vapsData5g;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        // The row count is fixed at four, whatever the array's length.
        return 4;
    }

    /**
     * Looks up every widget once when the row is inflated, so binding does no view searches.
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
        TextView ap_position;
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
