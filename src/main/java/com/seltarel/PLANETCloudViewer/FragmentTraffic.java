/*
 * Shows a device's traffic counters in a RecyclerView through RecyclerViewAdapterTraffic, with two
 * buttons that switch the list between byte and packet counts. The mode lives in currentFragment
 * as "FragmentBytes" or "FragmentPkts". Each mode change, and each onChange, sends that mode
 * together with the latest device JSON to the adapter. onCreate restores the JSON from the
 * fragment arguments. onCreateView builds the adapter and wires the buttons, which
 * Convert_Byte2Packet restyles.
 */
package com.seltarel.PLANETCloudViewer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTraffic extends Fragment {
    View rootView;
    private RecyclerViewAdapterTraffic recyclerViewAdapterTraffic;
    private RecyclerView myrecycleview;
    private JSONObject device_detail;
    private String currentFragment = "";
    private Button packetBtn;
    private Button bytesBtn;
    /**
     * Set true at the end of onCreate; until then onChange ignores new data.
     */
    private Boolean onCreatFinish= false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_traffic, container, false);
        myrecycleview = rootView.findViewById(R.id.traffic_recyclerview);
        recyclerViewAdapterTraffic = new RecyclerViewAdapterTraffic(getContext(), device_detail);
        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrecycleview.setAdapter(recyclerViewAdapterTraffic);

        // Every newly created view starts in byte mode, whatever mode the previous view used.
        currentFragment = "FragmentBytes";

        packetBtn = rootView.findViewById(R.id.packets_btn);
        bytesBtn = rootView.findViewById(R.id.bytes_btn);

        packetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is restyled first, so tapping the already-selected button still
                // reapplies its selected style.
                Convert_Byte2Packet(packetBtn);
                // The list is reloaded only when the mode actually changes; a repeat tap on the
                // packets button sends nothing to the adapter.
                if (currentFragment.equals("FragmentBytes")) {
                    currentFragment = "FragmentPkts";
                    recyclerViewAdapterTraffic.onChange(currentFragment, device_detail);
                }
            }
        });

        bytesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Convert_Byte2Packet(bytesBtn);
                // Mirrors the packets handler: the list reloads only on a switch from packets to
                // bytes.
                if (currentFragment.equals("FragmentPkts")) {
                    currentFragment = "FragmentBytes";
                    recyclerViewAdapterTraffic.onChange(currentFragment, device_detail);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    String string_json = Objects.requireNonNull(bundle.getString("device_detail"));
                    device_detail =  new JSONObject(string_json);
                }else{
                    device_detail = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onCreatFinish=true;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Gives the tapped button its selected drawable and white text, and gives the other button its
     * normal drawable and black text. A button that matches neither field changes nothing.
     */
    public void Convert_Byte2Packet(Button current_button) {
        if (packetBtn.equals(current_button)) {
            packetBtn.setBackgroundResource(R.drawable.button_packet_selected);
            packetBtn.setTextColor(Color.parseColor("#ffffff"));
            bytesBtn.setBackgroundResource(R.drawable.button_bytes_normal);
            bytesBtn.setTextColor(Color.parseColor("#000000"));
        } else if (bytesBtn.equals(current_button)) {
            packetBtn.setBackgroundResource(R.drawable.button_packet_normal);
            packetBtn.setTextColor(Color.parseColor("#000000"));
            bytesBtn.setBackgroundResource(R.drawable.button_bytes_selected);
            bytesBtn.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void onChange(JSONObject a_device_detail){

        if (onCreatFinish) {
            device_detail = a_device_detail;
            // Passes the current mode as well, so new data keeps the selected bytes or packets
            // view.
            recyclerViewAdapterTraffic.onChange(currentFragment, device_detail);
        }
    }
}
