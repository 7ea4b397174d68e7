/*
 * Shows a device's VPN entries in a RecyclerView through RecyclerViewAdapterVPN, which reads them
 * from the device JSON. onCreate parses the JSON held in the fragment arguments, onCreateView
 * builds the adapter from it, and onChange replaces the JSON and forwards it to the adapter.
 * onChange has no effect until onCreate has set onCreatFinish.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVPN extends Fragment {
    public List<ItemVPN> lstItemVPN;
    public RecyclerView myrecycleview;
    View rootView;
    private RecyclerViewAdapterVPN recyclerViewAdapterVPN;
    private JSONObject device_detail;
    private ArrayList<String> vpn_status;
    private Boolean debugFlag = false;
    /**
     * Initialized from debugFlag, which is false; onCreate sets it to true.
     */
    private Boolean onCreatFinish= debugFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vpn, container, false);
        myrecycleview = rootView.findViewById(R.id.vpn_recyclerview);
        recyclerViewAdapterVPN = new RecyclerViewAdapterVPN(getContext(), device_detail);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));

        myrecycleview.setAdapter(recyclerViewAdapterVPN);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    // The JSON is reparsed from its argument string. A key holding null throws
                    // NullPointerException, which the catch does not handle.
                    String string_json = Objects.requireNonNull(bundle.getString("device_detail"));
                    device_detail =  new JSONObject(string_json);
                }else{
                    device_detail = null;
                }
            } catch (JSONException e) {
                // On malformed JSON, device_detail stays at its prior value.
                e.printStackTrace();
            }
        }
        onCreatFinish=true;
    }

    public void onChange(JSONObject a_device_detail){
        // New data sent before onCreate is dropped.
        if (onCreatFinish){
            device_detail = a_device_detail;
            recyclerViewAdapterVPN.onChange(a_device_detail);
        }

    }
}
