/*
 * Shows one row per PoE-capable port with that port's power draw in watts, read from a device
 * report's data.poe object. dataUpdate pulls the interface and poe objects out of the report.
 * getItemCount sums the poe_support flags to get the row count, and each bind reads poe_usage at
 * the row's position. onChange stores a new report and redraws.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterPoE extends RecyclerView.Adapter<RecyclerViewAdapterPoE.MyViewHolder>
{
    Context mContext;
    private JSONObject device_detail;
    private JSONObject interface_data;
    private JSONObject poe_data;
    public RecyclerViewAdapterPoE(Context mContext, JSONObject device_detail) {
        this.mContext = mContext;
        this.device_detail = device_detail;
        dataUpdate(device_detail);
    }

    @NonNull
    @Override
    public RecyclerViewAdapterPoE.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_poe, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterPoE.MyViewHolder myViewHolder, int position) {

        try {

            if (poe_data != null) {

                JSONArray poe_usage = null;

                if (poe_data.has("poe_usage"))
                    poe_usage = poe_data.getJSONArray("poe_usage");
                // A report without poe_usage leaves the row as it is.
                if (poe_usage == null)
                    return;
                // The row position indexes poe_usage directly, so rows take the first entries of
                // poe_usage in order, whatever poe_support says about which ports they belong to.
                int current_usage = poe_usage.getInt(position);

                // Only draws above zero count as active; zero is shown gray and dimmed.
                if(current_usage > 0)
                {
                    myViewHolder.poe_usage.setTextColor(mContext.getResources().getColorStateList(R.color.Planet_nav_user));
                    myViewHolder.poe_usage.clearAnimation();
                }
                else
                {
                    // Unused ports are shown grayed out and half transparent
                    myViewHolder.poe_usage.setTextColor(mContext.getResources().getColorStateList(R.color.text_gray));
                    // A zero-length animation from 0.5 to 0.5 alpha with fillAfter holds the view
                    // at half opacity.
                    AlphaAnimation dim = new AlphaAnimation(0.5f, 0.5f);
                    dim.setDuration(0);
                    dim.setFillAfter(true);
                    // Active ports clear this animation, so a view that once showed an idle port
                    // is undimmed when it draws power.
                    myViewHolder.poe_usage.startAnimation(dim);
                }
                // Usage is given in tenths of a watt
                myViewHolder.poe_usage.setText(( current_usage / 10)+"."+( current_usage%10 )+"W");
                // With a usage of 125, the text above reads 12.5W. Labels number rows from 1, so
                // row 0 is Port 1.
                myViewHolder.poe_port.setText("Port "+(position+1));
            }

        } catch (JSONException e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() {
        // Sums the poe_support entries, so [1, 1, 0, 1] gives three rows. A report without
        // poe_support throws, and the exception is caught, so the method returns the sum so far,
        // here 0. The array is fetched again on each step.
        int count = 0;
        if( poe_data != null) {
            try {
                Log.d("getItemCount", poe_data.toString());
                for (int count_index = 0; count_index < poe_data.getJSONArray("poe_support").length(); count_index++) {
                    count += poe_data.getJSONArray("poe_support").getInt(count_index);
                    Log.d("getItemCount", "poe_data.getJSONArray(\"poe_support\").getInt(count):" + poe_data.getJSONArray("poe_support").getInt(count_index));
                }
                Log.d("getItemCount", "portCnt:" + count);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return count;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView poe_usage;
        private TextView poe_port;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            poe_usage = itemView.findViewById(R.id.poe_usage_perport);
            poe_port = itemView.findViewById(R.id.poe_info_perport);

        }
    }
    /**
     * A null report changes nothing, so the previous poe data and rows stay. A report without
     * data, or with a data object lacking interface or poe, clears the matching field. A
     * JSONException while reading keeps whatever was set before it.
     */
    private void dataUpdate(JSONObject device_detail)
    {
        if(device_detail!=null)
        {
            if (device_detail.has("data")) {
                try {
                    JSONObject data = device_detail.getJSONObject("data");
                    if(data.has("interface"))
                        interface_data = data.getJSONObject("interface");
                    else
                        interface_data = null;
                    if(data.has("poe"))
                        poe_data = data.getJSONObject("poe");
                    else
                        poe_data = null;
                   }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                interface_data = null;
                poe_data = null;
            }
        }



    }
    /**
     * Passing null keeps the current rows, since dataUpdate ignores a null report, but the stored
     * report becomes null.
     */
    public void onChange(JSONObject device_detail)
    {

        this.device_detail = device_detail;
        dataUpdate(device_detail);
        notifyDataSetChanged();
    }
}
