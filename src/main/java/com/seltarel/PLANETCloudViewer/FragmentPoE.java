/*
 * Shows a device's PoE power draw against its budget, as text and a colour-banded progress bar,
 * above a list built by RecyclerViewAdapterPoE from the same device JSON. onCreate parses the
 * device JSON from the fragment arguments. onCreateView inflates the layout, fills in the usage
 * figures and creates the adapter. onChange repeats the usage update and forwards the new JSON to
 * the adapter. poeProgressBarUpdate stores the nested "data"/"poe" object in the shared poe_data
 * field and finds its views through rootView, so it needs the layout inflated first.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPoE extends Fragment {
    View rootView;
    private JSONObject device_detail;
    private JSONObject poe_data;
    private Boolean debugFlag = false;
    /**
     * Copies debugFlag's false, so updates wait until onCreate sets this to true.
     */
    private Boolean onCreatFinish = debugFlag;
    RecyclerView myrecycleview;
    private RecyclerViewAdapterPoE recyclerViewAdapterPoE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_poe, container, false);
        // Runs before the adapter exists. With a null device_detail it returns without touching
        // any view.
        poeProgressBarUpdate(device_detail);

        myrecycleview = rootView.findViewById(R.id.poe_recyclerview);
        recyclerViewAdapterPoE = new RecyclerViewAdapterPoE(getContext(), device_detail);
        myrecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myrecycleview.setAdapter(recyclerViewAdapterPoE);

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
     * If "data" or its "poe" entry is missing, poe_data is cleared and the usage views keep the
     * text they already show.
     */
    public void poeProgressBarUpdate(JSONObject poe_JSONObject){
        if (poe_JSONObject != null) {
            if (poe_JSONObject.has("data")) {
                try {
                    JSONObject data_obj = poe_JSONObject.getJSONObject("data");
                    if (data_obj.has("poe")) {
                        poe_data = data_obj.getJSONObject("poe");
                    } else {
                        poe_data = null;
                    }

                } catch (JSONException e) {
                    // On a JSON error poe_data keeps the object from the last successful call, so
                    // the views below are redrawn from that older data.
                    e.printStackTrace();
                }
            } else {
                poe_data = null;
            }

            if (poe_data != null) {
                TextView poe_usage = rootView.findViewById(R.id.poe_usage);
                TextView poe_usage_budget = rootView.findViewById(R.id.poe_usage_budget);
                TextView poe_usage_percent_str = rootView.findViewById(R.id.poe_usage_percent_str);
                ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);

                try {
                    // A missing key counts as 0. A missing or zero budget therefore skips the
                    // percentage text and the bar.
                    int poe_total_usage = 0;
                    int poe_budget = 0;
                    if (poe_data.has("poe_total_usage")) {
                        poe_total_usage = poe_data.getInt("poe_total_usage");
                    }
                    if (poe_data.has("poe_budget")) {
                        poe_budget = poe_data.getInt("poe_budget");
                    }

                    // poe_total_usage is in tenths of a watt
                    poe_usage.setText(poe_total_usage / 10.0f + "W");
                    poe_usage.setTextColor(rootView.getResources().getColorStateList(R.color.Planet_nav_user));
                    // The budget is shown as whole watts, with no division, unlike the usage
                    // above.
                    poe_usage_budget.setText(poe_budget + "W");
                    if (poe_budget != 0) {
                        // Percent equals usage in tenths of a watt times 10, divided by the budget
                        // in watts, truncated to an integer. For example, usage 1234 (123.4 W)
                        // against a 370 W budget gives 12340 / 370 = 33.
                        poe_usage_percent_str.setText(poe_total_usage * 10 / poe_budget + "%");
                        progressBar.setProgress(poe_total_usage * 10 / poe_budget);

                        // Bands: below 25 uses level1, 25–49 level2, 50–74 level3, and 75 or more
                        // level4. The 33% example picks level2. The quotient is recomputed in each
                        // test.
                        if (poe_total_usage * 10 / poe_budget < 25) {
                            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.progressbar_line_level1, null));
                        } else if (poe_total_usage * 10 / poe_budget < 50) {
                            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.progressbar_line_level2, null));
                        } else if (poe_total_usage * 10 / poe_budget < 75) {
                            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.progressbar_line_level3, null));
                        } else {
                            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.progressbar_line_level4, null));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void onChange(JSONObject a_device_detail){
        // Data sent before onCreate is ignored.
        if (onCreatFinish){
            device_detail = a_device_detail;
            if (debugFlag) {
                Log.d("FragmentPoE", device_detail.toString());
            }
            poeProgressBarUpdate(device_detail);
            recyclerViewAdapterPoE.onChange(device_detail);
        }
    }

}
