/*
 * Shows the details of one port of one device as a single card. The constructor splits the device
 * JSON's "data" object into its interface, services and onvif sections. Binding reads element
 * portNum from each per-port array and turns numeric codes into labels for admin state, link speed
 * and VLAN mode; it also shows the PVID and VLAN range. The ONVIF card appears only when that port
 * has a non-empty ONVIF address. Its snapshot button downloads an image through the RestoreAllData
 * application object and shows it in the activity's imageView2. A flag blocks repeat taps until a
 * 2-second timer clears it.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getItemCount always returns 1, so there is exactly one card, and every field in it describes the
 * same portNum.
 */
public class CreatePortDetailRecycleView extends RecyclerView.Adapter<CreatePortDetailRecycleView.viewHolder> {
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView port_desc;
        TextView port_status_runtime;
        TextView speed_runtime;
        TextView type_runtime;
        TextView pvid_runtime;
        TextView pvid_range;
        CardView onvif_layout;
        /**
         * The snapshot button; it only gets a listener when the port has a non-empty ONVIF
         * address.
         */
        LinearLayout snapshotBtn;

        public viewHolder(View itemView) {
            super(itemView);
            port_desc = itemView.findViewById(R.id.port_desc);
            port_status_runtime = itemView.findViewById(R.id.port_status_runtime);
            speed_runtime = itemView.findViewById((R.id.speed_runtime));
            type_runtime = itemView.findViewById(R.id.type_runtime);
            pvid_runtime = itemView.findViewById(R.id.pvid_runtime);
            pvid_range = itemView.findViewById(R.id.pvid_range);
            onvif_layout = itemView.findViewById(R.id.onvif_layout);
            snapshotBtn = itemView.findViewById(R.id.shapshotBtn);
        }
    }

    private Activity activity;
    private JSONObject device_detail;
    private JSONObject interface_data;
    private JSONObject service_data;
    private JSONObject onvif_data;
    private RestoreAllData global;
    /**
     * Set on the first snapshot tap and cleared 2000 ms later, so taps in between do nothing.
     */
    private Boolean hasBeenTrigger;
    /**
     * Index used in every per-port array; for example, portNum 3 reads element 3 of "speed",
     * "port_vid" and "onvif_url".
     */
    private int portNum;
    /**
     * With a null js, every section field stays null, and binding shows nothing but a hidden ONVIF
     * card. Without a "data" key, service_data is left at its default null as well.
     */
    CreatePortDetailRecycleView(Activity root, JSONObject js, int port_num) {
        activity = root;
        device_detail = js;
        portNum = port_num;
        hasBeenTrigger = false;
        if (js != null) {
            if(js.has("data")){
                // If a section is not a JSON object, getJSONObject throws, the error is only
                // printed, and that section and any later ones stay null.
                try {
                    JSONObject dataTmp = js.getJSONObject("data");
                    if(dataTmp.has("interface"))
                        interface_data = dataTmp.getJSONObject("interface");
                    else
                        interface_data = null;
                    if(dataTmp.has("services"))
                        service_data = dataTmp.getJSONObject("services");
                    else
                        service_data = null;

                    if(dataTmp.has("onvif"))
                        onvif_data = dataTmp.getJSONObject("onvif");
                    else
                        onvif_data = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                interface_data = null;
                onvif_data = null;
            }
        }
    }

    @NonNull
    @Override
    public CreatePortDetailRecycleView.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from((parent.getContext())).inflate(R.layout.list_port_detail, parent, false);
        return (new CreatePortDetailRecycleView.viewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePortDetailRecycleView.viewHolder holder, int position) {
        try {
            // Each array stays null when its key or section is missing, and every display step
            // below is skipped for a null array, leaving the layout's default text.
            JSONArray port_description = null;
            JSONArray port_admin = null;
            JSONArray speed = null;
            JSONArray port_vlan_mode = null;
            JSONArray port_vid = null;
            JSONArray onvif_ipaddr = null;
            JSONArray port_vlan_range = null;

            if(interface_data != null){
                if(interface_data.has("status")){
                    JSONArray status = interface_data.getJSONArray("status");
                }
                if(interface_data.has("port_description"))
                    port_description = interface_data.getJSONArray("port_description");

                if(interface_data.has("port_admin"))
                    port_admin = interface_data.getJSONArray("port_admin");

                if(interface_data.has("speed"))
                    speed = interface_data.getJSONArray("speed");
            }

            if(port_description != null){
                // An index past the end of an array throws JSONException. The catch at the end of
                // this method only prints it, so every later step, including the ONVIF card, is
                // skipped.
                holder.port_desc.setText(port_description.getString(portNum));
            }

            if(port_admin != null){
                // Only 1 shows "Enable"; 0 and any other value show "Disable".
                int port_status = port_admin.getInt(portNum);
                if (port_status == 0){
                    holder.port_status_runtime.setText("Disable");
                } else if (port_status == 1) {
                    holder.port_status_runtime.setText("Enable");
                }else{
                    holder.port_status_runtime.setText("Disable");
                }
            }

            if(speed != null){
                // Codes 1 to 6 rise from 10Mbps to 10Gbps and 0 means N/A; any other code, such as
                // 9, is shown as 1000Mbps.
                int speed_num = speed.getInt(portNum);
                switch(speed_num){
                    case 0:
                        holder.speed_runtime.setText("N/A");
                        break;
                    case 1:
                        holder.speed_runtime.setText("10Mbps");
                        break;
                    case 2:
                        holder.speed_runtime.setText("100Mbps");
                        break;
                    case 3:
                        holder.speed_runtime.setText("1000Mbps");
                        break;
                    case 4:
                        holder.speed_runtime.setText("2.5Gbps");
                        break;
                    case 5:
                        holder.speed_runtime.setText("5Gbps");
                        break;
                    case 6:
                        holder.speed_runtime.setText("10Gbps");
                        break;
                     default:
                        holder.speed_runtime.setText("1000Mbps");
                        break;
                }
            }

            if(service_data != null){
                if(service_data.has("port_vlan_mode"))
                    port_vlan_mode = service_data.getJSONArray("port_vlan_mode");
                if(service_data.has("port_vid"))
                    port_vid = service_data.getJSONArray("port_vid");
            }

            if(port_vlan_mode != null){
                int mode = port_vlan_mode.getInt(portNum);
                // Codes 0 to 3 map to Access, Trunk, Hybrid and Tunnel; any other code is shown as
                // Access.
                switch (mode){
                    case 0:
                        holder.type_runtime.setText("Access");
                        break;
                    case 1:
                        holder.type_runtime.setText("Trunk");
                        break;
                    case 2:
                        holder.type_runtime.setText("Hybrid");
                        break;
                    case 3:
                        holder.type_runtime.setText("Tunnel");
                    break;
                    default:
                        holder.type_runtime.setText("Access");
                }
            }

            if(port_vid != null){
                // Concatenating with "" turns the int into text, so 100 is shown as "100".
                holder.pvid_runtime.setText(port_vid.getInt(portNum)+"");
            }

            if(onvif_data != null){
                if(onvif_data.has("onvif_ipaddr"))
                    onvif_ipaddr = onvif_data.getJSONArray("onvif_ipaddr");
            }
            if(service_data != null){
                if(service_data.has("port_vlan_range"))
                    port_vlan_range = service_data.getJSONArray("port_vlan_range");
            }
            Log.d("port_vlan_range","port_vlan_range:"+port_vlan_range);

            if(port_vlan_range != null){
                // get returns the element whatever its type, and concatenation turns a string or a
                // number into text as it stands.
                String vlan_range = port_vlan_range.get(portNum) + "";
                holder.pvid_range.setText(vlan_range);
            }

            if(onvif_ipaddr != null){
                String onvif_ip = onvif_ipaddr.getString(portNum);

                // INVISIBLE hides the card but keeps its space in the layout.
                if(onvif_ip.length() == 0){
                    holder.onvif_layout.setVisibility(View.INVISIBLE);
                }else{
                    holder.onvif_layout.setVisibility(View.VISIBLE);
                    // The listener is set again on each bind and captures this adapter's portNum
                    // and onvif_data.
                    holder.snapshotBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!hasBeenTrigger){
                                hasBeenTrigger = true;
                                ImageView snapshotPic = activity.findViewById(R.id.imageView2);
                                if(snapshotPic == null){
                                    Log.d("snapshotPic","is null");
                                }

                                if(onvif_data != null) {
                                    if (onvif_data.has("onvif_url")) {
                                        try {
                                            global = (RestoreAllData) activity.getApplicationContext();
                                            Log.d("portNum",portNum+"");
                                            // The snapshot URL is read from the same port index as
                                            // the address that made the card visible.
                                            String snapshotUrl = onvif_data.getJSONArray("onvif_url").getString(portNum);
                                            if(snapshotUrl.length() != 0){
                                                Uri onvif_uri = Uri.parse(snapshotUrl);
                                                String userinfo = onvif_uri.getEncodedUserInfo();
                                                if(userinfo != null){
                                                    String user_account[] = userinfo.split(":");
                                                    String username_str = user_account[0];
                                                    // split drops a trailing empty password
                                                    String password_str = user_account.length > 1 ? user_account[1] : "";
                                                    // The credentials are stored before downloadImage
                                                    // runs. The picture is shown only if
                                                    // checkImageIsExist finds the saved file, which is
                                                    // then loaded from "my_snapshot.jpeg" and deleted.
                                                    global.setSnapshotConfig(activity,snapshotUrl,username_str,password_str);
                                                    global.downloadImage(snapshotUrl);
                                                    if(global.checkImageIsExist()){
                                                        snapshotPic.setImageBitmap(global.loadImage("my_snapshot.jpeg"));
                                                        global.deleteShapshotImage();
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // delay 2 second
                                Handler handler = new Handler();
                                // A Handler created without arguments uses the looper of the
                                // current thread, which for a click listener is the main thread.
                                // After 2000 ms it re-enables the button and dismisses
                                // MainActivity's static progress dialog.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hasBeenTrigger = false;
                                        MainActivity.mProgressDialog.dismiss();
                                    }
                                }, 2000);
                            }
                        }
                    });
                }
            }else{
                holder.onvif_layout.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return 1;
    }



}
