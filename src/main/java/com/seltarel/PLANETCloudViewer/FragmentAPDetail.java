/*
 * Shows the detail of one access point in a fragment. onCreate reads a clients_st JSON object plus
 * band and ap_position strings from the arguments. onCreateView passes them to a new
 * RecyclerViewAdapterAPDetail, and onChange forwards later client data to that adapter once
 * onCreate has run.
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

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAPDetail extends Fragment {

    View v;
    private RecyclerView myrecycleview;
    private RecyclerViewAdapterAPDetail recyclerViewAdapterAPDetail;
    private ArrayList<String> vpaStatus;
    private JSONObject  clients_st;
    /**
     * Both are kept as the strings given in the arguments and stay null when their key is absent.
     */
    private String band,ap_position;
    private Boolean debugFlag=true;
    private Boolean onCreatFinish=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ap, container, false);
        myrecycleview = v.findViewById(R.id.ap_recyclerview);
        try {
            // The constructor can throw JSONException; the adapter field then stays null and the
            // list is given no adapter, so it shows nothing.
            recyclerViewAdapterAPDetail = new RecyclerViewAdapterAPDetail(getContext(),  clients_st, band, ap_position);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));

        myrecycleview.setAdapter(recyclerViewAdapterAPDetail);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Log.d("57","arguments: "+ args);
        try {
            if (args != null) {
                if(args.containsKey("clients_st")) {
                    // A malformed clients_st string throws here and skips the band and ap_position
                    // reads that follow.
                    clients_st = new JSONObject(args.getString("clients_st"));
                }
                else
                {
                    clients_st=null;
                }
                if(args.containsKey("band")) {
                    Log.d("67","arguments.getString(\"band\": "+ args.getString("band"));
                    if(args.getString("band")!=null) {
                        band = args.getString("band");
                    }
                    else
                    {
                        band=null;
                    }
                }

                if(args.containsKey("ap_position")) {
                    if(args.getString("ap_position")!=null) {
                        ap_position = args.getString("ap_position");
                    }
                    else
                    {
                        ap_position=null;
                    }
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

    public void onChange(JSONObject clients_st)
    {
        if (onCreatFinish) {
            // The new data is always stored, but it reaches the adapter only while debugFlag is
            // true, which its initializer sets.
            this.clients_st = clients_st;
            if (debugFlag) {
                recyclerViewAdapterAPDetail.onChange(clients_st);
            }
        }
    }
}
