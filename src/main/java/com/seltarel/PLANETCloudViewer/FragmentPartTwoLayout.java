/*
 * Shows a device's port list in a RecyclerView through RecyclerViewAdapterPartTwoLayout, using the
 * same fragment_port layout as the other port screens. onCreate turns the fragment arguments into
 * a device JSONObject and a link-status string list. onCreateView gives both, plus the optional
 * TabLayout, to a new adapter. onChange swaps in fresh data and forwards it to that adapter.
 * onCreatFinish gates onChange until onCreate has finished.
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

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPartTwoLayout extends Fragment {
    View rootView;
    private RecyclerViewAdapterPartTwoLayout recyclerViewAdapterPartTwoLayout;
    private RecyclerView myrecycleview;
    private JSONObject device_detail;
    private ArrayList<String> portLinkStatus;
    TabLayout tabLayout;

    private Boolean debugFlag = false;
    /**
     * Copies debugFlag's false, so onChange ignores calls until onCreate flips this flag.
     */
    private Boolean onCreatFinish= debugFlag;

    /**
     * For the FragmentManager, which re-creates the fragment from its arguments when the screen is
     * recreated; such a copy has no tabs to switch.
     */
    public FragmentPartTwoLayout(){
    }

    /**
     * This TabLayout is passed on to the adapter in onCreateView; this class never reads it
     * itself.
     */
    public FragmentPartTwoLayout(TabLayout tabLayout){
        this.tabLayout = tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_port, container, false);
        myrecycleview = rootView.findViewById(R.id.port_recyclerview);
        // Built from the fields onCreate filled; an absent argument key leaves the matching value
        // null.
        recyclerViewAdapterPartTwoLayout = new RecyclerViewAdapterPartTwoLayout(getContext(), device_detail, portLinkStatus, tabLayout);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrecycleview.setAdapter(recyclerViewAdapterPartTwoLayout);

        return rootView;

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    // The JSON is stored in the arguments as text and parsed again on each
                    // creation. A present but null value throws NullPointerException from
                    // requireNonNull, which escapes the JSONException catch.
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
                // A parse failure skips the portLinkStatus lookup as well, leaving it null.
                e.printStackTrace();
            }
        }
        onCreatFinish=true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onChange(JSONObject a_device_detail, ArrayList<String> a_portLinkStatus){

        // Calls made before onCreate are discarded rather than queued.
        if (onCreatFinish){
            device_detail = a_device_detail;
            portLinkStatus = a_portLinkStatus;
            if (debugFlag) {
                Log.d("FragmentPort", device_detail.toString());
            }
            recyclerViewAdapterPartTwoLayout.onChange(a_device_detail, a_portLinkStatus);
        }
    }

}
