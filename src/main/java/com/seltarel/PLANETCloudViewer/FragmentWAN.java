/*
 * Shows a device's WAN entries in a RecyclerView through RecyclerViewAdapterWAN, which reads them
 * from the device JSON. onCreate parses that JSON from the fragment arguments, onCreateView builds
 * the adapter from it, and onChange replaces the JSON and forwards it to the adapter. Because
 * debugFlag is true here, every creation and every update is written to the log.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.util.Log;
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

public class FragmentWAN extends Fragment {
    public List<ItemWAN> lstItemWAN;
    public RecyclerView myrecycleview;
    View rootView;
    private RecyclerViewAdapterWAN recyclerViewAdapterWAN;
    private JSONObject device_detail;
    private ArrayList<String> wan_status;
    /**
     * True, so each onChange writes the whole device JSON to the log under the FragmentWAN tag.
     */
    private Boolean debugFlag = true;
    /**
     * Set to false directly rather than through debugFlag, because debugFlag is true here.
     */
    private Boolean onCreatFinish= false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wan, container, false);
        myrecycleview = rootView.findViewById(R.id.wan_recyclerview);
        recyclerViewAdapterWAN = new RecyclerViewAdapterWAN(getContext(), device_detail);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));

        myrecycleview.setAdapter(recyclerViewAdapterWAN);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Log.d("FragmentWAN", "onCreate");
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    String string_json = Objects.requireNonNull(bundle.getString("device_detail"));
                    // A key present with a null value throws NullPointerException from
                    // requireNonNull; only JSONException is caught.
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

    public void onChange(JSONObject a_device_detail){
        // Updates before onCreate are ignored.
        if (onCreatFinish){
            device_detail = a_device_detail;
            if (debugFlag) {
                Log.d("FragmentWAN", device_detail.toString());
            }
            recyclerViewAdapterWAN.onChange(a_device_detail);
        }

    }
}
