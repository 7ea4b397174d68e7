/*
 * Draws one switch front panel whose port images follow the device JSON. The constructor and
 * onChange store the device detail and cache its interface, PoE and ONVIF sections through
 * dataUpdate, and getItemViewType turns the model name and port layout into a view type.
 * onCreateViewHolder inflates the panel, counts the ports by type and fills the adapter-level
 * resource-ID lists. onBindViewHolder resolves those IDs into ImageViews and picks a drawable for
 * each port from its link, admin and PoE state. The counts, start offsets and ID lists are written
 * only in onCreateViewHolder and read in onBindViewHolder, so each bind relies on the create that
 * ran before it, and a tap on toPart2 selects the second tab of the supplied TabLayout.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 表示UI畫面更新的class
// RecyclerView是Android提供 能夠同時顯示大量資料集的其中一種容器
// 善用RecyclerView，可在有限記憶體空間內，成為能夠顯示無限資料量的容器視圖
// RecyclerView有胡多物件，包含：
// RecyclerView.ViewHolder
// 繼承自這個抽象類別的話便能打造一個檢視視圖
// RecyclerView.LayoutManager
// 負責配置檢視視圖
// RecyclerView.Adapter
// 負責管理資料集，並建立RecyclerView.ViewHolder
// RecyclerView.ItemDecoration
// 裝飾檢視視圖，例如：分隔線、陰影等等


public class RecyclerViewAdapterPartOneLayout extends RecyclerView.Adapter<RecyclerViewAdapterPartOneLayout.MyViewHolder> {
    /**
     * Button of the most recently inflated panel, reassigned on each onCreateViewHolder; its
     * listener changes tabs instead of changing this view.
     */
    ImageButton toPart2;

    private boolean clicked = false;
    private Handler clickHandler = null;

    Context mContext;

    /**
     * Full device JSON, read for its modelname and its data section; onChange replaces it.
     */
    private JSONObject device_detail;
    private ArrayList<String> portLinkStatus;

    /**
     * Sections of device_detail's data object cached by dataUpdate, each set to null when its key
     * is absent. interface_data also feeds getItemViewType, so it has to be refreshed before
     * RecyclerView asks for the view type.
     */
    private JSONObject interface_data;
    private JSONObject onvif_data;
    private JSONObject poe_data;

    private RestoreAllData global;

    private Activity activity;


    // 記錄每個頁面有load的圖片
    // ImageView表示與繼承自View物件的檢視視圖
    // 因為圖片屬於靜止圖畫，否則是GifImageView或其他繼承自ImageView的物件
    // 主要用於圖片的管理
    private List<Integer> tpImageViewsID = new ArrayList<>();
    /**
     * The SFP list holds one cage ID per SFP port. The combo list holds the copper IDs of the
     * combo ports first and then their SFP IDs, so it is twice combo_cnt long.
     */
    private List<Integer> sfpImageViewsID = new ArrayList<>();
    private List<Integer> comboImageViewsID = new ArrayList<>();

    /**
     * Per-type port counts taken from data.interface.port_type, where code 0 counts as TP, 1 as
     * SFP and 2 as combo; all are zeroed and recounted on each onCreateViewHolder.
     */
    private int port_cnt = 0;
    private int tp_cnt = 0;
    private int sfp_cnt = 0;
    private int combo_cnt = 0;

    /**
     * Zero-based index of the first port in each group, and port i belongs to a group when start
     * <= i < start + count. The model switch sets sfpPortStart and, for the listed models, sets
     * tpPortStart to 0; comboPortStart stays 0.
     */
    private int tpPortStart = 0;
    private int sfpPortStart = 0;
    private int comboPortStart = 0;

    /**
     * Tab bar of the hosting screen; a toPart2 click selects its tab at index 1.
     */
    TabLayout tabLayout;

    // ViewHolder只負責顯示，不負責管理
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // 管理每個頁面所用scrollView而load的圖片
        List<ImageView> ImageViewsTP = new ArrayList<>();
        /**
         * Views are added in the same order as the ID lists, so ImageViewsTP.get(k) is the view
         * for port tpPortStart + k and ImageViewsCOMBO follows the copper-then-SFP order.
         */
        List<ImageView> ImageViewsSFP = new ArrayList<>();
        List<ImageView> ImageViewsCOMBO = new ArrayList<>();

        /**
         * Lists of a new holder start empty, so the clear calls leave them empty, and the loops
         * add exactly one entry per ID so list positions match ID positions.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageViewsTP.clear();
            ImageViewsSFP.clear();
            ImageViewsCOMBO.clear();

            Log.d("RecyclerViewAdapterToPort24Layout", "tpImageViewsID.size():" + tpImageViewsID.size());
            Log.d("RecyclerViewAdapterToPort24Layout", "sfpImageViewsID.size():" + sfpImageViewsID.size());
            Log.d("RecyclerViewAdapterToPort24Layout", "comboImageViewsID.size():" + comboImageViewsID.size());

            // 這個循環設定了TPPort的圖片
            for(int i=0;i<tpImageViewsID.size();i++) {
                Log.d("RecyclerViewAdapterToPort24Layout", "resID:" + tpImageViewsID.get(i));
                // 尋找View層中具有相對應id的資源時，要使用findViewById，並要給參數資源ID
                ImageViewsTP.add(itemView.findViewById(tpImageViewsID.get(i)));
            }

            // 這個循環設定了SFPPort的圖片
            for(int i=0;i<sfpImageViewsID.size();i++) {
                ImageViewsSFP.add(itemView.findViewById(sfpImageViewsID.get(i)));
            }

            // 這個循環設定了COMBOPort的圖片
            for(int i=0;i<comboImageViewsID.size();i++){
                ImageViewsCOMBO.add(itemView.findViewById(comboImageViewsID.get(i)));
            }
        }
    }


    /**
     * dataUpdate runs before the constructor returns, so interface_data is filled by the time
     * RecyclerView first calls getItemViewType.
     */
    public RecyclerViewAdapterPartOneLayout(Context mContext, JSONObject device_detail, ArrayList<String> portLinkStatus,  TabLayout tabLayout) {
        this.mContext = mContext;
        this.device_detail = device_detail;
        this.portLinkStatus = portLinkStatus;
        this.tabLayout = tabLayout;
        dataUpdate(device_detail);
    }

    // onCreateViewHolder是每當列表畫面滾動過的時候所被呼叫
    // 會幫助producing view去執行xml裡面的佈局
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 生成介面
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_24tp,parent,false);
        // The holder is built before the ID lists below are cleared and refilled, so its
        // constructor sees the lists left by the previous call. onBindViewHolder looks the views
        // up again from the current lists, in place of those.
        MyViewHolder myViewHolder = new MyViewHolder(view);

        // The layout must contain R.id.toPart2 for the listener setup below to work.
        toPart2 = view.findViewById(R.id.toPart2);


        // 設定跳轉到Part2(TPPort機器圖片點擊事件)
        toPart2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try{
                    Log.d("setOnClickListener", "Onclick trigger!");
                    // 設定RecyclerView和Fragment是透過TabLayout進行配適
                    tabLayout.getTabAt(1).select();

                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


        // Zeroed first so a second create does not add onto the totals of the first.
        port_cnt = 0;
        tp_cnt = 0;
        sfp_cnt = 0;
        combo_cnt = 0;

        // Stays at its initial value when the key is missing or unreadable, which sends the model
        // switch below to its default branch.
        String modelname="";

        // 從裝置詳細檔抓取modelname
        if(device_detail!=null) {
            if (device_detail.has("modelname")) {
                try {
                    modelname = device_detail.getString("modelname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // 從裝置詳細檔抓取Data部分
        JSONObject data = null;
        JSONArray port_type = null;
        // A missing data or interface key leaves port_cnt at 0 and port_type null, so nothing is
        // counted and every ID list below stays empty.
        if (device_detail != null) {
            if (device_detail.has("data")) {
                try {
                    data = device_detail.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 從Data部分抓取interface的資料部分
            if (data != null) {
                if (data.has("interface")) {
                    try {
                        JSONObject interface_data = data.getJSONObject("interface");
                        Log.d("interface_data", interface_data.toString());

                        // port_number bounds the counting loop, and port_type holds one type code
                        // per port.
                        if (interface_data.has("port_number")) {
                            port_cnt = interface_data.getInt("port_number");
                        }

                        if (interface_data.has("port_type")) {
                            port_type = interface_data.getJSONArray("port_type");
                            Log.d("port_type", port_type.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 判別每個PortType的數量
        for (int i = 0; i < port_cnt; i++) {
            try {
                // Example: port_number 4 with port_type [0,0,1,2] gives tp_cnt 2, sfp_cnt 1 and
                // combo_cnt 1. An index past the end of port_type throws JSONException, caught per
                // index, so later indexes are still tried; codes other than 0, 1 and 2 are not
                // counted.
                if(port_type != null) {
                    if (port_type.getInt(i) == 0) {
                        tp_cnt++;
                    }
                    if (port_type.getInt(i) == 1) {
                        sfp_cnt++;
                    }
                    if (port_type.getInt(i) == 2) {
                        combo_cnt++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 將layout設定其type
        switch (modelname) {
            // The two listed models put the SFP group at index 48, that is ports 49 onward; every
            // other model name uses index 8, that is port 9 onward.
            case "GS-4210-48T4S":
            case "GS-4210-48P4S":
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24tp, parent, false);
                sfpPortStart = 48;
                tpPortStart = 0;
                break;
            default:
                Log.d("CreateDeviceDetail", "Unknown\n");
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24tp, parent, false);
                sfpPortStart = 8;
                break;
        }

        // Cleared so each create rebuilds the lists for the current device; onBindViewHolder reads
        // whatever this create leaves in them.
        tpImageViewsID.clear();
        sfpImageViewsID.clear();
        comboImageViewsID.clear();


        // 將TPPort所在View結構中的圖片放入List
        if (tp_cnt != 0) {
            // Adds 24 IDs whenever any TP port exists, regardless of tp_cnt: with tpPortStart 0
            // the names run from port1_pic to port24_pic. Binding reaches only the first tp_cnt of
            // them.
            for (int i = tpPortStart; i < tpPortStart + 24; i++) {
                int resID = mContext.getResources().getIdentifier("port" + (i + 1) + "_pic", "id", mContext.getPackageName());
                Log.d("RecyclerViewAdapterToPort24Layout", "resID:" + resID);
                tpImageViewsID.add(resID);
            }
        }

        // 將SFPPort所在View結構中的圖片放入List
        if (sfp_cnt != 0) {
            // Names count up from sfpPortStart + 1; for example, sfpPortStart 8 and sfp_cnt 2 give
            // port9_pic_sfp and port10_pic_sfp at list positions 0 and 1.
            for (int i = sfpPortStart; i < sfpPortStart + sfp_cnt; i++) {
                // getResources()是獲取加載在App上面的所有資源
                // getIdentifier()可以像id中獲取指定ID的值，若無則是回傳0(例如：沒有引入這個檔案、包跟包案名、檔案名稱都沒有正確諮訊等等)
                int resID = mContext.getResources().getIdentifier("port" + (i + 1) + "_pic_sfp", "id", mContext.getPackageName());
                sfpImageViewsID.add(resID);
            }
        }

        // 將混合Port所在View結構中的圖片放入List
        if (combo_cnt != 0) {
            // Copper IDs are added first and SFP IDs second. With combo_cnt 2 the list becomes
            // port1_pic, port2_pic, port1_pic_sfp, port2_pic_sfp, so binding finds a port's SFP
            // view at index + combo_cnt.
            for (int i = comboPortStart; i < comboPortStart + combo_cnt; i++) {
                int resID = mContext.getResources().getIdentifier("port" + (i + 1) + "_pic", "id", mContext.getPackageName());
                comboImageViewsID.add(resID);
            }
            for (int i = comboPortStart; i < comboPortStart + combo_cnt; i++) {
                int resID = mContext.getResources().getIdentifier("port" + (i + 1) + "_pic_sfp", "id", mContext.getPackageName());
                comboImageViewsID.add(resID);
            }
        }

        // The holder's view lists are rebuilt at bind time from the lists just filled.
        return myViewHolder;
    }




    // 事實上這個方法是用與更新頁面詳細訊息
    // 每次onCreateViewHolder論循完畢後便會執行這裡
    // 這裡可以方便好寫把Model和View作結合
    // onBindViewHolder會重複利用View，並更新其中的內容
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each value stays null or 0 when its key is absent, and a null array makes every status
        // condition that uses it false below.
        JSONArray status = null;
        JSONArray port_admin = null;
        JSONArray fiber = null;
        int port_number = 0;

        JSONArray poe_status = null;

        try {
            // getJSONObject throws when data is missing, which ends the bind through the catch
            // below. device_detail is used here without a null check, so binding requires it to be
            // set.
            JSONObject data = device_detail.getJSONObject("data");
            JSONObject interface_data = null;
            JSONObject poe_data = null;

            // info
            if (data.has("services")) {
                data.getJSONObject("services");
            }

            if (data.has("lldp")) {
                data.getJSONObject("lldp");
            }

            if (data.has("ip")) {
                data.getJSONObject("ip");
            }

            // interface和poe_data
            if (data.has("interface")) {
                // Once interface exists, status, port_admin, port_number and fiber are all read
                // with throwing getters, so if any one of them is missing the whole bind returns
                // early.
                interface_data = data.getJSONObject("interface");
                status = interface_data.getJSONArray("status");
                port_admin = interface_data.getJSONArray("port_admin");
                port_number = interface_data.getInt("port_number");
                fiber = interface_data.getJSONArray("fiber");
            }

            // PoE is optional at both levels: with no poe object or no poe_status array,
            // poe_status stays null and no port is shown as PoE.
            if (data.has("poe")) {
                poe_data = data.getJSONObject("poe");
                if (poe_data.has("poe_status")) {
                    poe_status = poe_data.getJSONArray("poe_status");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here keeps the images from the last bind that got this far.
            return;
        }

        Log.d("RecyclerViewAdapterToPort24Layout", "tpImageViewsID.size():" + tpImageViewsID.size());
        Log.d("RecyclerViewAdapterToPort24Layout", "sfpImageViewsID.size():" + sfpImageViewsID.size());
        Log.d("RecyclerViewAdapterToPort24Layout", "comboImageViewsID.size():" + comboImageViewsID.size());

        // The holder's views are looked up again from the current ID lists on every bind.
        holder.ImageViewsTP.clear();
        holder.ImageViewsSFP.clear();
        holder.ImageViewsCOMBO.clear();
        for(int i=0;i<tpImageViewsID.size();i++) {
            Log.d("RecyclerViewAdapterToPort24Layout", "resID:" + tpImageViewsID.get(i));
            // 尋找View層中具有相對應id的資源時，要使用findViewById，並要給參數資源ID
            holder.ImageViewsTP.add(holder.itemView.findViewById(tpImageViewsID.get(i)));
        }

        // 這個循環設定了SFPPort的圖片
        for(int i=0;i<sfpImageViewsID.size();i++) {
            holder.ImageViewsSFP.add(holder.itemView.findViewById(sfpImageViewsID.get(i)));
        }

        // 這個循環設定了COMBOPort的圖片
        for(int i=0;i<comboImageViewsID.size();i++){
            holder.ImageViewsCOMBO.add(holder.itemView.findViewById(comboImageViewsID.get(i)));
        }

        Log.d("port_status", String.valueOf(status));

        // Only indexes 0 to 23 are visited, so a group whose start is 24 or more, such as
        // sfpPortStart 48, gets no images set in this loop.
        for (int i = 0; i < 24; i++) {

            // The chain below is checked in order and the first match wins: PoE, then combo
            // disabled, up and down, then SFP disabled, up and down, then TP disabled and TP up,
            // else this portDown default. A disabled port whose PoE status is 1 therefore shows as
            // PoE, and an SFP-range port with port_admin 1 and status 0 becomes sfpPortDown.
            String current_port_status = "portDown";

            // 單一Port出錯時只略過該Port，繼續處理下一個
            try {
                // 判斷Port的狀態
                if (poe_status != null && poe_status.getInt(i) == 1) {
                    current_port_status = "portPoE";
                } else if (port_admin != null && port_admin.getInt(i) == 0 && i >= comboPortStart && i < comboPortStart + combo_cnt && combo_cnt != 0) {
                    current_port_status = "comboPortDisable";
                } else if (status != null && status.getInt(i) == 1 && i >= comboPortStart && i < comboPortStart + combo_cnt && combo_cnt != 0) {
                    current_port_status = "comboPortUp";
                } else if (status != null && status.getInt(i) == 0 && i >= comboPortStart && i < comboPortStart + combo_cnt && combo_cnt != 0) {
                    current_port_status = "comboPortDown";
                } else if (port_admin != null && port_admin.getInt(i) == 0 && i >= sfpPortStart && i < sfpPortStart + sfp_cnt && sfp_cnt != 0) {
                    current_port_status = "sfpPortDisable";
                } else if (status != null && status.getInt(i) == 1 && i >= sfpPortStart && i < sfpPortStart + sfp_cnt && sfp_cnt != 0) {
                    current_port_status = "sfpPortUp";
                } else if (status != null && status.getInt(i) == 0 && i >= sfpPortStart && i < sfpPortStart + sfp_cnt && sfp_cnt != 0) {
                    current_port_status = "sfpPortDown";
                } else if (port_admin != null && port_admin.getInt(i) == 0) {
                    current_port_status = "portDisable";
                } else if (status != null && status.getInt(i) == 1) {
                    current_port_status = "portUp";
                }


                Log.d("RecycleViewAdapterToPort24Layout", current_port_status);

                // 跑Port的循環，依據當前Port的類別和狀態設定圖片
                if (i >= tpPortStart && i < tpPortStart + tp_cnt && tp_cnt != 0) {
                    // 若是TP類別的話
                    int index = i - tpPortStart;
                    // index maps port i to its slot, so i 5 with tpPortStart 0 uses slot 5. With
                    // more than 16 ports, even indexes get the down drawables and odd ones the top
                    // drawables (index 0 port_down, index 1 port_top); with 16 or fewer every port
                    // uses the down variant.
                    if (port_number > 16) {
                        // A status string set by the combo or SFP branches matches no case here
                        // and falls to the default, so such a port shows the plain port image.
                        switch (current_port_status) {
                            case "portDown":
                            default:
                                if (i % 2 == 0) {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_down);
                                } else {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_top);
                                }
                                break;
                            case "portPoE":
                                if (i % 2 == 0) {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_down);
                                } else {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_top);
                                }
                                break;
                            case "portDisable":
                                if (i % 2 == 0) {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_down);
                                } else {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_top);
                                }
                                break;
                            case "portUp":
                                if (i % 2 == 0) {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_down);
                                } else {
                                    holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_top);
                                }
                                break;
                        }
                    } else {
                        // Same four states as above, using only the down drawables.
                        switch (current_port_status) {
                            case "portDown":
                            default:
                                holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_down);
                                break;
                            case "portPoE":
                                holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_orange_down);
                                break;
                            case "portDisable":
                                holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_red_down);
                                break;
                            case "portUp":
                                holder.ImageViewsTP.get(index).setImageResource(R.drawable.port_green_down);
                                break;
                        }
                    }
                }


                // One image per SFP cage: sfp_bk for down or any other status string, red when
                // disabled, green when up. For example, port index 9 with sfpPortStart 8 uses
                // position 1.
                if (i >= sfpPortStart && i < sfpPortStart + sfp_cnt && sfp_cnt != 0) {
                    int index = i - sfpPortStart;
                    switch (current_port_status) {
                        case "sfpPortDown":
                        default:
                            holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_bk);
                            break;
                        case "sfpPortDisable":
                            // 設定SFP為紅色
                            holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_red);
                            break;
                        case "sfpPortUp":
                            // 設定SFP為綠色
                            holder.ImageViewsSFP.get(index).setImageResource(R.drawable.sfp_green);
                            break;
                    }
                }

                if (i >= comboPortStart && i < comboPortStart + combo_cnt && combo_cnt != 0) {
                    // Each combo port sets two views: its copper image at index and its SFP image
                    // at index + combo_cnt, following the list order built in onCreateViewHolder.
                    int index = i - comboPortStart;
                    switch (current_port_status) {
                        case "comboPortDown":
                        default:
                            if (i % 2 == 0) {
                                holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_down);
                            } else {
                                holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_top);
                            }
                            holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                            break;
                        case "comboPortDisable":
                            if (i % 2 == 0) {
                                holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_red_down);
                            } else {
                                holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_red_top);
                            }
                            holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_red);
                            break;
                        case "comboPortUp":
                            // When fiber reads 1, the SFP image is green and the copper image
                            // plain; any other value shows the copper image green and the SFP cage
                            // black. fiber is read only here, for combo ports that are up.
                            if (fiber.getInt(i) == 1) {
                                if (i % 2 == 0) {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_down);
                                } else {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_top);
                                }
                                holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_green);
                            } else {
                                if (i % 2 == 0) {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_green_down);
                                } else {
                                    holder.ImageViewsCOMBO.get(index).setImageResource(R.drawable.port_green_top);
                                }
                                holder.ImageViewsCOMBO.get(index + combo_cnt).setImageResource(R.drawable.sfp_bk);
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the interface, poe and onvif objects of d's data section, each null when its key is
     * absent. A null d changes nothing and a d without data clears all three. A JSONException
     * partway through leaves the sections assigned before it updated.
     */
    private void dataUpdate(JSONObject d) {
        // device
        JSONObject data = null;
        if (d != null) {
            if (d.has("data")) {
                try {
                    data = d.getJSONObject("data");
                    if (data.has("interface")) {
                        interface_data = data.getJSONObject("interface");
                    } else {
                        interface_data = null;
                    }

                    if (data.has("poe")) {
                        poe_data = data.getJSONObject("poe");
                    } else {
                        poe_data = null;
                    }

                    if (data.has("onvif")) {
                        onvif_data = data.getJSONObject("onvif");
                    } else {
                        onvif_data = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                interface_data = null;
                onvif_data = null;
                poe_data = null;
            }
        }
    }



    /**
     * Replaces the device JSON and link list and refreshes the cached sections before
     * notifyDataSetChanged, so the view type RecyclerView asks for next already reflects the new
     * data. A changed model or port layout then yields a different type, and the panel gets a
     * holder built by a new onCreateViewHolder.
     */
    public void onChange(JSONObject d, ArrayList<String> p) {
        device_detail = d;
        portLinkStatus = p;
        dataUpdate(d);
        notifyDataSetChanged();
    }

    /**
     * The counts, starts and ID lists are built with the holder, so a device of another model or
     * port layout gets a holder of its own.
     */
    @Override
    public int getItemViewType(int position) {
        // port_type is turned into its text so arrays with equal contents give equal hashes, and a
        // missing model name enters as what optString returns for an absent key.
        return Objects.hash(device_detail == null ? null : device_detail.optString("modelname"),
                interface_data == null ? null : interface_data.opt("port_number"),
                interface_data == null ? null : String.valueOf(interface_data.opt("port_type")));
    }

    @Override
    public int getItemCount() {
        // The whole panel is one item, so position is always 0 and getItemViewType depends only on
        // the device data.
        return 1;
    }
}
