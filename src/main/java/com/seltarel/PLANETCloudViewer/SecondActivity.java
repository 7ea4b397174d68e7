/*
 * Runs the device list screen. It takes the device list, access token and service URL from the
 * application object, shows the devices in a swipe-to-delete list, and keeps the total, offline
 * and last-uptime figures current. Three worker paths feed the UI by posting numbered messages to
 * eventSourceHandler: a looper thread holding the event-stream connection, a 10-second timer that
 * sends keepalive and stats requests, and a 1-second timer that compares device status and reports
 * uptime text. onStop and onResume toggle onCurrentPage, which gates the list refreshes, and
 * onDestroy stops both timers and the looper thread.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    NavigationView navigationView;

    RecyclerView deviceGroupView;
    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManagerGroup;

    CreateDeviceListRecycleView adapterGroup;
    TextView total_device_count, total_offline_count, lastUptimeAgoText;
    TextView Sys_time;


    /**
     * Application object cast from getApplicationContext; it owns the device list and the shared
     * data that this screen reads and updates.
     */
    private RestoreAllData global;
    private JSONArray jsonArray = null;
    /**
     * Replaced by global.getDeviceArrayList() in onCreate and again on every data-check tick; the
     * handler, the adapter and deleteItem all index into it by row position.
     */
    private ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
    private String accessToken;
    private String cloudServiceURL;

    private Timer compareT;
    private Timer scheduleT;

    /**
     * Tick counter of the keepalive timer; it runs from 0 to 18 and is reset at 18.
     */
    private int count = 0;
    /**
     * Tick counter of the data-check timer; it runs from 0 to 60 and is reset after each status
     * comparison.
     */
    private int checkScheduleCount = 0;
    private restApiTable tb = new restApiTable();

    private BackgroundThread mBackgroundThread;
    private EventSource eventSource;

    private Handler handler;
    private Handler eventSourceHandler;
    private ScheduledExecutorService dataCheckScheduler;
    private ScheduledExecutorService scheduler;

    /**
     * Written by the lifecycle callbacks on the UI thread; while false, messages 2, 3 and 5 skip
     * the offline recount and the row refresh.
     */
    private Boolean onCurrentPage = true;  //verify leaving page or not.
    private int offlineCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        /*Here is to initialize all have been declared variables.*/
        drawerLayout = findViewById(R.id.drawer_layout_devicelist);  //initiate a DrawerLayout

        total_device_count = findViewById(R.id.total_device_count);     //total_devices
        total_offline_count = findViewById(R.id.total_offline_count);   //total_offline
        lastUptimeAgoText = findViewById(R.id.device_last_uptime);

        global = ((RestoreAllData) this.getApplicationContext());
        jsonArrayList = global.getDeviceArrayList();
        accessToken = global.getAccessToken();
        cloudServiceURL = global.getServiceURL();

        //It is to initiate a message handler for handling until data has been updated!
        eventSourceHandler = new Handler() {
            // The Handler is built with no Looper argument inside onCreate, so it is bound to the
            // UI thread and every branch here may touch views. Codes: 0 and 1 come from a "start"
            // event or from the flag of a config_viewer event, 2 and 3 also come from that flag, 5
            // carries a row index from the data-check timer, 6 carries uptime text, and 4 does
            // nothing.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                /*But currently, there is only provide recycle view refresh function.*/
                if (msg.what == 0) {         //refresh failed!
                    Log.d("secondActivity","handleMessage update failed !!!");
                }else if (msg.what == 1){
                    // refresh successful, nothing to do.
                }else if (msg.what == 2){
                    /*It is "receive keepalive message" here. I need to determine under which index position by this deviceID.*/
                    int position = 0;

                    try {
                        // The code treats the lookup result as one-based, with 0 meaning not
                        // found, so a result of 3 becomes row 2 after the decrement below.
                        position = global.getJsonArrayListIndexByKey(jsonArrayList,"deviceID", msg.obj.toString());

                        if(position == 0){
                            Log.d("handleMessage[position]","This deviceID["+msg.obj.toString()+"] isn't exist in jsonArrayList.");
                        }else {
                            position = (position - 1);

                            Log.d("handleMessage[position]",msg.obj.toString());
                            Log.d("handleMessage[position]",String.valueOf(position));

                            if(onCurrentPage){
                                offlineCount = 0;
                                // The offline total is recounted over the whole list, with
                                // deviceStat 0 counted as offline, rather than adjusted by one, so
                                // it stays right however many devices changed.
                                for (int i=0 ; i < jsonArrayList.size();i++){
                                    if(jsonArrayList.get(i).getInt("deviceStat") == 0){
                                        offlineCount++;
                                    }
                                }
                                total_offline_count.setText("" + offlineCount);
                                adapterGroup.onChange(jsonArrayList, position);
                            }
                        }
                    } catch (JSONException e) {
                        // A device without an integer deviceStat throws here, which skips the
                        // label update and the row refresh for this message.
                        e.printStackTrace();
                    }
                }else if (msg.what == 3){
                    // Unlike case 2, a bad entry here is skipped on its own, so the other devices
                    // are still counted.
                    if(onCurrentPage){
                        offlineCount = 0;
                        for (int i=0 ; i < jsonArrayList.size();i++){
                            try {
                                if(jsonArrayList.get(i).getInt("deviceStat") == 0){
                                    offlineCount++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        total_offline_count.setText("" + offlineCount);
                    }
                    // Case 3 means a device was appended to jsonArrayList, so insertItem
                    // notifies the last index only; it does so while the page is covered too, as
                    // the list has grown either way.
                    insertItem();
                }else if (msg.what == 4) {

                }else if (msg.what == 5) {
                    if(onCurrentPage) {
                        offlineCount = 0;
                        for (int i=0 ; i < jsonArrayList.size();i++){
                            try {
                                if(jsonArrayList.get(i).getInt("deviceStat") == 0){
                                    offlineCount++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        total_offline_count.setText("" + offlineCount);
                        // msg.obj is the boxed Integer index that the data-check timer puts into
                        // message 5.
                        adapterGroup.onChange(jsonArrayList, (Integer) msg.obj);
                    }
                }else if (msg.what == 6) {

                    // Sent once a second by the data-check timer with the text from
                    // global.lastUptimeUpdate().
                    lastUptimeAgoText.setText(msg.obj.toString());
                }
            }
        };

        // start must come before doWork: doWork posts to mBackgroundHandler, which exists only
        // after run has called Looper.prepare and built it on the new thread.
        mBackgroundThread = new BackgroundThread();
        mBackgroundThread.start();          // start background thread for the event source connection.
        // The one-second sleep inside doWork pauses this UI thread, which gives the new thread
        // time to create its handler before the post.
        mBackgroundThread.doWork();         // sleep 1 second then start to connect cloud server.
        // Both timers start here and run until onDestroy cancels them, including while another
        // screen covers this one.
        startToKeepalive();
        global.startToKeepaliveFirst();
        startToDataCheckSchedule();

        total_device_count.setText(""+jsonArrayList.size());

        /*Initial date in here.*/
        Date date = Calendar.getInstance().getTime();
        // The pattern gives the abbreviated weekday, two-digit day, abbreviated month name and
        // four-digit year, in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM, yyyy");
        String strDate = sdf.format(date);

        Sys_time = findViewById(R.id.sys_date);
        Sys_time.setText(strDate);
        total_offline_count.setText(""+jsonArrayList.size());


        /*Init deviceGroupView and adapterGroup here.*/
        deviceGroupView = findViewById(R.id.deviceList);

        // The adapter is handed the same list reference that the handler passes back through
        // onChange.
        adapterGroup = new CreateDeviceListRecycleView(this, jsonArrayList);
        layoutManagerGroup = new LinearLayoutManager(this);

        deviceGroupView.setLayoutManager(layoutManagerGroup);

        /*Implement myItemTouchHelperCallBack here.*/
        myItemTouchHelperCallBack itemTouchHelperCallBackGroup = new myItemTouchHelperCallBack(this,deviceGroupView,(int)API_Convert_Dp2Pixel.convertDpToPixel(120,this)) {
            // Called for a swiped row; the Delete button added to buffer opens a confirmation
            // dialog, and only its positive button runs deleteItem.
            @Override
            public void instantiateDeleteBtn(RecyclerView.ViewHolder viewHolder, List<MyButton> buffer) {

                int deleteWidth = (int)API_Convert_Dp2Pixel.convertDpToPixel(20,SecondActivity.this);

                // The 20 dp width is converted to pixels for this screen's density before the
                // button is built.
                MyButton deleteBtn = new MyButton(SecondActivity.this, "Delete", deleteWidth, 10, Color.parseColor("#fc7c73"), new DeleteClickListener() {
                    @Override
                    public void onclick(int pos) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(SecondActivity.this);
                        builder.setMessage("Are you sure?");
                        builder.setTitle("Delete");
                        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                try {
                                    // If the unbind request or the reply parsing throws, the trace
                                    // is printed and the row stays in the list.
                                    deleteItem(pos);
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });

                buffer.add(deleteBtn);
            }
        };
        new ItemTouchHelper(itemTouchHelperCallBackGroup).attachToRecyclerView(deviceGroupView);

        deviceGroupView.setAdapter(adapterGroup);
       /*Here is to fix wroping recycle view while dataset changed.*/
        Objects.requireNonNull(deviceGroupView.getItemAnimator()).setChangeDuration(0);

        Toolbar toolbar = findViewById((R.id.toolbar_deviceList));

        //set custom action bar here.
        setSupportActionBar(toolbar);

        /*This setTitle is to set a title here.*/
        getSupportActionBar().setTitle("");

        /*Here is to set hamburger button on left.*/
        ActionBar actionbar = getSupportActionBar();
        // With this indicator, a tap arrives in onOptionsItemSelected as android.R.id.home, which
        // opens the drawer.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_icon_list);

        /*Here is to declare NavigationView from content_viewer.xml
         * and set item selected listener on it,*/
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        /* Here is to turn on Home item state on it.*/
        select_Menu_item();

        /*Here is to declare close button.*/
        LinearLayout close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The greeting is rebuilt on each open, so it always shows the alias currently held by
        // global.
        if (id == android.R.id.home) {

            String user = global.getAliasAccount();
            String welcomeStr = "Welcome, " + user;

            SpannableString spannableString = new SpannableString(welcomeStr);
            // "Welcome, " is exactly 9 characters, so for an alias "abc" the text has length 12:
            // span 0–9 colours the greeting and span 9–12 colours the alias.
            spannableString.setSpan(new ForegroundColorSpan(0xFF414040), 0, 9, 0);   //Set color by 0-9 length.
            spannableString.setSpan(new ForegroundColorSpan(0xFF5576C7), 9, welcomeStr.length(), 0);    //Set color from index 9 to the end.

            TextView nav_userName = findViewById(R.id.welcome_user);
            nav_userName.setText(spannableString, TextView.BufferType.SPANNABLE);

            drawerLayout.openDrawer(GravityCompat.START);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Assumes the new device was appended, so only the last position is announced; an entry added
     * anywhere else would leave the list out of step with the adapter.
     */
    private void insertItem() {
        adapterGroup.notifyItemInserted(jsonArrayList.size()-1);
        total_device_count.setText(""+jsonArrayList.size());
    }

    /**
     * Sends an unbind request for the row's deviceID and removes the row only when the reply's
     * "message" is "ok". A reply without that key, including the "{}" used when there is no reply,
     * makes getString throw a JSONException, which the dialog's click handler catches.
     */
    private void deleteItem(int position) throws IOException, JSONException {

        String device_uuid;
        device_uuid = jsonArrayList.get(position).getString("deviceID");

        // An empty deviceID sends nothing and keeps the row.
        if(device_uuid.length() == 0){
            // do nothing.
        }else{
            String response = tb.api_key("unbind_device",null,device_uuid, accessToken);
            // No reply at all (the service cannot be reached) keeps the row, as a refusal does.
            JSONObject responseText = new JSONObject(response != null ? response : "{}");

            // The removal goes through global so that the shared list and its deviceID bookkeeping
            // change together; the adapter is told after the list has shrunk.
            if(responseText.getString("message").equals("ok")){
                global.removeDeviceItem(position, device_uuid);
                adapterGroup.notifyItemRemoved(position);
                total_device_count.setText("" + jsonArrayList.size());
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The chosen item stays checked after another screen opens; onResume and the exit dialog's
        // No button put the check back on Home.
        item.setChecked(true);

        drawerLayout.closeDrawers();

        switch (item.getItemId()) {
            case R.id.nav_about_menu:
                startActivity(new Intent(this, NavAboutActivity.class));
                break;

            case R.id.nav_sys_menu:
                startActivity(new Intent(this, NavSystemActivity.class));
                break;

            case R.id.nav_share_menu:
                // Asks global to refresh the share list before the share screen opens.
                global.getShareListAndUpdate();
                startActivity(new Intent(this, ShareDeviceListActivity.class));
                break;

            // Logout uses the same confirmation as the back key; Yes finishes this screen and runs
            // the onDestroy cleanup.
            case R.id.nav_logout_menu:
                dialog();
                break;

        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void updateSingleItem(int position){
        adapter.notifyItemChanged(position);
    }

    /**
     * Ticks every 10 s from the start. At count 6 a stats_viewer request is sent; at count 18 a
     * keepalive and a stats_viewer request are sent and count resets to 0. From a start at t=0
     * this gives stats at 60 s, keepalive plus stats at 180 s, then stats at 250 s and keepalive
     * at 370 s, a 190 s cycle.
     */
    public void startToKeepalive() {
        scheduleT = new Timer();
        scheduleT.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The 18 branch resets count without incrementing it, which is why a cycle takes
                // 19 ticks, not 18.
                if(count == 18){
                    // send keepalive message.
                    try {
                        tb.api_key("keepalive",null,null,accessToken);
                        Log.d("[system time]","send keepalive");

                        String status_viewer_deviceID;
                        // An empty status-viewer ID skips the stats request and the lookup below
                        // it.
                        status_viewer_deviceID = global.getStatusViewerID();

                        // send get stats_clients data.
                        if(status_viewer_deviceID.length() == 0){
                            // do nothing.
                        }else {
                            tb.api_key("stats_viewer", null, status_viewer_deviceID, accessToken);
                        }
                        Log.d("[stats_viewer]","send status clients");

                        //get stats_clients json.
                        JSONObject clientsRes = new JSONObject();
                        JSONObject JObj = new JSONObject();

                        // get stats_clients json data.

                        if(status_viewer_deviceID.length() == 0){
                            // do nothing.
                        }else {
                            clientsRes = global.getKeyToValue(status_viewer_deviceID);

                            if (clientsRes.has("data")) {
                                JObj = clientsRes.getJSONObject("data");
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                    // The reset runs even when a request above threw, so a failed keepalive waits
                    // a full cycle before the next try.
                    count = 0;
                }else if(count == 6){
                    try {
                        String status_viewer_deviceID;
                        status_viewer_deviceID = global.getStatusViewerID();

                        if(status_viewer_deviceID.length() == 0){
                            // do nothing.
                        }else {
                            tb.api_key("stats_viewer", null, status_viewer_deviceID, accessToken);
                        }
                        Log.d("[stats_viewer]","send status clients");

                        //get stats_clients json.
                        JSONObject clientsRes = new JSONObject();
                        JSONObject JObj = new JSONObject();

                        // get stats_clients json data.

                        if(status_viewer_deviceID.length() == 0){
                            // do nothing.
                        }else {
                            clientsRes = global.getKeyToValue(status_viewer_deviceID);

                            if (clientsRes.has("data")) {
                                JObj = clientsRes.getJSONObject("data");
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                    count += 1;
                }else{
                    count += 1;
                }
            }
        },0,10000);
    }

    /**
     * Ticks every second, starting 1 s after scheduling. Ticks 0 to 59 send uptime text and
     * advance the counter; the tick that finds it at 60 compares every device and resets it, so
     * comparisons happen at 61 s, 122 s and so on, and those ticks send no uptime text.
     */
    public void startToDataCheckSchedule() {

        compareT = new Timer();
        compareT.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Re-reading the list each tick keeps this timer working on whatever list global
                // holds at that moment.
                jsonArrayList = global.getDeviceArrayList();

                if(checkScheduleCount == 60) {
                    for (int i=0; i<jsonArrayList.size(); i++ ){
                        Message MyMsg = new Message();
                        try {
                            String device_uuid = jsonArrayList.get(i).getString("deviceID");
                            // Only a false result posts a refresh; true leaves the row as it is.
                            Boolean statusUnchanged = global.timeCompareAndUpDeviceStat(device_uuid);

                            if (statusUnchanged == true) {
                                // device status unchanged.
                            } else {
                                MyMsg.what = 5;
                                // The loop index is posted so the handler refreshes only that row;
                                // message 5 is ignored while the page is not visible.
                                MyMsg.obj = i;
                                eventSourceHandler.sendMessage(MyMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    checkScheduleCount = 0;
                }else{
                    // A new Message is created on every tick, since a Message that has been sent
                    // cannot be sent again.
                    Message MyMsg = new Message();
                    MyMsg.what = 6;
                    MyMsg.obj = global.lastUptimeUpdate();
                    eventSourceHandler.sendMessage(MyMsg);
                    checkScheduleCount += 1;
                }
            }
        },1000,1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press opens the dialog, so holding Back does not stack
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog();
        }
        // Every key returns false, and the superclass method is never called.
        return false;
    }

    /**
     * Yes dismisses and finishes the screen. No restores the Home check, because choosing Logout
     * in the drawer had checked that item.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SecondActivity.this);
        builder.setMessage("Are you sure?");
        builder.setTitle("Exit");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Without this the Logout item would stay highlighted after the user cancels.
                select_Menu_item();
            }
        });
        builder.create().show();
    }

    /**
     * Deletes only the entries directly inside the cache directory; File.delete cannot remove a
     * non-empty directory, and each result is ignored.
     */
    public void deleteCacheData(){
        File[] cacheFiles = getCacheDir().listFiles();

        if (cacheFiles != null) {
            for (File fileDir : cacheFiles) {
                fileDir.delete();
            }
        }

    }

    /**
     * Home must be made checkable before setChecked has any effect.
     */
    private void select_Menu_item(){
        // Whenever navigation item be clicked.
        navigationView.getMenu().findItem(R.id.nav_home_menu).setCheckable(true);
        navigationView.getMenu().findItem(R.id.nav_home_menu).setChecked(true);
    }

    /**
     * Owns a Looper thread on which the event-source connection is created; its events reach the
     * UI only as messages to eventSourceHandler.
     */
    public class BackgroundThread extends Thread
    {
        private static final int CONNECTING = 0;
        private static final int OPEN = 1;
        private static final int CLOSED = 2;

        private Handler mBackgroundHandler;

        @Override
        public void run()
        {
            // prepare must come before the Handler is built so that it binds to this thread; loop
            // blocks until exit quits the Looper.
            Looper.prepare();
            mBackgroundHandler = new Handler();
            Looper.loop();
        }

        /**
         * Called from the UI thread, so everything before the post runs there, not on this thread.
         */
        public void doWork()
        {
            try {
                // sleep is the static Thread.sleep and pauses the calling thread, the UI thread
                // during onCreate; with the post delay below, the connection starts about 2 s
                // after doWork is called.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The Runnable runs on the background looper, so the EventSource is built and
            // connected off the UI thread.
            mBackgroundHandler.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    Map<String, String> headerAccessToken = new HashMap<>();
                    // The token read from global in onCreate goes in as a request header; a later
                    // token change in global is not seen here.
                    headerAccessToken.put("x-access-token", accessToken);
                    eventSource = new EventSource(cloudServiceURL, headerAccessToken, new EventHandler() {

                        @Override
                        public void onOpen() {
                            // this method intentionally left blank
                        }

                        @Override
                        public void onMessage(MessageEvent event) throws JSONException, ParseException {
                            Message message = new Message();

                            {
                                // Each event is mapped to a handler code; stats_clients is the
                                // only case that stores data without messaging the UI.
                                switch (event.getEvent()) {
                                    case "start":
                                        message.what = 1;
                                        eventSourceHandler.sendMessage(message);
                                        break;
                                    case "stats_clients":  /*Store the received client data and mark it as updated.*/
                                        Log.d("event", "event=" + event.getEvent());
                                        Log.d("event", "id=" + event.getId());
                                        Log.d("event", "data=" + event.getData());

                                        // The data is stored in global and the updated flag is set
                                        // to 1 for readers of the shared client data.
                                        JSONObject dataJsonObj = new JSONObject(event.getData());
                                        global.setCurrentClientData(dataJsonObj);

                                        global.setClientDataHasBeenUpdated(1);
                                        break;
                                    case "stats_viewer":
                                        message.what = 4;
                                        eventSourceHandler.sendMessage(message);
                                        break;
                                    case "config_viewer":
                                        int flag;
                                        JSONObject jsonObject = new JSONObject(event.getData());
                                        // The flag returned for the device's update becomes the
                                        // message code as it is, so that return value picks the
                                        // handler branch, and the deviceID travels as obj for the
                                        // lookup in case 2.
                                        flag = global.keepaliveDataUpdateToMappingTable(jsonObject.getString("deviceID"), event.getData());
                                        global.setLastReceiveDeviceID(jsonObject.getString("deviceID"));
                                        message.what = flag;
                                        message.obj = jsonObject.getString("deviceID");
                                        eventSourceHandler.sendMessage(message);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Exception t) {
                            // Errors are only logged; nothing here reconnects.
                            Log.w("device_data", t);
                        }
                    });
                    Log.d("readyState", "" + eventSource.getReadyState());

                    // connect is called only when the ready state equals CLOSED (2); otherwise the
                    // source is left as it is.
                    if(eventSource.getReadyState() == CLOSED){
                        eventSource.connect();
                    }
                }
            }, 1000);
        }

        /**
         * Quitting the Looper ends run, and any Runnable still waiting in the queue is dropped.
         */
        public void exit(){
            mBackgroundHandler.getLooper().quit();
            // The event source does not exist yet when the page closes within its first seconds.
            if (eventSource != null) {
                eventSource.close();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, so list refreshes pause whenever another screen, such as a drawer
        // destination, covers this one.
        onCurrentPage = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers ends their scheduling, but messages already queued to
        // eventSourceHandler may still be delivered.
        deleteCacheData();
        compareT.cancel();
        scheduleT.cancel();
        global.initRestoreAllData();
        mBackgroundThread.exit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restores the Home check that onNavigationItemSelected moved, and resumes the list
        // refreshes that onStop paused.
        super.onResume();
        select_Menu_item();
        onCurrentPage = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
