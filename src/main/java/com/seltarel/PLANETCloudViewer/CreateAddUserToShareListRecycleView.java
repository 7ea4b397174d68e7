/*
 * A one-row RecyclerView adapter for sharing the device at index touch_id. The row shows the
 * device's picture, its model name, how many accounts it is already shared with, and a nested list
 * of candidate accounts. That list is built by comparing the device's "users" array with the
 * global quick-add list. Tapping the add button calls addNewShareAccount, which checks the typed
 * email, enforces a limit of five shared accounts, sends the request through restApiTable and
 * returns a status from 0 to 3. The click handler turns that status into finishing the activity or
 * showing an error dialog, and hasBeenTrigger blocks a second request while one is being handled.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAddUserToShareListRecycleView extends RecyclerView.Adapter<CreateAddUserToShareListRecycleView.viewHolder> implements ItemTouchHelperAdapter
{
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    private Activity activity;
    /**
     * A decimal string index, parsed on every use. onBindViewHolder reads this index from
     * jsonArrayList for display, while addNewShareAccount reads it from the global device list, so
     * the two lists must agree at this index.
     */
    private String touch_id;
    /**
     * Re-entry guard for the add button. It is reset to false after a failed attempt and left true
     * after a success, because the activity is finishing by then.
     */
    private Boolean hasBeenTrigger;

    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    private ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();

    CreateAddUserToShareListRecycleView(Activity activity, ArrayList<JSONObject> jsonArrayList, String touch_id)
    {
        this.activity = activity;
        this.jsonArrayList = jsonArrayList;
        this.touch_id = touch_id;
        hasBeenTrigger = false;
    }

    @Override
    public CreateAddUserToShareListRecycleView.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_add_detail,parent,false);
        return new CreateAddUserToShareListRecycleView.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreateAddUserToShareListRecycleView.viewHolder holder, int position)
    {
        // The application must be RestoreAllData for this cast to succeed.
        RestoreAllData global = (RestoreAllData) activity.getApplication().getApplicationContext();
        // call the global variable array list of quick add user
        ArrayList<String> global_array = global.getUserQuickAddList();

        int picType;        				// model picture type
        String modelName;

        // users to show in the quick add list
        ArrayList<String> quick_add_array = new ArrayList<>();

        // Starts as an empty array so it is never null, then gets replaced by the device's "users"
        // array.
        JSONArray userArr = new JSONArray();  // shared users
        try
        {
            // The position argument is ignored: the single row always shows the touch_id device.
            // If "users" or "modelname" is missing, the JSONException skips the rest of the
            // binding, leaving the row unfilled.
            JSONObject data = this.jsonArrayList.get(Integer.parseInt(touch_id));
            userArr = data.getJSONArray("users");
            // First pass: keeps the shared users that are not in the quick-add list.
            for (int i = 0; i < userArr.length(); i++)
            {
                String username = userArr.getString(i);
                Boolean flag = true;

                // perform the process like user quick add
                for (int j = 0; j < global_array.size(); j++)
                {
                    String quickadduser = global_array.get(j);
                    if (quickadduser.equals(username))
                        flag = false;
                    // The quick add user is the same as shared user
                }

                // The quick add user isn't the same as shared user
                if (flag)
                    quick_add_array.add(username);
            }

            // Second pass: keeps the quick-add users not already shared. For example, users [a, b]
            // and quick-add [b, c] give [a, c], with shared-only names first. Duplicates within
            // either source are kept.
            for (int j = 0; j < global_array.size(); j++)
            {
                String quickadduser = global_array.get(j);

                // perform the process like user already share
                Boolean flag = true;
                for (int i = 0; i < userArr.length(); i++)
                {
                    String username = userArr.getString(i);
                    // The already shared user is the same as quick add user
                    if (quickadduser.equals(username))
                        flag = false;
                }

                // The already shared user isn't the same as quick add user
                if (flag)
                    quick_add_array.add(global_array.get(j));
            }

            // get the picture type of model
            modelName = data.getString("modelname");

            // record the model name that which type
            switch (modelName)
            {
                // Maps the model string to a picture index, which the second switch turns into a
                // drawable.
                case "GS-4210-24T2S":
                    picType = 0;
                    break;

                case "GS-4210-16T2S":
                    picType = 1;
                    break;

                case "GS-4210-8P2S":
                    picType = 2;
                    break;

                case "GS-4210-24PL4C":
                    picType = 3;
                    break;

                case "GS-4210-24P4C":
                    picType = 4;
                    break;

                case "GS-4210-16P2S":
                    picType = 5;
                    break;

                case "IGS-10020HPT":
                    picType = 6;
                    break;

                case "IGS-10020MT":
                    picType = 7;
                    break;

                case "IGS-20040MT":
                    picType = 8;
                    break;

                case "IGS-20160HPT":
                    picType = 9;
                    break;

                case "IGS-5225-4P2S":
                    picType = 10;
                    break;

                case "VR-100":
                    picType = 11;
                    break;

                default:
                    // Any unknown model gets -1, which falls to the default drawable below.
                    picType = -1;
                    break;
            }

            switch (picType)
            {
                case 0:
                    holder.model_pic.setImageResource(R.drawable.gs421024t2s);
                    break;

                case 1:
                    holder.model_pic.setImageResource(R.drawable.gs_4210_16t2s);
                    break;

                case 2:
                    holder.model_pic.setImageResource(R.drawable.gs42108p2s);
                    break;

                case 3:
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
                    break;

                case 4:
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24p4c);
                    break;

                case 5:
                    holder.model_pic.setImageResource(R.drawable.gs421016p2s);
                    break;

                case 6:
                    holder.model_pic.setImageResource(R.drawable.igs10020hpt);
                    break;

                case 7:
                    holder.model_pic.setImageResource(R.drawable.igs10020mt);
                    break;

                case 8:
                    holder.model_pic.setImageResource(R.drawable.igs_20040mt_v2);
                    break;

                case 9:
                    holder.model_pic.setImageResource(R.drawable.igs_20160hpt);
                    break;

                case 10:
                    holder.model_pic.setImageResource(R.drawable.igs_5225_4p2s);
                    break;

                case 11:
                    holder.model_pic.setImageResource(R.drawable.vr100);
                    break;

                default:
                    // The fallback picture is the same one used for picType 3.
                    holder.model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
                    break;
            }

            holder.model_name.setText(data.getString("modelname"));
            // With three users the message reads "Shared to 3 accounts"; an empty array gives "Not
            // Shared".
            if (data.getJSONArray("users").length() > 0)
            {
                int share_count = data.getJSONArray("users").length();
                holder.shared_message.setText("Shared to " + share_count + " accounts");
            }
            else
            {
                holder.shared_message.setText("Not Shared");
            }

            // add new user to the selected device to share
            holder.add_new_share_user.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View clickedView)
                {
                    // Ignores taps while a request is in progress, so one tap sends at most one
                    // share request.
                    if(!hasBeenTrigger)
                    {
                        hasBeenTrigger = true;

                        // Starts showing the dialog (progress bar)
                        if (!activity.isFinishing())
                        {
                            ShareAddActivity.mProgressDialog.show();
                        }
                        ShareAddActivity.mProgressDialog.setContentView(R.layout.custom_dailog);
                        Objects.requireNonNull(ShareAddActivity.mProgressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

                        // Runs the whole share request synchronously, so the result is known
                        // before the error dialog is built.
                        int status = addNewShareAccount(clickedView);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.custom_alertdailog, null);
                        dialogBuilder.setView(dialogView);

                        TextView error_message = dialogView.findViewById(R.id.error_message);

                        // This dialog uses the custom_alertdailog layout and serves statuses 1 and
                        // 2; its button dismisses it.
                        AlertDialog alertDialog = dialogBuilder.create();

                        Button btn = dialogView.findViewById(R.id.error_btn);
                        btn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                alertDialog.dismiss();
                                alertDialog.cancel();
                            }
                        });

                        switch (status)
                        {
                            // On success the progress dialog is closed and the activity finishes,
                            // so hasBeenTrigger is never reset.
                            case 0:
                                Log.d("addNewShareAccount", "add successful !!!");
                                ShareAddActivity.mProgressDialog.dismiss();
                                activity.finish();
                                break;
                            // Shows the custom dialog with error_message left at its layout text.
                            case 1:
                                Log.d("addNewShareAccount", "add failed !!!");
                                if (!activity.isFinishing())
                                {
                                    alertDialog.show();
                                }
                                ShareAddActivity.mProgressDialog.dismiss();
                                hasBeenTrigger = false;
                                break;
                            // Returned when the device already has five or more shared users.
                            case 2:
                                Log.d("addNewShareAccount", "already share to five accounts !!!");
                                error_message.setText("Already share to five accounts !!!");
                                if (!activity.isFinishing())
                                {
                                    alertDialog.show();
                                }
                                ShareAddActivity.mProgressDialog.dismiss();
                                hasBeenTrigger = false;
                                break;
                            // Returned after a JSON or I/O failure. It uses a separate plain
                            // dialog whose Close button only closes it.
                            case 3:
                                Log.d("addNewShareAccount", "function error !!!");
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(activity);
                                builder.setTitle("Error")
                                        .setMessage("Function error !")
                                        .setPositiveButton("Close", new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int whichButton)
                                            {

                                            }
                                        })
                                        .show();
                                ShareAddActivity.mProgressDialog.dismiss();
                                hasBeenTrigger = false;
                                break;
                        }
                    }
                }
            });

            // setting the recyclerview and size and parms
            ViewGroup.LayoutParams parms = holder.quick_Add_List.getLayoutParams();
            // Reserves 75 dp per candidate account so the nested list shows every entry; for
            // example, 4 entries give 300 dp.
            parms.height = quick_add_array.size() * 75;
            Log.d("CreateDeviceDetail", "parms.height: " + parms.height);

            // convert the parms.height to pixel type
            parms.height = (int) API_Convert_Dp2Pixel.convertDpToPixel(parms.height, this.activity);
            Log.d("Convert", "parms.height: " + parms.height);

            holder.quick_Add_List.setLayoutParams(parms);
            // The nested adapter receives this adapter along with the candidate names.
            RecyclerViewAdapterAdd adapterAdd = new RecyclerViewAdapterAdd(this.activity, this, quick_add_array);
            RecyclerView.LayoutManager lmAdd = new LinearLayoutManager(this.activity);
            holder.quick_Add_List.setLayoutManager(lmAdd);
            holder.quick_Add_List.setAdapter(adapterAdd);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shares the device at touch_id with the address typed on the screen. It returns 0 on success,
     * 1 when the address is invalid or the server does not confirm, 2 when the five-account limit
     * is reached, and 3 after a JSON or I/O exception.
     */
    public int addNewShareAccount(View view)
    {
        // Reads the address from the activity's layout rather than from the view holder's field.
        EditText addedAccout_ET = activity.findViewById(R.id.added_user_accout);
        String addedAccount = addedAccout_ET.getText().toString();
        restApiTable api = new restApiTable();
        RestoreAllData global = (RestoreAllData)this.activity.getApplication().getApplicationContext();

        // use public function to check account is email format
        if (global.isEmailValid(addedAccount))
        {
            ArrayList<JSONObject> deviceArr;						// full resource device array
            String device_ID;

            deviceArr = global.getDeviceArrayList();
            try
            {
                // a device can be shared to at most five accounts
                JSONObject device = deviceArr.get(Integer.parseInt(touch_id));
                // The count comes from the global device list rather than from jsonArrayList.
                int sharedUserCount = device.getJSONArray("users").length();

                // Up to four existing users allow one more share, so five is the maximum.
                if (sharedUserCount < 5)
                {
                    device_ID = deviceArr.get(Integer.parseInt(touch_id)).getString("deviceID");
                    JSONObject body = new JSONObject();
                    body.put("userName", addedAccount);

                    // restAPI add the new share account
                    String shareResult = api.api_key("share_device", body, device_ID, global.getAccessToken());
                    Log.d("shareResult", shareResult);

                    // A reply exactly three characters long counts as failure without any parsing.
                    if (shareResult.length() == 3)
                        return 1;
                    // Any other reply is parsed as JSON. A reply that is not JSON, or has no
                    // "message" field, ends in the catch and returns 3.
                    shareResult = new JSONObject(shareResult).getString("message");
                    if (shareResult.equals("ok"))
                    {
                        // Records the new user in the global device list, so later share counts
                        // include it.
                        global.addNewShareAccount(Integer.parseInt(touch_id), addedAccount);
                        return 0;
                    }
                    else
                        return 1;
                }
                else
                {
                    return 2;
                }
            }
            catch (JSONException | IOException e)
            {
                e.printStackTrace();
            }
            // Reached only after an exception in the try block.
            return 3;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Only notifies the RecyclerView; jsonArrayList keeps its order.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition)
    {
        notifyItemMoved(fromPosition,toPosition);
    }

    @Override
    public void onItemDelete(int position)
    {
        notifyItemRemoved(position);
    }

    public void applyBtnOnClick()
    {
    }

    /**
     * The adapter always has exactly one row, the touch_id device.
     */
    @Override
    public int getItemCount()
    {
        return 1;
    }

    /**
     * Looks up each child of the list_add_detail row once, so binding does not search the view
     * tree again.
     */
    public class viewHolder extends RecyclerView.ViewHolder
    {
        TextView model_name;
        TextView shared_message;
        Button add_new_share_user;
        EditText added_user_accout;
        ImageView model_pic;

        RecyclerView quick_Add_List;

        public viewHolder(View itemView)
        {
            super(itemView);

            quick_Add_List = itemView.findViewById(R.id.quick_Add_List);
            model_name = itemView.findViewById(R.id.model_name);
            shared_message = itemView.findViewById(R.id.shared_message);
            add_new_share_user = itemView.findViewById(R.id.add_new_share_user);
            added_user_accout = itemView.findViewById(R.id.added_user_accout);
            model_pic = itemView.findViewById(R.id.model_pic);
        }
    }
}
