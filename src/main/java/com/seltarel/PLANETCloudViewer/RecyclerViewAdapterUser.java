/*
 * Lists the user accounts a device is shared with and lets each be removed after a confirmation
 * dialog. The device is the jsonArrayList entry at index touchId, a decimal string parsed on each
 * use, and its "users" array gives both the row count and the names. A delete tap reads the row's
 * index from a TextView. On Yes it sends a "share_delete" request for that name, removes the name
 * through the application's RestoreAllData, refreshes accountData and redraws the list. It then
 * calls shareListRecycleView.shareAccountDelete() and re-enables the add-user button.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterUser extends RecyclerView.Adapter<RecyclerViewAdapterUser.MyViewHolder>{
    Context mContext;
    private Activity activity;
    private ArrayList<JSONObject> jsonArrayList;
    private String touchId;
    private CreateUserShareListRecycleView shareListRecycleView;
    /**
     * Row texts in "users" order, rebuilt from the JSON on each bind and after a delete.
     */
    private String[] accountData;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView user_account;
        TextView position;
        LinearLayout delete_user;
        public MyViewHolder(View v) {
            super(v);
            user_account = v.findViewById(R.id.user_account);
            position = v.findViewById(R.id.position);
            delete_user = v.findViewById(R.id.delete_user);
        }

    }

    public RecyclerViewAdapterUser(CreateUserShareListRecycleView shareListRecycleView, Activity activity, ArrayList<JSONObject> jsonArrayList, Context mContext, String touchId) {
        this.jsonArrayList = jsonArrayList;
        this.mContext = mContext;
        this.activity = activity;
        this.touchId = touchId;
        this.shareListRecycleView = shareListRecycleView;

        JSONArray user_account_array = new JSONArray();
        try {
            // Integer.parseInt throws an uncaught NumberFormatException if touchId is not a
            // decimal number, and an index outside jsonArrayList throws IndexOutOfBoundsException.
            // A missing "users" array leaves an empty array and no names.
            user_account_array = jsonArrayList.get(Integer.parseInt(touchId)).getJSONArray("users");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        accountData = fillData(user_account_array);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_shared_user,parent,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JSONArray user_account_array = new JSONArray();
        try {
            user_account_array = jsonArrayList.get(Integer.parseInt(touchId)).getJSONArray("users");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rebuilt on each bind so the text follows the current "users" array; position stays in
        // range because getItemCount returns that same array's length.
        accountData = fillData(user_account_array);
        holder.user_account.setText(accountData[position]);
        // Stores the index as text in the row so the delete handler can read it back; the third
        // row holds "2".
        holder.position.setText("" + position);
        System.out.println("position:" + position);

        holder.delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_share_account(v);
            }
        });
    }

    public void delete_share_account(View v) {
       // v is the tapped delete_user view, and findViewById searches only v and its children, so
       // this relies on the position TextView being inside it in the layout.
       TextView position_view = v.findViewById(R.id.position);
       String position_text = (String) position_view.getText();
       Integer pos = Integer.parseInt(position_text);

       DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               restApiTable restapitable = new restApiTable();
               ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
               switch (which){
                   case DialogInterface.BUTTON_POSITIVE:
                       //Yes button clicked
                       RestoreAllData global = (RestoreAllData) activity.getApplication().getApplicationContext();
                       // Takes the device list from the application object rather than from
                       // jsonArrayList, and reads the name at pos before removal, so the request
                       // names the account that is about to go.
                       jsonArrayList = global.getDeviceArrayList();
                       try {
                           String user_account = jsonArrayList.get(Integer.parseInt(touchId)).getJSONArray("users").getString(pos);
                           String deviceID = jsonArrayList.get(Integer.parseInt(touchId)).getString("deviceID");
                           Log.d("delete_share_account[which]", "BUTTON_POSITIVE");
                           Log.d("delete_share_account[pos]", String.valueOf(pos));
                           Log.d("delete_share_account[userAccount]", user_account);
                           Log.d("delete_share_account[deviceID]", deviceID);

                           JSONObject jsonObject = new JSONObject();
                           jsonObject.put("userName", user_account);
                           // The request is sent before the local copy changes; an IOException
                           // from it jumps to the catch, so the account stays listed and the
                           // button is not re-enabled.
                           restapitable.api_key("share_delete", jsonObject, deviceID, global.getAccessToken());

                           global.removeShareAccount(Integer.parseInt(touchId), user_account); //將該帳號從JSON Data中刪除
                           accountData = global.getShareAccount(Integer.parseInt(touchId)); //取出當前JSON中的帳號
                           // notifyItemRemoved followed by notifyDataSetChanged rebinds every row,
                           // which renumbers the stored indexes so later taps match the shorter
                           // array.
                           notifyItemRemoved(pos);
                           notifyDataSetChanged();

                           shareListRecycleView.shareAccountDelete();

                           Button add_new_user_btn = activity.findViewById(R.id.add_new_user_btn);
                           add_new_user_btn.setEnabled(true);
                           add_new_user_btn.setBackgroundResource(R.drawable.button_login_background);
                       } catch (JSONException | IOException e) {
                           e.printStackTrace();
                       }
                       break;

                   case DialogInterface.BUTTON_NEGATIVE:
                       // No button clicked
                       jsonArrayList = ((RestoreAllData) activity.getApplication()
                               .getApplicationContext()).getDeviceArrayList();
                       // Choosing No changes nothing and only logs the current device list.
                       Log.d("delete_share_account[which]", "BUTTON_NEGATIVE");
                       Log.d("delete_share_account[pos]", String.valueOf(pos));
                       Log.d("delete_share_account[deviceArrayList]", jsonArrayList.toString());
                       break;
               }
           }
       };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure?") //訊息文字
                .setPositiveButton("Yes", dialogClickListener) //正面元件上的名稱
                .setNegativeButton("No", dialogClickListener) //負面元件上的名稱
                .show();

   }

    @Override
    public int getItemCount() {
       int Counter = 0;

        try {
            // The row count is the length of the device's "users" array, and 0 when that array is
            // missing.
            Counter = jsonArrayList.get(Integer.parseInt(touchId)).getJSONArray("users").length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Counter;
    }

    public void dataChange() {
       // Lets the owner redraw after changing the shared JSON from outside the adapter.
       notifyDataSetChanged();
    }

    private String[] fillData(JSONArray user_account) {
        // Copies each entry as a string; an entry that getString rejects leaves null in its slot.
        String[] string_arr = new String[user_account.length()];
        for(int i = 0; i < user_account.length(); i++) {
            try {
                string_arr[i] = user_account.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return string_arr;
    }

    }
