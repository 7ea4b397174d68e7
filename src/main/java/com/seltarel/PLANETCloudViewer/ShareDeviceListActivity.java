package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the devices of the share list (RestoreAllData's share position map over the global device
 * list) with how many accounts each is shared to; a tap opens ShareUserListActivity.
 */
public class ShareDeviceListActivity extends AppCompatActivity {

    private RestoreAllData global;
    private RecyclerView shareDeviceListView;
    private CreateDeviceShareListRecycleView adapterGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_list);

        // The application object must be RestoreAllData; it holds the device list and the share
        // position map.
        global = (RestoreAllData) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar_share_device_list);
        setSupportActionBar(toolbar);
        // Not null here because the toolbar was just set as the action bar.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("Share");
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The rows index the global device list through the global position map, so the adapter
        // must get the global list itself.
        shareDeviceListView = findViewById(R.id.share_device_list);
        adapterGroup = new CreateDeviceShareListRecycleView(this, global.getDeviceArrayList());
        shareDeviceListView.setLayoutManager(new LinearLayoutManager(this));
        shareDeviceListView.setAdapter(adapterGroup);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first show redraws once more, which is
        // harmless.
        super.onResume();
        // The share counts may have changed on the user list screen.
        adapterGroup.notifyDataSetChanged();
    }
}
