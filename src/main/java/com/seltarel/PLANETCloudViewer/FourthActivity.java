/*
 * Shows a detail list for either one wired port or one wireless access point, chosen by the extras
 * that start the screen. onCreate reads those extras. A device_detail extra gives port mode, where
 * CreatePortDetailRecycleView is filled at once. A band or ssid extra gives AP mode, where a
 * "stats_clients" request goes through tb.api_key, the request with a responseResult flag goes to
 * the shared RestoreAllData application object, and CreateClientDetailRecycleView is shown. A
 * Timer then posts message 0 to dataUpdateHandler once a second, and the handler polls the shared
 * client-data flag, rebuilding the list when matching data arrives and closing the progress dialog
 * after every third tick without data. onDestroy cancels the timer and clears the shared flag and
 * client data.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//==========device information ===============//
public class FourthActivity extends AppCompatActivity {
    /**
     * The one list on screen; it gets the port adapter or the AP adapter depending on
     * information_type.
     */
    RecyclerView Detail;

    LinearLayoutManager layoutManagerGroup;
    DrawerLayout drawerLayout;
    CreatePortDetailRecycleView adapterGroup;
    CreateClientDetailRecycleView adapterGroup_ap;
    ArrayList<String> arrayListGroup;
    private String band = "", accessToken;
    private String ssid="";
    private Handler dataUpdateHandler;
    /**
     * information_type is settled by the order of the extras checks: band and ssid are read after
     * device_detail, so a bundle holding device_detail and band "5G" ends at 1 (AP mode).
     */
    private int information_type, port_position = 0, ap_position = 0; //  information_type :: port = 0, ap = 1
    /**
     * clients_st stays null until the handler builds it from shared client data, so the first AP
     * adapter is created with null.
     */
    private JSONObject device_detail, clients_st, ap_detail;
    private restApiTable tb = new restApiTable();
    private Timer dataUpdateT;
    /**
     * Shown at the start of onCreate. It is dismissed at once in port mode, by the handler after
     * every third tick without data, or in onDestroy.
     */
    public static ProgressDialog mProgressDialog;
    private RestoreAllData global;

    /**
     * Counts handler ticks that find no new client data; it is reset only when it reaches 3.
     */
    private int timerCount=0;
    //==========android===============//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FourthActivity", "[onCreate]");
        setContentView(R.layout.activity_fourth);

        //========drawer_layout==========//
        drawerLayout = findViewById(R.id.drawer_layout_portdetail);
        global = (RestoreAllData)getApplicationContext();
        // Clears the shared flag so the handler waits for data that arrives after this screen
        // opens.
        global.setClientDataHasBeenUpdated(0); //reset data
        //=========portDetail==============//
        Detail = findViewById(R.id.portDetail);
//        =========loade custom dailog===============
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The custom layout replaces the dialog's content after show(), and the transparent window
        // background leaves only that layout visible.
        mProgressDialog.setContentView(R.layout.custom_dailog);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
//        =========loade custom dailog===============

        Bundle bundle = this.getIntent().getExtras();
        Log.d("FourthActivity","bundle:"+bundle);
        if (bundle != null) {
            if (bundle.containsKey("port_position")&& bundle.getString("port_position")!= null) {
                // Positions arrive as string extras; a non-numeric string makes Integer.parseInt
                // throw NumberFormatException, which nothing here catches.
                port_position = Integer.parseInt(bundle.getString("port_position"));
            }
            if (bundle.containsKey("ap_position")&& bundle.getString("ap_position")!= null) {
                ap_position = Integer.parseInt(bundle.getString("ap_position"));
            }
            if (bundle.containsKey("device_detail")) {
                if(bundle.getString("device_detail")!= null) {
                    try {
                        // On malformed JSON the exception is printed and device_detail stays null,
                        // yet information_type is still set to 0 below.
                        device_detail = new JSONObject(bundle.getString("device_detail"));
                        Log.d("FourthActivity", "device_detail:" + device_detail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                information_type = 0; // from device
            }

            if (bundle.containsKey("band") && bundle.getString("band")!=null) {
                band = bundle.getString("band");
                information_type = 1; // from AP
            }

            if (bundle.containsKey("ssid")&& bundle.getString("ssid")!= null) {
                ssid = bundle.getString("ssid");
                information_type = 1; // from AP
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar_portdetail);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_icon_back);

        //========toolbar==========//
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        TextView title = findViewById(R.id.toolbar_title);
        if (bundle != null) {
            if (bundle.containsKey("port_position")) {
                if(bundle.getString("port_position")!=null) {
                    // The title is 1-based: a port_position of "2" shows "Port 3".
                    title.setText("Port " + String.valueOf(Integer.parseInt(bundle.getString("port_position")) + 1));
                }
                else
                {
                    title.setText("");
                }
            }
            Log.d("FourthActivityTest","band:"+band);
            // The band checks run after the port title, so a known band replaces it; bands other
            // than "2.4G" and "5G" leave the title unchanged.
            if (band.equals("2.4G")) {
                title.setText("2.4G Basic");
            }
            if (band.equals("5G")) {
                title.setText("5G Basic");
            }
        }
        Log.d("FourthActivityTest","information_type:"+information_type);
        if (information_type == 0)
        {
            mProgressDialog.dismiss();
            adapterGroup = new CreatePortDetailRecycleView(this, device_detail, port_position);
        } else {
            JSONObject	postData = new JSONObject();
//            =========loade API  ===============
            String responseData="";
            String accessToken="";
            String deviceID="";

            try {
                accessToken=global.getAccessToken();
                deviceID=global.getStatusViewerID();
                postData.put("radio_name", band);
                // vap_index is 1-based: ap_position 0 is sent as 1, and the handler subtracts 1
                // again before comparing.
                postData.put("vap_index", ap_position+1);
                postData.put("deviceID", deviceID);
                postData.put("accessToken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                responseData = tb.api_key("stats_clients", postData, deviceID , accessToken);
                Log.d("FourthActivityTest","responseData:"+responseData);
                // No reply at all (the service cannot be reached) is recorded as failed too.
                JSONObject responseJSONData=new JSONObject(responseData != null ? responseData : "{}");
                //================set api_restLoadStatus===========//
                if (responseJSONData.has("message")) {
                    // Only a reply whose "message" is exactly "ok" is marked ok; any other
                    // message, or a reply with no message field, is marked failed.
                    if(responseJSONData.getString("message").equals("ok")) {
                        postData.put("responseResult", "ok");
                    }
                    else {
                        postData.put("responseResult", "failed");
                    }
                }
                else
                {
                    postData.put("responseResult", "failed");
                }
                // The request itself, with responseResult added, is what goes to the shared
                // object, not the parsed reply.
                global.setClientData(postData);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // clients_st is still null at this point; the handler swaps in a fresh adapter once
            // matching client data arrives.
            adapterGroup_ap = new CreateClientDetailRecycleView(this, ap_position, clients_st, band,ssid);

        }



        //========RecycleView==========//
        layoutManagerGroup = new LinearLayoutManager(this);
        Detail.setLayoutManager(layoutManagerGroup);

        if (information_type ==0) {
            Detail.setAdapter(adapterGroup);
        }
        else {
            Detail.setAdapter(adapterGroup_ap);
        }

        // Data update task
        dataUpdateTask();
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so handleMessage may call setAdapter and dismiss the dialog. The timer's first
        // tick is 2000 ms away and comes after this assignment within onCreate.
        dataUpdateHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Log.d("FourthActivityTest","recived msg.what 0 !!!");

                        // A value of 1 means the shared object holds client data not yet consumed
                        // by this screen.
                        int clientDataHasBeenUpdated = global.getClientDataHasBeenUpdated();
                        Log.d("FourthActivityTest","clientDataHasBeenUpdated = "+ clientDataHasBeenUpdated);
                        if(clientDataHasBeenUpdated==1)
                        {
                            JSONObject currentClientData = global.getCurrentClientData();
                            String device_id_now = global.getStatusViewerID();
                            if(currentClientData.has("deviceID")) {
                                try {
                                    String device_now = currentClientData.getString("deviceID");
                                    // When the device IDs differ, the flag stays 1 and timerCount
                                    // does not advance, so later ticks keep seeing the same data.
                                    if (device_now.equals(device_id_now)) {
                                        JSONObject clientsUpdate = currentClientData.getJSONObject("clients_st");
                                        JSONObject clientData = new JSONObject();
                                        String radio_now = clientsUpdate.getString("radio_name");
                                        // Converts the 1-based vap_index back to this screen's
                                        // 0-based ap_position.
                                        int ap_position_now = clientsUpdate.getInt("vap_index") - 1;
                                        // Data for another band or VAP is dropped, but the flag is
                                        // still cleared below so it is not examined again.
                                        if (radio_now.equals(band) && ap_position == ap_position_now) {
                                            clientData.put(radio_now, new JSONObject());
                                            // Builds the shape the adapter reads, for example band
                                            // "5G" with vap_index 2 gives {"5G":{"1":[users...]}}.
                                            clientData.getJSONObject(radio_now).put(ap_position_now + "", clientsUpdate.getJSONArray("users"));
                                            clients_st = clientData;
                                            Log.d("FourthActivityTest", "clientData:" + String.valueOf(clients_st));
                                            // A new adapter is created and attached for every
                                            // accepted update, and then onChange is also called on
                                            // it.
                                            adapterGroup_ap = new CreateClientDetailRecycleView(FourthActivity.this, ap_position, clients_st, band,ssid);
                                            Detail.setAdapter(adapterGroup_ap);
                                            adapterGroup_ap.onChange(clients_st);
                                        }

                                        global.setClientDataHasBeenUpdated(0);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Client data missing a field is consumed too, so the wait
                                    // goes on counting and the dialog closes.
                                    global.setClientDataHasBeenUpdated(0);
                                }
                            } else {
                                global.setClientDataHasBeenUpdated(0);
                            }
                        }
                        else {
                            timerCount=timerCount+1;
                        }
                        // For example, three ticks with the flag at 0 take timerCount through 1, 2
                        // and 3, which dismisses the dialog and restarts the count. The count
                        // keeps running, so dismiss is called again on every third empty tick.
                        if (timerCount==3)
                        {
                            timerCount=0;
                            mProgressDialog.dismiss();
                            global.setClientDataHasBeenUpdated(0);
                        }
                        break;
                    default:
                        Log.d("FourthActivityTest","recived error !!!");
                        break;
                }
            }
        };
    }//end onCreate()


    //========toolbar==========//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //===========button==================//
    public void ONVIF_Capture(View view) {
        Toast.makeText(FourthActivity.this, "This is ONVIF_Capture", Toast.LENGTH_SHORT).show();
    }

    public void dataUpdateTask() {
        dataUpdateT = new Timer();
        // Runs on the Timer's own background thread, first after 2000 ms and then every 1000 ms,
        // handing each tick to dataUpdateHandler on the main thread.
        dataUpdateT.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("FourthActivityTest","Once every 10 seconds!!!");
                Message msg = new Message();
                try {
                    msg.what = 0;
                    dataUpdateHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, 2000, 1000);
    }

    //========android==========//

    @Override
    protected void onStop() {
        super.onStop();

    }
    //===============system - android==================//
    @Override
    protected void onDestroy() {
        // Clearing the shared flag and client data means the next opening of this screen does not
        // pick up this screen's data.
        global.setClientDataHasBeenUpdated(0); //reset data
        global.setCurrentClientData(new JSONObject());
        // Stops the ticks so no more messages are posted to this handler after the activity is
        // gone.
        dataUpdateT.cancel();
        mProgressDialog.dismiss();
        Log.d("FourthActivity", "[onDestroy]");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
