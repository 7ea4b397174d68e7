/*
 * Lists the clients connected to one virtual AP, one row per JSON entry, showing name, MAC, RSSI,
 * connected time, IP and traffic counters. The client array comes from a top-level "users" key,
 * or, if that key is missing, from clients_st[band][ap_position]. The array is chosen again each
 * time onChange supplies a new report. Text is colored for the 5G band only, and each bind
 * dismisses FourthActivity's progress dialog.
 */
package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterAPDetail extends RecyclerView.Adapter<RecyclerViewAdapterAPDetail.MyViewHolder>
{
    Context mContext;
    private ArrayList<String> vpaStatus;
    private JSONObject clients_st;
    private boolean clicked = false;
    private RestoreAllData global;
    private Handler clickHandler = null;
    private JSONArray users = null;
    private String band;
    private String ap_position;
    /**
     * With a non-null report, the band and ap_position keys must both exist even when a "users"
     * array is present, because the logging and lookup below read that path first. A missing key
     * throws JSONException to the caller. A null report leaves users null and the list empty.
     */
    public RecyclerViewAdapterAPDetail(Context mContext, JSONObject clients_st, String band, String ap_position) throws JSONException {
        this.mContext = mContext;
        this.vpaStatus = vpaStatus;
        if(clients_st != null) {

            this.clients_st = clients_st;
            Log.d("RecyclerViewAPDetail","clients_st: "+this.clients_st.toString());
            Log.d("RecyclerViewAPDetail","band: "+band);
            Log.d("RecyclerViewAPDetail","ap_position: "+ap_position);
            Log.d("RecyclerViewAPDetail","clients_st.getJSONObject(band).getJSONArray(ap_position): "+this.clients_st.getJSONObject(""+band).getJSONArray(""+ap_position).toString());
            if( this.clients_st != null )
            {
                users = clients_st.getJSONObject("" + band).getJSONArray("" + ap_position);
            }
        }
        if(band!=null)
            this.band = band;
        if(ap_position!=null)
            this.ap_position = ap_position;
        // Runs after band and ap_position are stored, because the nested lookup in dataUpdate
        // needs them. It may replace users with the top-level "users" array.
        dataUpdate(clients_st);
    }
    @NonNull
    @Override
    public RecyclerViewAdapterAPDetail.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_ap_detail, parent, false);
        return new RecyclerViewAdapterAPDetail.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterAPDetail.MyViewHolder myViewHolder, int position) {
        String name = null;
        String macaddr = null;
        String rssi = null;
        Integer uptime = 0;
        String ipaddr = null;
        String tx_bytes = null;
        String rx_bytes = null;
        long hours ;
        long remainder_hours;
        long minutes;
        long remainder_minutes;
        long seconds;
        JSONObject single_user_data = null;
        try{
            if(clients_st != null) {

                // users is set whenever clients_st is, so the position falls within the array that
                // getItemCount measured.
                single_user_data = users.getJSONObject(position);

                if (single_user_data.has("cliname"))
                    name =single_user_data.getString("cliname");
                if (single_user_data.has("macaddr"))
                    macaddr =single_user_data.getString("macaddr");
                if (single_user_data.has("rssi"))
                    rssi =single_user_data.getString("rssi");
                if (single_user_data.has("uptime"))
                    uptime =single_user_data.getInt("uptime");
                if (single_user_data.has("ipaddr"))
                    ipaddr =single_user_data.getString("ipaddr");
                if (single_user_data.has("tx_bytes"))
                    tx_bytes =single_user_data.getString("tx_bytes");
                if (single_user_data.has("rx_bytes"))
                    rx_bytes =single_user_data.getString("rx_bytes");
            }
            // Split the uptime in seconds into hours, minutes and seconds
            hours = uptime/3600;
            // For example, an uptime of 3725 gives hours 1, remainder 125, minutes 2 and seconds
            // 5.
            remainder_hours = uptime - (hours*3600);
            minutes = (remainder_hours)/60;
            remainder_minutes = uptime - (hours*3600) - (minutes*60);
            seconds = remainder_minutes;

            // Rows are numbered from 1.
            myViewHolder.SN.setText(""+(position+1));

            myViewHolder.name.setText(name);
            myViewHolder.mac_addr.setText(macaddr);
            myViewHolder.rssi.setText(rssi);
            // Only the hours get a leading zero, so 3725 s shows as 01:2:5 and 36005 s as 10:0:5.
            if(hours < 10)
                myViewHolder.connect_time.setText("0"+hours+":"+minutes+":"+seconds);
            else {
                myViewHolder.connect_time.setText(hours + ":" + minutes + ":" + seconds);
            }
            myViewHolder.ip_addr.setText(ipaddr);
            myViewHolder.tx_bytes.setText(tx_bytes);
            myViewHolder.rx_bytes.setText(rx_bytes);

            // Other bands keep the colors set in the layout.
            if(band!=null)
            {
                if(band.equals("5G"))
                {
                    myViewHolder.name.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                    myViewHolder.mac_addr.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                    myViewHolder.rssi.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                    myViewHolder.connect_time.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                    myViewHolder.ip_addr.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                    myViewHolder.tx_bytes.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                    myViewHolder.rx_bytes.setTextColor(this.mContext.getResources().getColorStateList(R.color.ap_5g_selected));
                }
            }

            // Every bound row dismisses the same dialog. With no clients no row binds, so this
            // call is not reached, and a JSONException above also skips it.
            FourthActivity.mProgressDialog.dismiss();

        }
        catch (JSONException e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() {

        if( users != null )
        {
            return users.length();
        }
        else
            return 0;

    }


    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView SN;
        TextView name;
        TextView mac_addr;
        TextView rssi;
        TextView connect_time;
        TextView ip_addr;
        TextView tx_bytes;
        TextView rx_bytes;



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            SN = itemView.findViewById(R.id.SN);
            name = itemView.findViewById(R.id.name);
            mac_addr = itemView.findViewById(R.id.mac_addr);
            rssi = itemView.findViewById(R.id.rssi);
            connect_time = itemView.findViewById(R.id.connect_time);
            ip_addr = itemView.findViewById(R.id.ip_addr);
            tx_bytes = itemView.findViewById(R.id.tx_bytes);
            rx_bytes = itemView.findViewById(R.id.rx_bytes);
        }
    }

    /**
     * Reads this.clients_st, not its parameter, so callers must assign the field first, as
     * onChange does. A top-level "users" array takes precedence over the band and position path.
     * If the band or position key is missing, this throws and leaves users unchanged.
     */
    private void dataUpdate(JSONObject clients_st) throws JSONException {

        if( this.clients_st != null )
        {
            if( this.clients_st.has("users") )
            {
                users = this.clients_st.getJSONArray("users");
            }
            else
            {
                users = this.clients_st.getJSONObject("" + band).getJSONArray("" + ap_position);
            }
        }

    }
    /**
     * A null report is ignored. If the new report lacks the expected path, users keeps the
     * previous array while clients_st holds the new report, and the list still redraws.
     */
    public void onChange(JSONObject clients_st)
    {
        if(clients_st != null)
        {
            this.clients_st = clients_st;
            try {
                dataUpdate(clients_st);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

    }



}
