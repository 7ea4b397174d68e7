/*
 * Shows a device's port list in a vertical RecyclerView through RecyclerViewAdapterPartOneLayout,
 * which receives the device JSON, a list of per-port link-status strings and an optional
 * TabLayout. The data flows in three steps. onCreate restores the JSON and the list from the
 * fragment arguments. onCreateView builds the adapter from those fields. onChange later replaces
 * both and passes the new values straight to that adapter. The onCreatFinish flag turns onChange
 * into a no-op until onCreate has run.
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

public class FragmentPartOneLayout extends Fragment {
    View rootView;
    private RecyclerViewAdapterPartOneLayout recyclerViewAdapterPartOneLayout;
    private RecyclerView myrecycleview;
    private JSONObject device_detail;
    private ArrayList<String> portLinkStatus;
    TabLayout tabLayout;
    private Boolean debugFlag = false;

    /**
     * Starts equal to debugFlag, which is false, so updates are refused until onCreate sets this
     * to true.
     */
    private Boolean onCreatFinish= debugFlag;

    /**
     * For the FragmentManager, which re-creates the fragment from its arguments when the screen is
     * recreated; such a copy has no tabs to switch.
     */
    public FragmentPartOneLayout(){
    }

    /**
     * The TabLayout is not used here; it is only passed unchanged to the adapter in onCreateView.
     */
    public FragmentPartOneLayout(TabLayout tabLayout){
        this.tabLayout = tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_port, container, false);
        myrecycleview = rootView.findViewById(R.id.port_recyclerview);
        // Uses whatever onCreate restored; either value may be null if its argument key was
        // absent.
        recyclerViewAdapterPartOneLayout = new RecyclerViewAdapterPartOneLayout(getContext(), device_detail, portLinkStatus, tabLayout);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrecycleview.setAdapter(recyclerViewAdapterPartOneLayout);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if(bundle.containsKey("device_detail")) {
                    // The device detail travels as a JSON string, so it is reparsed here. A key
                    // present with a null value makes requireNonNull throw NullPointerException,
                    // which the catch below does not handle.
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
                // Malformed JSON lands here and skips the portLinkStatus read, so that list stays
                // null.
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

        // Data sent before onCreate is dropped, not stored for later.
        if (onCreatFinish){
            device_detail = a_device_detail;
            portLinkStatus = a_portLinkStatus;
            if (debugFlag) {
                Log.d("FragmentPort", device_detail.toString());
            }
            recyclerViewAdapterPartOneLayout.onChange(a_device_detail, a_portLinkStatus);
        }
    }

}
