/*
 * Shows a device's port list in a RecyclerView through RecyclerViewAdapterPort, fed by the device
 * JSON and a list of link-status strings. onCreate restores both from the fragment arguments,
 * onCreateView creates the adapter from them, and onChange replaces both and forwards them to that
 * adapter. Unlike the layout variants, no TabLayout is passed.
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPort extends Fragment {
    View rootView;
    private RecyclerViewAdapterPort recyclerViewAdapterPort;
    private RecyclerView myrecycleview;
    private JSONObject device_detail;
    private ArrayList<String> portLinkStatus;

    private Boolean debugFlag = false;

    /**
     * Takes debugFlag's false as its start, so onChange does nothing before onCreate.
     */
    private Boolean onCreatFinish= debugFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_port, container, false);
        myrecycleview = rootView.findViewById(R.id.port_recyclerview);
        recyclerViewAdapterPort = new RecyclerViewAdapterPort(getContext(), device_detail, portLinkStatus);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrecycleview.setAdapter(recyclerViewAdapterPort);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    // The JSON arrives as text. A present key holding null throws
                    // NullPointerException, which the catch below does not cover.
                    String string_json = Objects.requireNonNull(bundle.getString("device_detail"));
                    device_detail =  new JSONObject(string_json);
                }else{
                    device_detail = null;
                }

                if(bundle.containsKey("portLinkStatus")) {
                    portLinkStatus = bundle.getStringArrayList("portLinkStatus");
                }else {
                    portLinkStatus = null;
                }

            } catch (JSONException e) {
                // A parse failure also skips the portLinkStatus read, so the list stays null.
                e.printStackTrace();
            }
        }
        onCreatFinish=true;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public void onChange(JSONObject a_device_detail, ArrayList<String> a_portLinkStatus){

        // Data sent before onCreate is dropped.
        if (onCreatFinish){
            device_detail = a_device_detail;
            portLinkStatus = a_portLinkStatus;
            if (debugFlag) {
                Log.d("FragmentPort", device_detail.toString());
            }
            recyclerViewAdapterPort.onChange(a_device_detail, a_portLinkStatus);
        }
    }

}
