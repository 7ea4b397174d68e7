/*
 * Shows the 5G access point list, which has two radios, 5G-1 and 5G-2, sharing one
 * RecyclerViewAdapterAP5G. onCreate turns the arguments into per-radio arrays, status lists and
 * 5G-1 detail data. onCreateView creates the adapter on 5G-1, records that in currentFragment, and
 * wires two buttons that restyle themselves through Convert_select_button and switch the adapter
 * between the two arrays. onChange takes new arrays from outside but stores only the 5G-1 one and
 * pushes it to the adapter only while 5G-1 is showing.
 */
package com.seltarel.PLANETCloudViewer;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAP5g extends Fragment {
    View v;
    private RecyclerView myrecycleview;
    private RecyclerViewAdapterAP5G recyclerViewAdapterAP5g;
    private Button ap5G_1_Btn,ap5G_2_Btn;

    private JSONObject  clients_st;
    private JSONObject  ap_5g_1_data = null;
    private ArrayList<String> ap5g1Status,ap5g2Status,vpaStatus;
    private Boolean debugFlag=false;
    /**
     * Starts as false, taken from debugFlag's initial value, and becomes true at the end of
     * onCreate.
     */
    private Boolean onCreatFinish=debugFlag;
    private JSONArray vapsData_5g_1,vapsData_5g_2;
    private RelativeLayout controlbar_5g;
    /**
     * Stays "" until onCreateView sets "5G-1", so onChange leaves the adapter alone before the
     * view exists.
     */
    private String currentFragment="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ap_5g, container, false);
        myrecycleview = v.findViewById(R.id.ap_recyclerview);
        // The adapter always starts on the 5G-1 data and its status list.
        recyclerViewAdapterAP5g = new RecyclerViewAdapterAP5G(getContext(), ap5g1Status,vapsData_5g_1,ap_5g_1_data);

        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrecycleview.setAdapter(recyclerViewAdapterAP5g);


        currentFragment="5G-1";

        ap5G_1_Btn= v.findViewById(R.id.ap_5g_1_bnt);
        ap5G_2_Btn= v.findViewById(R.id.ap_5g_2_bnt);

        controlbar_5g = v.findViewById(R.id.controlbar_5g);
        // The bar holding the radio selection is hidden once the view is built.
        controlbar_5g.setVisibility(View.GONE);

        ap5G_1_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Convert_select_button(ap5G_1_Btn);
                // The data switches only when the other radio was showing; tapping the current
                // button again restyles it without reloading.
                if(currentFragment.equals("5G-2")) {
                    currentFragment="5G-1";
                    recyclerViewAdapterAP5g.onChange(vapsData_5g_1);
                }
            }
        });
        ap5G_2_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Convert_select_button(ap5G_2_Btn);
                if(currentFragment.equals("5G-1")) {
                    currentFragment="5G-2";
                    // vapsData_5g_2 is set only in onCreate, so 5G-2 always shows the array from
                    // the arguments.
                    recyclerViewAdapterAP5g.onChange(vapsData_5g_2);
                }
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Log.d("FragmentAP5g","onCreate: ");
        try {
            if (args != null) {
                if(args.containsKey("clients_st")) {
                    clients_st = new JSONObject(args.getString("clients_st"));
                }
                else
                {
                    clients_st=null;
                }
                if(args.containsKey("ap5g1Status")) {
                    ap5g1Status = args.getStringArrayList("ap5g1Status");
                }
                else
                {
                    ap5g1Status =null;
                }
                if(args.containsKey("ap5g2Status")) {
                    ap5g2Status = args.getStringArrayList("ap5g2Status");
                }
                else
                {
                    ap5g2Status =null;
                }
                if(args.containsKey("vapsData_5g_1")) {
                    vapsData_5g_1 = new JSONArray(args.getString("vapsData_5g_1"));
                    Log.d("FragmentAP5g", "vapsData_5g_1: "+vapsData_5g_1.toString());
                }
                else
                {
                    vapsData_5g_1=null;
                }

                if(args.containsKey("vapsData_5g_2")) {
                    vapsData_5g_2 = new JSONArray(args.getString("vapsData_5g_2"));
                }
                else
                {
                    vapsData_5g_2=null;
                }

                if(args.containsKey("ap_5g_1_data")) {
                    ap_5g_1_data = new JSONObject(args.getString("ap_5g_1_data"));
                }
                else
                {
                    ap_5g_1_data=null;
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

    public void Convert_select_button(Button select)
    {
        // Button does not override equals, so this compares references, matching the exact button
        // passed from its listener.
        if(ap5G_1_Btn.equals(select)) {
            ap5G_1_Btn.setBackgroundResource(R.drawable.button_5g_1_selected);
            // The selected button gets white text on its "selected" background; the other gets
            // black text on a normal background.
            ap5G_1_Btn.setTextColor(Color.parseColor("#ffffff"));
            ap5G_2_Btn.setBackgroundResource(R.drawable.button_bytes_normal);
            ap5G_2_Btn.setTextColor(Color.parseColor("#000000"));
        }
        else if (ap5G_2_Btn.equals(select)){
            ap5G_1_Btn.setBackgroundResource(R.drawable.button_packet_normal);
            ap5G_1_Btn.setTextColor(Color.parseColor("#000000"));
            ap5G_2_Btn.setBackgroundResource(R.drawable.button_5g_2_selected);
            ap5G_2_Btn.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void onChange(JSONArray vapsData_5g_1,JSONArray vapsData_5g_2)
    {
        if (onCreatFinish) {
            // The new 5G-1 array is kept even while 5G-2 is showing, so switching back to 5G-1
            // shows the latest data.
            this.vapsData_5g_1 = vapsData_5g_1;
            if (vapsData_5g_1!= null) {
                Log.d("Fragment5G_onchange 178", "vapsData_5g_1:" + vapsData_5g_1.toString());
            }
            // While 5G-2 is showing, the adapter is not touched by this update.
            if (currentFragment.equals("5G-1")) {
                if (myrecycleview!=null)
                    recyclerViewAdapterAP5g.onChange(this.vapsData_5g_1);
                else
                    recyclerViewAdapterAP5g.onChange(vapsData_5g_2);
            }
        }
    }
}
