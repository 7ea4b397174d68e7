/*
 * Shows the 2.4G access point list in a fragment. onCreate turns the arguments (JSON strings plus
 * a status list) into fields, and onCreateView hands those fields to a new
 * RecyclerViewAdapterAP24G. Callers then push fresh VAP arrays through onChange, which ignores
 * them until onCreate has finished.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAP24g extends Fragment {

    View v;
    private RecyclerView myrecycleview;
    private RecyclerViewAdapterAP24G recyclerViewAdapterAP24g;
    private ArrayList<String> vpaStatus;
    private Boolean debugFlag=true;
    /**
     * These fields stay null when their argument is missing, and a JSON parse failure leaves it
     * and every later field at its previous value.
     */
    private JSONObject clients_st = null;
    private JSONArray vapsData_2g;
    private JSONObject ap_24g_data = null;
    /**
     * Set at the end of onCreate whether or not parsing threw, because it sits after the catch.
     */
    private Boolean onCreatFinish=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ap, container, false);
        myrecycleview = v.findViewById(R.id.ap_recyclerview);
        if (clients_st!= null) {
            Log.d("FragmentAP24g","clients_st: "+ clients_st.toString() );
        }
        // Built from whatever onCreate stored, so each recreated view starts from the latest
        // vapsData_2g kept by onChange.
        recyclerViewAdapterAP24g = new RecyclerViewAdapterAP24G(getContext(),  clients_st, vpaStatus,vapsData_2g,ap_24g_data);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));

        myrecycleview.setAdapter(recyclerViewAdapterAP24g);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        try {
            if (args != null) {

                if(args.containsKey("clients_st")) {
                    // The argument arrives as a JSON string and is parsed into an object here.
                    clients_st = new JSONObject(args.getString("clients_st"));
                }
                else
                {
                    clients_st=null;
                }
                if(args.containsKey("ap24gStatus")) {
                    vpaStatus = args.getStringArrayList("ap24gStatus");
                }
                else
                {
                    vpaStatus =null;
                }
                if(args.containsKey("vapsData_2g")) {
                    vapsData_2g = new JSONArray(args.getString("vapsData_2g"));
                }
                else
                {
                    vapsData_2g=null;
                }

                if(args.containsKey("ap_24g_data")) {
                    ap_24g_data = new JSONObject(args.getString("ap_24g_data"));
                }
                else
                {
                    ap_24g_data=null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onCreatFinish=true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onChange(JSONArray vapsData_2g)
    {
        // Updates that come before onCreate completes are dropped, not queued.
        if (onCreatFinish) {
            // Keeping the array means a view rebuilt later shows this data, not the original
            // argument.
            this.vapsData_2g = vapsData_2g;
            if (debugFlag&& vapsData_2g!= null) {
                Log.d("Fragment24G_onChange", "vapsData_2g:" + vapsData_2g.toString());
            }
            recyclerViewAdapterAP24g.onChange(vapsData_2g);
        }
    }
}
