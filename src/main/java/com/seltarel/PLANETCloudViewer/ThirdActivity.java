/*
 * Shows the details of the device the user selected. It reads an index from the application, looks
 * up that entry's deviceID in the shared device list and fetches the detail JSON for that ID. The
 * device's numeric type and model name pick one of several RecyclerView adapters. A timer posts
 * message 0 every ten seconds after a two-second delay, and the main-thread handler fetches fresh
 * detail for the same ID and pushes it into the adapter on screen. The timer stops in onStop and
 * restarts in onResume. The device ID is registered with the application as the one being viewed
 * in onCreate and onResume, and cleared in onDestroy. For type 6 with a non-empty currentMode,
 * router and wifi buttons swap between the router and AP adapters.
 */
package com.seltarel.PLANETCloudViewer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdActivity extends AppCompatActivity {
    private ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
    private RestoreAllData global;

    CreateDeviceDetailRecycleViewPoE adapterPoEGroup;
    CreateDeviceDetailRecycleViewPoe48Port adapterPoE48PortGroup;
    CreateDeviceDetailRecycleViewNonPoe adapterNonPoEGroup;
    CreateDeviceDetailRecycleViewNonPoe48Port adapterNonPoE48PortGroup;
    CreateDeviceDetailRecycleViewRouter adapterRouterGroup;
    CreateDeviceDetailRecycleViewAP adapterAPGroup;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManagerGroup;
    LinearLayoutManager layoutManagerGroup2;
    DrawerLayout drawerLayout;
    Button wifi_btn,router_btn;


    public Boolean portClick = false;

    private String currentDeviceID = "";
    private String currentMode = "";
    private JSONObject device_detail;
    private int device_type = 0;
    private String device_name = "";
    private Timer dataUpdateT;
    private Handler dataUpdateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Application state is read before super.onCreate; none of these calls needs the
        // activity's views.
        global = (RestoreAllData) this.getApplicationContext();
        jsonArrayList = global.getDeviceArrayList();

        String select_id = global.getSelect_id();
        try {
            // select_id must be a decimal index into the device list: "0" picks the first entry. A
            // non-numeric value throws NumberFormatException, which this catch does not handle.
            currentDeviceID = jsonArrayList.get(Integer.parseInt(select_id)).getString("deviceID");
            // Registers this device as the one being viewed; onDestroy resets it to "" and
            // onResume sets it again.
            global.setStatusViewerID(currentDeviceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If the lookup throws, device_detail keeps its previous value, which is null on a
            // fresh activity.
            device_detail = global.getKeyToValue(currentDeviceID);//接收統整好的json(設備詳情)
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);

        drawerLayout = findViewById(R.id.drawer_layout_devciedetail);

        Toolbar toolbar = findViewById(R.id.toolbar_deviceDetail);
        setSupportActionBar(toolbar);
        LinearLayout mode = findViewById(R.id.select_mode);
        router_btn = findViewById(R.id.router_btn);
        wifi_btn =  findViewById(R.id.wifi_btn);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_icon_back);

        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        TextView toolbarTextView = findViewById(R.id.toolbar_title);
        try {
            toolbarTextView.setText(device_detail.getString("modelname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.port_group);
        layoutManagerGroup = new LinearLayoutManager(this);
        layoutManagerGroup2 = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManagerGroup);

        // The keys are read in order, so a missing key leaves every later field at its default.
        // For example, if "modelname" is absent, device_name and currentMode stay "", and
        // device_type keeps the value already read.
        try {
            device_type = device_detail.getInt("type");
            device_name = device_detail.getString("modelname");
            currentMode = device_detail.getString("currentMode");
            Log.d("thirdActivity","device_name:"+device_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Types 1 and 2 use the non-PoE adapters and types 3 to 5 the PoE adapters; in both cases
        // a 48-port model name picks the 48-port variant. 6 is router and 7 is AP. Any other type,
        // including the default 0, sets no adapter.
        switch (device_type) {
            case 1://nonPoE
                if (device_name.equals("GS-4210-48T4S")) {//nonPoE48Port
                    Log.d("thirdActivity","device_name:"+device_name);
                    adapterNonPoE48PortGroup = new CreateDeviceDetailRecycleViewNonPoe48Port(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterNonPoE48PortGroup);
                } else {
                    adapterNonPoEGroup = new CreateDeviceDetailRecycleViewNonPoe(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterNonPoEGroup);
                }
                break;

            case 2://nonPoE
                if (device_name.equals("GS-4210-48T4S")) {//nonPoE48Port
                    Log.d("thirdActivity","device_name:"+device_name);
                    adapterNonPoE48PortGroup = new CreateDeviceDetailRecycleViewNonPoe48Port(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterNonPoE48PortGroup);
                } else {
                    adapterNonPoEGroup = new CreateDeviceDetailRecycleViewNonPoe(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterNonPoEGroup);
                }
                break;

            case 3://PoE
                if (device_name.equals("GS-4210-48P4S")) {//48 Port
                    adapterPoE48PortGroup = new CreateDeviceDetailRecycleViewPoe48Port(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterPoE48PortGroup);
                }else{
                    adapterPoEGroup = new CreateDeviceDetailRecycleViewPoE(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterPoEGroup);
                }

                break;

            case 4://PoE
                if (device_name.equals("GS-4210-48P4S")) {//48Port
                    adapterPoE48PortGroup = new CreateDeviceDetailRecycleViewPoe48Port(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterPoE48PortGroup);
                }else {
                    adapterPoEGroup = new CreateDeviceDetailRecycleViewPoE(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterPoEGroup);
                }
                break;

            case 5://PoE
                if (device_name.equals("GS-4210-48P4S")) {//48Port
                    adapterPoE48PortGroup = new CreateDeviceDetailRecycleViewPoe48Port(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterPoE48PortGroup);
                }else {
                    adapterPoEGroup = new CreateDeviceDetailRecycleViewPoE(ThirdActivity.this,device_detail);
                    recyclerView.setAdapter(adapterPoEGroup);
                }
                break;

            case 6://Router
                // The router/wifi buttons are shown only when the detail reports a mode. With an
                // empty mode they stay hidden and the router list is the only view.
                if(currentMode.length() != 0){
                    mode.setVisibility(View.VISIBLE);
                    View.OnClickListener routerEvent = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button styling updates on every press, but the adapter is
                            // swapped only when the mode actually changes, so pressing router
                            // again while already in router mode rebuilds nothing.
                            modeSelect(router_btn);
                            if(currentMode.equals("wifi")) {
                                currentMode = "router";
                                // The new adapter is built from the device_detail captured at
                                // creation; the handler's next tick then refreshes it with current
                                // data.
                                adapterRouterGroup = new CreateDeviceDetailRecycleViewRouter(ThirdActivity.this, device_detail);
                                recyclerView.setAdapter(adapterRouterGroup);
                                try {
                                    adapterAPGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                adapterAPGroup.notifyDataSetChanged();
                            }
                        }
                    };
                    router_btn.setOnClickListener(routerEvent);

                    View.OnClickListener wifiEvent = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirrors the router press: it switches to the AP adapter only when
                            // leaving router mode and updates currentMode so the handler refreshes
                            // the matching adapter.
                            modeSelect(wifi_btn);
                            if(currentMode.equals("router")) {
                                currentMode = "wifi";
                                adapterAPGroup = new CreateDeviceDetailRecycleViewAP(ThirdActivity.this, device_detail);
                                recyclerView.setAdapter(adapterAPGroup);
                                try {
                                    adapterRouterGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                adapterRouterGroup.notifyDataSetChanged();
                            }
                        }
                    };
                    wifi_btn.setOnClickListener(wifiEvent);
                }
                // For type 6 the router adapter is the one on screen at open, whether or not the
                // mode buttons are visible.
                adapterRouterGroup = new CreateDeviceDetailRecycleViewRouter(ThirdActivity.this, device_detail);
                recyclerView.setAdapter(adapterRouterGroup);

                break;

            case 7://ap
                adapterAPGroup = new CreateDeviceDetailRecycleViewAP(ThirdActivity.this, device_detail);
                recyclerView.setAdapter(adapterAPGroup);
                break;

            default:

                break;
        }

        // A zero change duration stops the rows from cross-fading on every ten-second
        // notifyDataSetChanged. requireNonNull throws if the RecyclerView has no item animator.
        Objects.requireNonNull(recyclerView.getItemAnimator()).setChangeDuration(0);

        // Runs on the main thread. Its switch mirrors the one above so that it updates the same
        // adapter field that was installed. For type 6 it chooses by currentMode, which the button
        // listeners keep in step with the adapter on screen. Other types do nothing.
        dataUpdateHandler =  new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0){
                    switch (device_type){
                        case 1://NonPoE
                        case 2:
                            try {
                                if (device_name.equals("GS-4210-48T4S")) {//nonPoE48Port
                                    adapterNonPoE48PortGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                    adapterNonPoE48PortGroup.notifyDataSetChanged();
                                } else {
                                    adapterNonPoEGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                    adapterNonPoEGroup.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3://PoE
                        case 4:
                        case 5:
                            try {
                                if (device_name.equals("GS-4210-48P4S")) {//48Port
                                    adapterPoE48PortGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                    adapterPoE48PortGroup.notifyDataSetChanged();
                                } else {
                                    adapterPoEGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                    adapterPoEGroup.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 6://Router
                            try {
                                if(currentMode.equals("wifi")) {
                                    adapterAPGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                    adapterAPGroup.notifyDataSetChanged();
                                }else {
                                    adapterRouterGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                    adapterRouterGroup.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            break;
                        case 7://AP
                            try {
                                adapterAPGroup.updateDetailData(global.getKeyToValue(currentDeviceID));
                                adapterAPGroup.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        };
        dataUpdateTask();
    }

    /**
     * Views compare by identity here. The pressed button gets its selected background and text
     * colour and the other gets the opposite pair; any other view changes nothing.
     */
    public void modeSelect(Button view){
        if(router_btn.equals(view)){
            //選到router鈕
            router_btn.setBackgroundResource(R.drawable.button_packet_normal);
            router_btn.setTextColor(Color.parseColor("#FF5576c7"));
            wifi_btn.setBackgroundResource(R.drawable.button_bytes_selected);
            wifi_btn.setTextColor(Color.parseColor("#ffffff"));
        }else if(wifi_btn.equals(view)){
            //選到wifi鈕
            router_btn.setBackgroundResource(R.drawable.button_router_normal);
            router_btn.setTextColor(Color.parseColor("#ffffff"));
            wifi_btn.setBackgroundResource(R.drawable.button_wifi_select);
            wifi_btn.setTextColor(Color.parseColor("#FF5576c7"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //讓原本menu的點選事件也能動作
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();//把current頁 finish
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both onCreate and onResume call this, so opening the screen runs it twice. Without
     * cancelling the first Timer, two tasks would each post an update every ten seconds.
     */
    public void dataUpdateTask(){
        // 先停掉前一個計時器，避免重複排程
        if (dataUpdateT != null) {
            dataUpdateT.cancel();
        }
        //設定間隔時間來發訊息給handler作動作(用來獲得資料和更新畫面)
        dataUpdateT = new Timer();
        //開始工作

        dataUpdateT.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("ThirdActivity", "Once every 10 seconds!!!");
//發訊息給handler
                Message msg = new Message();
                try {
                    msg.what = 0;
                    // Only the handler touches the adapters; the timer thread just signals it.
                    dataUpdateHandler.sendMessage(msg);
                } catch (Exception e) {
                    // 其他類型的例外等
                    e.printStackTrace();
                }
            }
        }, 2000, 10000);//每10秒更新一次
    }


    @Override
    protected void onStop() {
        // Stops the polling while the screen is not visible; onResume starts a fresh timer.
        dataUpdateT.cancel();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Tells the application no device is being viewed any more.
        global.setStatusViewerID("");
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void  onResume(){
        super.onResume();
        // Registers the device again, because another detail screen may have set or cleared the ID
        // while this one was in the background.
        global.setStatusViewerID(currentDeviceID);
        dataUpdateTask();
    }

    private void content() {
    }

}
