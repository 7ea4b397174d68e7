/*
 * Lists the devices for the sharing screen, one row per entry in the application's share-position
 * map held by RestoreAllData. Each bind turns the row position into an index into the caller's
 * JSON device list. It then shows the model name, a picture chosen by model, and how many accounts
 * the device is shared with. The device index is written into a TextView in the row. A tap reads
 * that number back, stores it as the share device position on the application object, and opens
 * ShareUserListActivity. The map must have an entry for every row and each value must be a valid
 * index into the list.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item-move and item-delete callbacks from ItemTouchHelperAdapter only trigger RecyclerView
 * animations, and the row count always comes from the shared map rather than from the JSON list.
 */
public class CreateDeviceShareListRecycleView extends RecyclerView.Adapter<CreateDeviceShareListRecycleView.viewHolder> implements ItemTouchHelperAdapter {
  /**
   * Caches the views of one item_shared_device row so binding does not look them up again on each
   * scroll.
   */
  public class viewHolder extends RecyclerView.ViewHolder {
    TextView ModelName_str;
    TextView Shared_message_str;
    /**
     * Holds the mapped device index as text; Ganesh parses it back on a tap, so it must contain
     * only digits.
     */
    TextView SharedDeviceID;
    ImageView Model_pic;
    LinearLayout linearLayout_item;

    public viewHolder(View itemView) {
      super(itemView);
      ModelName_str = itemView.findViewById(R.id.model_name);
      Shared_message_str = itemView.findViewById(R.id.shared_message);
      SharedDeviceID = itemView.findViewById((R.id.shareDeviceID));
      Model_pic = itemView.findViewById(R.id.model_pic);
      linearLayout_item = itemView.findViewById(R.id.item_share_device_linearlayout);
    }
  }

  private viewPagerAdapter viewPagerAdapter;
  private JSONArray jsonArray;

  private Activity activity;
  /**
   * The constructor replaces this empty list with the caller's list reference, so changes the
   * caller makes later show up on the next bind.
   */
  private ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
  private List<List<String>> arrayDeviceList;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * The application object, shared across screens; it supplies the row-to-device map and receives
   * the chosen device position.
   */
  private RestoreAllData global;

  /**
   * The cast throws ClassCastException unless the app's Application class is RestoreAllData.
   */
  CreateDeviceShareListRecycleView(Activity root, ArrayList<JSONObject> arrayList) {
    activity = root;
    jsonArrayList = arrayList;
    global = (RestoreAllData)activity.getApplication();
  }
  @NonNull
  @Override
  public CreateDeviceShareListRecycleView.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; parent is passed only so
    // the layout params are resolved.
    View v = LayoutInflater.from((parent.getContext())).inflate(R.layout.item_shared_device,parent,false);
    return(new CreateDeviceShareListRecycleView.viewHolder(v));
  }

  @Override
  public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
    try{
      // Maps a row to a device. For example, if row 0 maps to 2, row 0 shows jsonArrayList.get(2),
      // which lets the share list show a subset or a different order of the device list.
      int deviceIndex = global.getSharePositionMapToDeviceListPosition().get(position);
      JSONObject js = jsonArrayList.get(deviceIndex);

      holder.ModelName_str.setText(js.getString("modelname"));
      // A missing "modelname" or "users" key throws JSONException. That exception is caught at the
      // end and only printed, so the remaining views keep whatever a recycled row last showed.
      JSONArray sharedUsers = js.getJSONArray("users");

      // The message counts entries in "users": three entries give "Shared to 3 accounts", and an
      // empty array gives "Not Shared".
      if(sharedUsers.length() > 0){
        holder.Shared_message_str.setText("Shared to "+sharedUsers.length()+" accounts");
      }else{
        holder.Shared_message_str.setText("Not Shared");
      }

      // The device index is stored rather than the row position, so a tap identifies the device
      // even when row 1 maps to device 5.
      holder.SharedDeviceID.setText(deviceIndex+"");
      // An unlisted model name gets the default picture, as in the device list.
      switch (js.getString("modelname")) {
        case "GS-4210-8P2S":
          holder.Model_pic.setImageResource(R.drawable.gs42108p2s);
          break;
        case "WGS-4215-8P2S":
          holder.Model_pic.setImageResource(R.drawable.wgs_4215_8p2s);
          break;
        case "IGS-801M":
          holder.Model_pic.setImageResource(R.drawable.igs801m);
          break;
        case "IGS-5225-4P2S":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_4p2s);
          break;
        case "IGS-10020HPT":
          holder.Model_pic.setImageResource(R.drawable.igs10020hpt);
          break;
        case "IGS-10020MT":
          holder.Model_pic.setImageResource(R.drawable.igs10020mt);
          break;
        case "IGS-20160HPT":
          holder.Model_pic.setImageResource(R.drawable.igs_20160hpt);
          break;
        case "GS-4210-16P2S":
          holder.Model_pic.setImageResource(R.drawable.gs421016p2s);
          break;
        case "GS-4210-24P4C":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24p4c);
          break;
        case "GS-4210-24PL4C":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
          break;
        case "GS-6320-24UP2T2XV":
          holder.Model_pic.setImageResource(R.drawable.gs_6320_24up2t2xv);
          break;
        case "IGS-6325-8UP2S2X":
          holder.Model_pic.setImageResource(R.drawable.igs_6325_8up2s2x);
          break;
        case "GS-4210-24T2S":
          holder.Model_pic.setImageResource(R.drawable.gs421024t2s);
          break;
        case "GS-4210-16T2S":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_16t2s);
          break;
        case "VR-100":
          holder.Model_pic.setImageResource(R.drawable.vr100);
          break;
        case "GS-4210-24T4S":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24t4s);
          break;
        case "GS-4210-24T4SR":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24t4sr);
          break;
        case "GS-5220-24UPL4XV":
          holder.Model_pic.setImageResource(R.drawable.gs_5220_24upl4xv_v3);
          break;
        case "GS-5220-24UPL4XVR":
          holder.Model_pic.setImageResource(R.drawable.gs_5220_24upl4xvr_v3);
          break;
        case "MGSW-28240F":
          holder.Model_pic.setImageResource(R.drawable.mgsw_28240f_v3);
          break;
        case "WGS-4215-8T2S":
          holder.Model_pic.setImageResource(R.drawable.wgs_4215_8t2s);
          break;
        case "GS-4210-48P4S":
          holder.Model_pic.setImageResource(R.drawable.box_gs_4210_48p4sv2);
          break;
        case "GS-4210-48T4S":
          holder.Model_pic.setImageResource(R.drawable.box_gs_4210_48t4sv2);
          break;
        case "GS-6320-8P2X":
          holder.Model_pic.setImageResource(R.drawable.box_gs_6320_8p2x);
          break;
        case "VR-300":
          holder.Model_pic.setImageResource(R.drawable.box_vr_300);
          break;
        case "VR-300P":
          holder.Model_pic.setImageResource(R.drawable.box_vr_300p);
          break;
        case "VR-300PW5":
          holder.Model_pic.setImageResource(R.drawable.box_vr_300pw5);
          break;
        case "VR-300PW6A":
          holder.Model_pic.setImageResource(R.drawable.box_vr_300pw6a);
          break;
        case "VR-300W5":
          holder.Model_pic.setImageResource(R.drawable.box_vr_300w5);
          break;
        case "VR-300W6A":
          holder.Model_pic.setImageResource(R.drawable.box_vr_300w6a);
          break;
        case "IGS-20040MT":
          holder.Model_pic.setImageResource(R.drawable.igs_20040mt_v2);
          break;
        case "GS-4210-8HP2S":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_8hp2s);
          break;
        case "GS-4210-8P2T2S":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_8p2t2s_v2);
          break;
        case "GS-4210-16UP4C":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_16up4c_v2);
          break;
        case "GS-4210-24HP2C":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24hp2c);
          break;
        case "GS-4210-24UP4C":
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24up4c_v2);
          break;
        case "IGS-4215-4P4T2S":
          holder.Model_pic.setImageResource(R.drawable.igs_4215_4p4t2s);
          break;
        case "IGS-4215-4P4T":
          holder.Model_pic.setImageResource(R.drawable.igs_4215_4p4t);
          break;
        case "IGS-4215-8P2T2S":
          holder.Model_pic.setImageResource(R.drawable.igs_4215_8p2t2s);
          break;
        case "IGS-5225-4T2S":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_4t2s_v2);
          break;
        case "IGS-5225-8P2S2X":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_8p2s2x);
          break;
        case "IGS-5225-8P2T2S":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_8p2t2s_v3);
          break;
        case "IGS-6325-20T4C4X":
          holder.Model_pic.setImageResource(R.drawable.igs_6325_20t4c4x);
          break;
        case "IGS-5225-8P4S":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_8p4s_v4);
          break;
        case "GSD-1002M":
          holder.Model_pic.setImageResource(R.drawable.gsd_1002m_v2);
          break;
        case "MGSD-10080F":
          holder.Model_pic.setImageResource(R.drawable.mgsd_10080f_v2);
          break;
        case "IGS-5225-8T2S2X":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_8t2s2x_v3);
          break;
        case "WGS-4215-8T":
          holder.Model_pic.setImageResource(R.drawable.wgs_4215_8t);
          break;
        case "WGS-4215-8HP2S":
          holder.Model_pic.setImageResource(R.drawable.wgs_4215_8hp2s);
          break;
        case "WGS-4215-16P2S":
          holder.Model_pic.setImageResource(R.drawable.wgs_4215_16p2s);
          break;
        case "WGS-5225-8UP2SV":
          holder.Model_pic.setImageResource(R.drawable.wgs_5225_8up2sv);
          break;
        case "IGS-6325-24P4X":
          holder.Model_pic.setImageResource(R.drawable.igs_6325_24p4x);
          break;
        case "IGS-5225-8P2T4S":
          holder.Model_pic.setImageResource(R.drawable.igs_5225_8p2t4s);
          break;
        case "WGS-804HPT":
          holder.Model_pic.setImageResource(R.drawable.wgs_804hpt);
          break;
        default:
          holder.Model_pic.setImageResource(R.drawable.gs_4210_24pl4c);
          break;
      }
      holder.linearLayout_item.setOnClickListener(new View.OnClickListener() { //linearLayout_item represents the whole item

        @Override
        public void onClick(View v) {
          // The clicked view is the row layout, so Ganesh finds the index TextView among its
          // children.
          CreateDeviceShareListRecycleView.this.Ganesh(v);
        }
      });

    }catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    // The number of rows is the size of the shared map, not of jsonArrayList, so devices without a
    // map entry are not listed.
    return global.getSharePositionMapToDeviceListPosition().size();
  }

  @Override
  public void onItemMove(int fromPosition, int toPosition) {
    // Only animates the move; neither the map nor the list is reordered here.
    notifyItemMoved(fromPosition,toPosition);
  }

  @Override
  public void onItemDelete(int position) {
    // Only animates the removal; neither the map nor the list loses the entry here.
    notifyItemRemoved(position);
  }

  /**
   * Reads the device index from the tapped row and stores it on the application object before
   * starting ShareUserListActivity, so the position is already set when that screen opens. Text
   * that is not a number makes parseInt throw NumberFormatException.
   */
  public void Ganesh(View view){
    TextView sharedDevicePosition_textview = view.findViewById(R.id.shareDeviceID);
    global.setShareDevicePosition(Integer.parseInt(sharedDevicePosition_textview.getText().toString()));
    Intent intent = new Intent(activity,ShareUserListActivity.class);
    activity.startActivity(intent);
  }
}
