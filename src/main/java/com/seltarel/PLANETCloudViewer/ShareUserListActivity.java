package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the accounts one device is shared to (the device picked on ShareDeviceListActivity, kept
 * in RestoreAllData as a one-based position), with delete per account and an add button.
 */
public class ShareUserListActivity extends AppCompatActivity {

    private RestoreAllData global;
    private RecyclerView shareUserListView;
    private CreateUserShareListRecycleView adapterGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_user_list);

        // The application object must be RestoreAllData; it holds the device list and the chosen
        // device.
        global = (RestoreAllData) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar_share_user_list);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("Shared Accounts");
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The stored position is one-based; the adapter takes the zero-based device list index
        // as text.
        String touchId = String.valueOf(global.getShareDevicePosition() - 1);
        shareUserListView = findViewById(R.id.share_user_list);
        // The adapter gets the global list itself, so accounts added elsewhere in place show up on
        // the redraw in onResume.
        adapterGroup = new CreateUserShareListRecycleView(this, global.getDeviceArrayList(), touchId);
        shareUserListView.setLayoutManager(new LinearLayoutManager(this));
        shareUserListView.setAdapter(adapterGroup);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the device list, which redraws its
        // counts.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ShareAddActivity adds the new account to the global list in place and finishes, so the
        // card is redrawn on return.
        adapterGroup.notifyDataSetChanged();
    }
}
