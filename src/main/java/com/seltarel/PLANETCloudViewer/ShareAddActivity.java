/*
 * Shows a list for adding users to one device's share list, built from the application-wide device
 * list and the stored share position. A timer polls the application's add-share flag once a
 * second, starting two seconds after creation. When the flag is set, the handler clears it on the
 * main thread and presses the add-user button in code. The progress and alert dialogs are static,
 * so other code can reach them through the class; onDestroy cancels them together with the timer.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShareAddActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    private ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
    public static ProgressDialog mProgressDialog;
    private RestoreAllData global;
    private String position;
    RecyclerView addSharePageView;
    public static AlertDialog alertDialog;
    CreateAddUserToShareListRecycleView adapterGroup;

    LinearLayoutManager layoutManagerGroup;
    DrawerLayout drawerLayout;

    private Handler btnClickHandler;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_add);
        drawerLayout = findViewById(R.id.drawer_layout_add_user_to_share_list);

        // The cast only works if the application object is a RestoreAllData; any other application
        // class throws ClassCastException here.
        global = (RestoreAllData) ShareAddActivity.super.getApplicationContext();
        jsonArrayList = global.getDeviceArrayList();

        // Clearing the flag before polling begins means a value left over from an earlier screen
        // cannot auto-press the button two seconds after this one opens.
        global.setAddShareFlag(false);

        // This Handler is created on the main thread and is bound to it, so messages posted from
        // the timer thread run here, where touching views is allowed.
        btnClickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 does anything; the what 0 messages the timer sends each tick fall
                // through.
                super.handleMessage(msg);;
                if(msg.what == 1){
                    // One press per quick-add: a failed add would otherwise repeat every tick.
                    global.setAddShareFlag(false);
                    Button button_go = findViewById(R.id.add_new_share_user);
                    button_go.callOnClick();
                }
            }
        };

        addSharePageView = findViewById(R.id.add_share_page);
        int sharePosition = global.getShareDevicePosition();
        // The adapter gets the stored position minus one, as a string: a stored 3 becomes "2".
        position = String.valueOf(sharePosition-1);
        adapterGroup = new CreateAddUserToShareListRecycleView(ShareAddActivity.this,jsonArrayList,position);
        layoutManagerGroup = new LinearLayoutManager(this);
        addSharePageView.setLayoutManager(layoutManagerGroup);
        addSharePageView.setAdapter(adapterGroup);

        Toolbar toolbar = findViewById(R.id.toolbar_addUserToShareList);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);

        // TODO 引入 NavigationView 元件為物件
        NavigationView navigationView = findViewById(R.id.nav_view);

        // TODO 註冊當 NavigationView 內的項目被選取時的監聽器
        navigationView.setNavigationItemSelectedListener(this);
        //宣告等待訊息的通知
        mProgressDialog = new ProgressDialog(this);
        // The back key cannot dismiss this dialog, so whoever shows it must also close it.
        mProgressDialog.setCancelable(false);

        // One alert dialog with the custom layout is built up front and reused; its error button
        // only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShareAddActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_alertdailog, null);
        builder.setView(view);
        alertDialog = builder.create();
        Button error_btn = view.findViewById(R.id.error_btn);
        error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        startToCheckBtnClick();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //讓原本menu的點選事件也能動作
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen and goes back to the previous one.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // TODO 設定 NavigationView 的項目為選取狀態
        item.setChecked(true);
        // TODO 關閉 Drawer
        drawerLayout.closeDrawers();

        switch (item.getItemId()) {
            case R.id.nav_home_menu:
                Intent deviceList = new Intent(ShareAddActivity.this, SecondActivity.class);
                // CLEAR_TOP with startActivityIfNeeded brings an existing SecondActivity to the
                // front and closes the activities above it.
                deviceList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityIfNeeded(deviceList, 0);
                break;
            case R.id.nav_sys_menu:
                Intent sysList = new Intent(ShareAddActivity.this, NavSystemActivity.class);
                startActivity(sysList);
                break;
            case R.id.nav_share_menu:
                // First returns to SecondActivity, clearing the stack above it, then opens the
                // share list on top, so back from there lands on SecondActivity.
                Intent shareDeviceList = new Intent(ShareAddActivity.this, SecondActivity.class);
                shareDeviceList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityIfNeeded(shareDeviceList, 0);

                Intent gotoShareList = new Intent(ShareAddActivity.this, ShareDeviceListActivity.class);
                startActivity(gotoShareList);
                break;

        }

        // TODO 將 NavigationView 關閉
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Polls the shared add-share flag every second after a two-second delay and posts its state to
     * the handler, until onDestroy cancels it.
     */
    public void startToCheckBtnClick() {
        timer = new Timer();
        //開始工作
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Every tick posts a message whichever state the flag is in; the handler decides
                // what to do with it.
                if(global.getAddShareFlag() == true){
                    //發訊息給handler
                    Message msg = new Message();
                    msg.what = 1;
                    btnClickHandler.sendMessage(msg);

                }else{
                    Message msg = new Message();
                    msg.what = 0;
                    btnClickHandler.sendMessage(msg);
                }


            }
        }, 2000, 1000);
    }


    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        // The timer is cancelled first, so that no more messages reach the handler once the
        // activity is going away.
        timer.cancel();
        mProgressDialog.cancel();
        alertDialog.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void  onResume(){
        super.onResume();
        // Redraws the rows from the list on every return to the screen, so entries changed while
        // it was hidden appear.
        adapterGroup.notifyDataSetChanged();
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
