/*
 * Shows one port of one device. onCreate reads two string extras: "port_position", a zero-based
 * index parsed to an int, and "device_detail", parsed into a JSONObject. It then sets up the
 * toolbar with a back arrow and a one-based "Port N" title, and passes the JSON and the index to
 * CreatePortDetailRecycleView, which fills a vertical RecyclerView. If either extra is absent or
 * null, the defaults go to the adapter unchanged: port_position stays 0 and device_detail stays
 * null. The home arrow finishes the activity.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class APFourthActivity extends AppCompatActivity
{
    /**
     * Filled by casting the application context, so the app's Application class must be
     * RestoreAllData or onCreate throws ClassCastException.
     */
    private RestoreAllData global;
    DrawerLayout drawerLayout;
    RecyclerView portDetail;
    CreatePortDetailRecycleView adapterGroup;
    ArrayList<String> arrayListGroup;
    LinearLayoutManager layoutManagerGroup;
    private JSONObject device_detail;
    /**
     * Stays 0 when the intent carries no "port_position", so the adapter then shows the first
     * port.
     */
    private int port_position = 0;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourth);

        drawerLayout = findViewById(R.id.drawer_layout_portdetail);
        global = (RestoreAllData) this.getApplicationContext();
        portDetail = findViewById(R.id.portDetail);

        Bundle bundle = this.getIntent().getExtras();

        // check if selected temp intent bundle is null or not
        if(bundle != null)
        {
            // check if extra-port_position is null or not
            if(bundle.containsKey("port_position") && bundle.getString("port_position") != null)
            {
                // string convert to int type
                this.port_position = Integer.parseInt(Objects.requireNonNull(bundle.getString("port_position")));
            }

            // check if extra-device_detail is null or not
            if(bundle.containsKey("device_detail") && bundle.getString("device_detail") != null)
            {
                try
                {
                    // A non-numeric "port_position" throws NumberFormatException from the parse
                    // above, which is not caught; malformed JSON here only reaches the catch
                    // below.
                    this.device_detail = new JSONObject(Objects.requireNonNull(bundle.getString("device_detail")));
                    Log.d("FourthActivity", "device_detail:" + device_detail);
                }
                catch (JSONException e)
                {
                    // On a parse failure device_detail stays null and the adapter further down is
                    // still built with it.
                    e.printStackTrace();
                }
            }
        }

        //   ##########   Add toolbar and view on the screen start   ##########

        // Add toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_portdetail);
        setSupportActionBar(toolbar);

        // set back to last acticity
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // before.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_icon_back);

        // Enable the Up button
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Blanking the built-in title leaves toolbar_title as the only visible title text.
        getSupportActionBar().setTitle("");

        // title view
        TextView mTitle = findViewById(R.id.toolbar_title);
        // Without the key the title keeps whatever text the layout gives it. When the key is
        // present but holds null, the title is cleared.
        if(bundle != null && bundle.containsKey("port_position"))
        {
            // Converts the zero-based index for display. For example, an extra of "0" shows "Port
            // 1" and "7" shows "Port 8".
            if (bundle.getString("port_position") != null)
                mTitle.setText("Port " + (Integer.parseInt(Objects.requireNonNull(bundle.getString("port_position"))) + 1));
            else
                mTitle.setText("");
        }

        //   ##########   Add toolbar and view on the screen end   ##########

        // Show every port information in the recycler view
        adapterGroup = new CreatePortDetailRecycleView(this, device_detail, port_position);
        layoutManagerGroup = new LinearLayoutManager(this);
        portDetail.setLayoutManager(layoutManagerGroup);
        portDetail.setAdapter(adapterGroup);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // android.R.id.home is the up arrow enabled above. finish() pops this activity and
            // returns to the one that started it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes a View so it fits the click-handler signature. It only shows a short toast.
     */
    public void ONVIF_Capture(View view)
    {
        Toast.makeText(this, "This is ONVIF_Capture", Toast.LENGTH_SHORT).show();
    }
}
