/*
 * Shows a device's security entries in a RecyclerView through RecyclerViewAdapterSecurity, which
 * reads them from the device JSON. onCreate parses that JSON from the fragment arguments,
 * onCreateView builds the adapter from it, and onChange stores newer JSON and hands it to the
 * adapter. onCreatFinish keeps onChange inactive until onCreate has run.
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

public class FragmentSecurity extends Fragment {
    public List<ItemSecurity> lstItemSecurity;
    public RecyclerView myrecycleview;
    View rootView;
    private RecyclerViewAdapterSecurity recyclerViewAdapterSecurity;
    private JSONObject device_detail;
    private ArrayList<String> security_status;
    private Boolean debugFlag = false;
    /**
     * Starts false through debugFlag; only onCreate sets it true.
     */
    private Boolean onCreatFinish= debugFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_security, container, false);
        myrecycleview = rootView.findViewById(R.id.security_recyclerview);
        recyclerViewAdapterSecurity = new RecyclerViewAdapterSecurity(getContext(), device_detail);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));

        myrecycleview.setAdapter(recyclerViewAdapterSecurity);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    // A key present with a null value throws NullPointerException here, outside
                    // what the catch handles.
                    String string_json = Objects.requireNonNull(bundle.getString("device_detail"));
                    device_detail =  new JSONObject(string_json);
                }else{
                    device_detail = null;
                }
            } catch (JSONException e) {
                // Only malformed JSON is caught; device_detail then keeps its previous value.
                e.printStackTrace();
            }
        }
        onCreatFinish=true;
    }

    public void onChange(JSONObject a_device_detail){

        // Updates before onCreate are discarded.
        if (onCreatFinish){
            device_detail = a_device_detail;
            if (debugFlag) {
                Log.d("FragmentPort", device_detail.toString());
            }
            recyclerViewAdapterSecurity.onChange(a_device_detail);
        }
    }
}
