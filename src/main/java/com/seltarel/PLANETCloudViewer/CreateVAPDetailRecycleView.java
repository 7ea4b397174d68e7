/*
 * Builds one detail card whose ViewPager holds a single FragmentAPDetail page, passing it the
 * client data as a JSON string argument. All setup happens in onCreateViewHolder, and
 * onBindViewHolder does nothing, so the card's content comes from the fragment alone. The fragment
 * and its Bundle are fields created along with the adapter, so every holder creation reuses that
 * same fragment instance.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

public class CreateVAPDetailRecycleView extends RecyclerView.Adapter<CreateVAPDetailRecycleView.viewHolder> {

    private Activity activity;
    private JSONObject device_detail, client_data;
    private RestoreAllData global;
    /**
     * One fragment per adapter, reused by every call to onCreateViewHolder.
     */
    private FragmentAPDetail fragmentAPDetail = new FragmentAPDetail();
    /**
     * Argument bundle for that fragment; its client_data entry is overwritten on each creation.
     */
    private Bundle args= new Bundle();

    CreateVAPDetailRecycleView(Activity activity, JSONObject device_detail, JSONObject client_data){
        this.activity = activity;
        this.device_detail = device_detail;
        this.client_data = client_data;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_detail, parent, false);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // Pages come from the hosting FragmentActivity's support fragment manager, so the view's
        // context must be a FragmentActivity or the cast throws.
        viewPagerAdapter viewpageradapter = new viewPagerAdapter(((FragmentActivity)view.getContext()).getSupportFragmentManager(),
                1);
        // client_data is stored as text because a Bundle cannot hold a JSONObject directly; a null
        // client_data throws here.
        args.putString("client_data", client_data.toString());


        fragmentAPDetail.setArguments(args);

        // Added with an empty title as the pager's only page.
        viewpageradapter.AddFragment(fragmentAPDetail, "");

        viewPager.setAdapter(viewpageradapter);
        tabLayout.setupWithViewPager(viewPager);

        return new viewHolder(view);
    }



    /**
     * Left empty because every view is filled when the holder is created, and position is unused
     * since there is one row.
     */
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
    }


    /**
     * Looks up the port and snapshot views by id; findViewById returns null for any id that the
     * inflated layout does not contain.
     */
    public class viewHolder extends RecyclerView.ViewHolder{
        TextView port_desc, port_status_runtime, speed_runtime, type_runtime, pvid_runtime, pvid_range;
        CardView onvif_layout;
        LinearLayout snapshotBtn;

        public viewHolder(@NonNull View itemView) {
            super(itemView);

            port_desc = itemView.findViewById(R.id.port_desc);
            port_status_runtime = itemView.findViewById(R.id.port_status_runtime);
            speed_runtime = itemView.findViewById(R.id.speed_runtime);
            type_runtime = itemView.findViewById(R.id.type_runtime);
            pvid_runtime = itemView.findViewById(R.id.pvid_runtime);
            pvid_range = itemView.findViewById(R.id.pvid_range);
            onvif_layout = itemView.findViewById(R.id.onvif_layout);
            snapshotBtn = itemView.findViewById(R.id.shapshotBtn);
        }
    }

    @Override
    public int getItemCount() {
        // Always a single card.
        return 1;
    }

}
