/*
 * Holds the app-wide state for the cloud device viewer: a list of compact per-device row objects
 * (deviceArrayList) and a map from deviceID to a serialized detail JSON string
 * (deviceMappingTable), plus session values such as the access token and account ID. A device-list
 * response seeds both structures through deviceListUpdateToMappingTable. Keepalive messages then
 * refresh a device's timestamp, mode, raw data, uptime and online flag, and client-list messages
 * merge per-radio, per-VAP user arrays into that stored data. timeCompareAndUpDeviceStat and
 * lastUptimeUpdate read the stored lastDataUpTime text back to judge freshness. Index lookups here
 * return a 1-based position with 0 meaning not found, so callers subtract 1 before indexing.
 */
package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Patterns;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreAllData extends Application {
    //key(使用デバイスID)+value(存供json）

    private ArrayList<JSONObject> deviceArrayList = new ArrayList<JSONObject>();
    /**
     * Maps deviceID to the device's detail record kept as JSON text, so every read parses a fresh
     * copy; a change only sticks once the edited object is serialized and put back under the same
     * ID.
     */
    private Map<String, String> deviceMappingTable = new HashMap<String, String>();
    private Map<String, String> deviceManagedTable = new HashMap<String, String>();
    private String cloudServiceURL;
    private restApiTable tb = new restApiTable();
    private String select_id;
    private String statusViewerID = "";
    private String emailAccount = "";
    private String aliasAccount = "";
    private ArrayList<String> userQuickAddList = new ArrayList<String>();
    private String accessToken;
    /**
     * Rebuilt by getShareListAndUpdate: element k is the 0-based deviceArrayList index of the k-th
     * share entry that matched a device row.
     */
    private ArrayList<Integer> sharePositionMapToDeviceListPosition = new ArrayList<Integer>();
    /**
     * Compared with each device's userId_DV to tag the device as owned or shared.
     */
    private int accountID = 0;
    private Boolean addShareFlag = false;
    private int shareDevicePosition = 0;
    private String lastReceiveDeviceID = "";
    private JSONObject clientData;
    private int clientDataHasBeenUpdated = 0;
    private JSONObject currentClientData = new JSONObject();
    /**
     * Replaces the collections with new empty objects instead of clearing them, so lists or
     * objects already handed out by getters keep their old contents. accountID, aliasAccount,
     * lastReceiveDeviceID and the share-position list are left as they were.
     */
    public void initRestoreAllData (){
        this.deviceArrayList = new ArrayList<JSONObject>();
        this.deviceMappingTable = new HashMap<String, String>();
        this.deviceManagedTable = new HashMap<String, String>();
        this.cloudServiceURL = "";
        this.statusViewerID = "";
        this.emailAccount = "";
        this.select_id = "";
        this.accessToken = "";

        this.userQuickAddList = new ArrayList<String>();
        this.addShareFlag = false;
        this.shareDevicePosition = 0;
        this.clientData = new JSONObject();
        this.clientDataHasBeenUpdated = 0;

        this.currentClientData = new JSONObject();
    };
    public String getAccessToken (){return this.accessToken;};
    public String getSelect_id(){return this.select_id;};
    public String getServiceURL(){return this.cloudServiceURL;};
    public String getStatusViewerID(){return this.statusViewerID;};
    public String getEmailAccount(){return this.emailAccount;};
    public String getAliasAccount(){return this.aliasAccount;};
    /**
     * Returns the live list, not a copy, so callers that edit rows change the stored state
     * directly.
     */
    public ArrayList<JSONObject> getDeviceArrayList(){return this.deviceArrayList;};
    public ArrayList<Integer> getSharePositionMapToDeviceListPosition(){return this.sharePositionMapToDeviceListPosition;};
    public Boolean getAddShareFlag (){ return this.addShareFlag;};
    public int getShareDevicePosition (){ return this.shareDevicePosition;};
    public JSONObject getClientData(){ return this.clientData;};
    public int getClientDataHasBeenUpdated(){return this.clientDataHasBeenUpdated;};
    public JSONObject getCurrentClientData (){ return this.currentClientData;};
    /**
     * Returns null when the deviceID has no entry; otherwise returns a newly parsed object, so
     * edits to it do not reach the mapping table.
     */
    public JSONObject getKeyToValue (String deviceID) throws JSONException {
        String deviceData = searchValueByKey(deviceID);
        JSONObject deviceJson ;
        if (deviceData.isEmpty()){
            deviceJson = null;
        }else{
            deviceJson = new JSONObject(deviceData);
        }
        return deviceJson;
    }
    /**
     * Yields the empty string for an unknown deviceID, which every caller treats as "not stored".
     */
    private String searchValueByKey(String deviceID) throws JSONException {
        String deviceData = "";

        if (deviceMappingTable.containsKey(deviceID)){
            deviceData = deviceMappingTable.get(deviceID);
        }
        return deviceData;
    }

    /**
     * Returns the 1-based position of the first element whose searchKey value equals the given
     * string, or 0 when none does; for example, a match at array index 2 returns 3. Only a String
     * value can compare equal, and an element without the key makes get throw JSONException.
     */
    public int getJsonArrayIndexByKey (JSONArray jsonArray,String searchKey, String value) throws JSONException{
        int returnIndex = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            Object currentValue = jsonArray.getJSONObject(i).get(searchKey);
            if (currentValue.equals(value)) {
                returnIndex = i+1;
                break;
            }
        }
        return returnIndex;
    };
    /**
     * Same 1-based lookup as getJsonArrayIndexByKey but over an ArrayList; a match at list index 0
     * returns 1, and callers subtract 1 before calling get.
     */
    public int getJsonArrayListIndexByKey (ArrayList<JSONObject> jsonArrayList, String searchKey, String value ) throws JSONException{
        int returnIndex = 0;

        for (int i = 0; i < jsonArrayList.size(); i++) {
            Object currentValue = jsonArrayList.get(i).get(searchKey);
            if (currentValue.equals(value)) {
                returnIndex = i+1;
                break;
            }
        }
        return returnIndex;
    };

    /**
     * Gathers every entry of every row's users array and then removes duplicates, keeping
     * first-seen order. Rows without users are skipped, and a JSON error on one row is logged
     * while the loop goes on to the next row.
     */
    public ArrayList<String> getUserQuickAddList (){
        this.userQuickAddList.clear();
        for (int i = 0; i < this.deviceArrayList.size();i++){
            JSONArray shareAccount  = new JSONArray();

            try {
                if (this.deviceArrayList.get(i).has("users")){
                    shareAccount = this.deviceArrayList.get(i).getJSONArray("users");
                    for (int j = 0; j < shareAccount.length();j++){
                        this.userQuickAddList.add(shareAccount.getString(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reassigns the field to the new list returned by removeDuplicates, so a list returned by
        // an earlier call is not updated.
        this.userQuickAddList = removeDuplicates(this.userQuickAddList);
        return this.userQuickAddList;
    }
    /**
     * Keeps the first occurrence of each string in order, for example [a, b, a, c] becomes [a, b,
     * c]; each contains check scans the result list, so the cost grows quadratically.
     */
    public static ArrayList<String> removeDuplicates(ArrayList<String> list) {
        ArrayList<String> encountered = new ArrayList();
        for(String item: list)   {
            if(!encountered.contains(item))   {
                encountered.add(item);
            }
        }
        return encountered;

    }
    /**
     * Replaces every row whose deviceID matches, since the loop has no break; the passed object
     * itself becomes the row. A row lacking deviceID makes getString throw and stops the scan
     * there.
     */
    public void searchAndUpdateDeviceArrayListData (String deviceID,JSONObject objUpdateData)throws JSONException{
        for (int i = 0; i < this.deviceArrayList.size();i++){
            String currentDeviceID = this.deviceArrayList.get(i).getString("deviceID");
            if (currentDeviceID.equals(deviceID)){
                this.deviceArrayList.set(i,objUpdateData);
            }
        }
    }

    public void setSelect_id (String id){this.select_id = id;};
    public void setServiceURL (String serviceURL){this.cloudServiceURL = serviceURL;};
    public void setStatusViewerID (String statusViewerID){this.statusViewerID = statusViewerID;};
    public void setEmailAccount (String account){this.emailAccount = account;};
    public void setAliasAccount (String alias){this.aliasAccount = alias;};
    public void setAddShareFlag (Boolean value){ this.addShareFlag = value;};
    /**
     * Stores the value plus one, so getShareDevicePosition returns a 1-based position: setting 0
     * reads back as 1.
     */
    public void setShareDevicePosition (int value){ this.shareDevicePosition = value+1;};
    public void setLastReceiveDeviceID (String deviceID){ this.lastReceiveDeviceID = deviceID;};
    public void setClientData (JSONObject clientData){ this.clientData = clientData;};
    public void setClientDataHasBeenUpdated (int value){ this.clientDataHasBeenUpdated = value;};
    public void setCurrentClientData (JSONObject currentClientData){ this.currentClientData = currentClientData;};
    /**
     * Copies the element references into a new list; if an element is not an object, the error is
     * logged and the partial list built so far is returned.
     */
    public ArrayList<JSONObject> generateDeviceList(JSONArray deviceArray){
        ArrayList <JSONObject> deviceList = new ArrayList<JSONObject>();
        try {
            for (int i = 0; i < deviceArray.length(); i++) {
                deviceList.add(deviceArray.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceList;
    }

    /**
     * The index and the ID must name the same device; an out-of-range index throws before the map
     * entry is removed.
     */
    public void removeDeviceItem(int deviceListIndex, String deviceID){
        this.deviceArrayList.remove(deviceListIndex);
        this.deviceMappingTable.remove(deviceID);
    }
    /**
     * Rebuilds the users array without any entry equal to account, so duplicates of it are dropped
     * too, then swaps the new array in. A row with no users array throws JSONException, which is
     * logged, and nothing changes.
     */
    public void removeShareAccount(int deviceListIndex, String account){
        try {
            int shareAccountCount = this.deviceArrayList.get(deviceListIndex).getJSONArray("users").length();
            JSONArray newUserList = new JSONArray();
            for(int i = 0; i < shareAccountCount; i++){
                if(!(this.deviceArrayList.get(deviceListIndex).getJSONArray("users").getString(i).equals(account))){
                    newUserList.put(this.deviceArrayList.get(deviceListIndex).getJSONArray("users").getString(i));
                }
            }
            this.deviceArrayList.get(deviceListIndex).remove("users");
            this.deviceArrayList.get(deviceListIndex).put("users",newUserList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the row has no users array, because the exception leaves accounts unset.
     */
    public String[] getShareAccount(int deviceListIndex){
        JSONArray userArray= new JSONArray();
        String[] accounts = null;
        try {
            userArray = this.deviceArrayList.get(deviceListIndex).getJSONArray("users");
            accounts = fillData(userArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }
    /**
     * Converts each element with getString; an element that fails is logged and its slot stays
     * null.
     */
    public String[] fillData(JSONArray jsonArray) {
        String[] values = new String[jsonArray.length()];
        for(int i=0 ; i < jsonArray.length() ; i++){
            try {
                values[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }
    /**
     * Appends the raw device objects to the row list without touching the mapping table and
     * without checking for duplicates, so a second call with the same response adds every device
     * again. id and accessToken are only taken when present.
     */
    public void mappingTableAndDeviceListInit (JSONObject http_deviceListResult){
        JSONArray deviceArray;
        if (http_deviceListResult!=null) {
            try {
                if (http_deviceListResult.has("devices")) {
                    deviceArray = http_deviceListResult.getJSONArray("devices");
                    //add initiate content
                    for (int i = 0; i < deviceArray.length(); i++) {
                        JSONObject deviceObj = deviceArray.getJSONObject(i);
                        deviceArrayList.add(deviceObj);
                    }
                }
                if (http_deviceListResult.has("id")) {
                    accountID = http_deviceListResult.getInt("id");
                }
                if (http_deviceListResult.has("accessToken")) {
                    this.accessToken = http_deviceListResult.getString("accessToken");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    // device list & account id & accesstoken 更新進入mapping table
    public void deviceListUpdateToMappingTable(JSONObject deviceHttpData){
        // Stays null when the response lacks devices or reading it fails; the device loop is then
        // skipped, while id and token may still have been read.
        JSONArray deviceArray = null;
        JSONObject refDevice;
        JSONObject list_refDevice;
        if (deviceHttpData!=null) {
            try {
                if (deviceHttpData.has("devices")) {
                    deviceArray = deviceHttpData.getJSONArray("devices");
                }
                if (deviceHttpData.has("id")){
                    this.accountID = deviceHttpData.getInt("id");
                }
                if (deviceHttpData.has("accessToken")){
                    this.accessToken = deviceHttpData.getString("accessToken");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One timestamp is shared by every device in this batch; its seconds-precision local-time
        // text is what the freshness checks later parse.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = timeFormatter.format(Calendar.getInstance().getTime());
        if (deviceArray != null && deviceArray.length() > 0) {
            //add initiate content
            for (int i = 0; i < deviceArray.length(); i++) {
                try {
                    refDevice = new JSONObject();
                    list_refDevice = new JSONObject();
                    JSONObject deviceObj = deviceArray.getJSONObject(i);
                    // The literal strings "onwer" and "shared" are what gets stored under
                    // deviceOnwer, so any reader must match these exact values.
                    if (accountID == deviceObj.getInt("userId_DV")){
                        refDevice.put("deviceOnwer","onwer");
                        list_refDevice.put("deviceOnwer","onwer");
                    }else{
                        refDevice.put("deviceOnwer","shared");
                        list_refDevice.put("deviceOnwer","shared");
                    }

                    // refDevice is the detail record that is serialized into the mapping table,
                    // while list_refDevice is the list row; only the row carries deviceID.
                    refDevice.put("userId_DV", deviceObj.getInt("userId_DV"));
                    refDevice.put("type", deviceObj.getInt("type"));
                    refDevice.put("modelname",deviceObj.getString("modelname"));
                    refDevice.put("description",deviceObj.getString("description"));
                    refDevice.put("macaddr",deviceObj.getString("macaddr"));
                    refDevice.put("fwver",deviceObj.getString("fwver"));
                    refDevice.put("lastDataUpTime",timeStamp);
                    refDevice.put("currentMode","");

                    list_refDevice.put("type", deviceObj.getInt("type"));
                    list_refDevice.put("modelname",deviceObj.getString("modelname"));
                    list_refDevice.put("description",deviceObj.getString("description"));
                    list_refDevice.put("deviceID",deviceObj.getString("deviceID"));
                    // A device from the list starts as offline, with uptime 0 and PoE off, until a
                    // keepalive updates its row.
                    list_refDevice.put("uptime",0);
                    list_refDevice.put("lastDataUpTime",timeStamp);
                    list_refDevice.put("deviceStat",0);
                    list_refDevice.put("poeFlag",0);
                    list_refDevice.put("poe_total_usage",0);
                    // A new ID adds both the detail record and a row. A known ID overwrites both,
                    // which drops any data stored from earlier keepalives and resets the row to
                    // offline.
                    if (searchValueByKey(deviceObj.getString("deviceID")).isEmpty()){
                        deviceMappingTable.put(deviceObj.getString("deviceID"),refDevice.toString());
                        deviceArrayList.add(list_refDevice);
                    }else{
                        deviceMappingTable.put(deviceObj.getString("deviceID"),refDevice.toString());
                        searchAndUpdateDeviceArrayListData(deviceObj.getString("deviceID"),list_refDevice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // keepalive update更新進入mapping table
    public int keepaliveDataUpdateToMappingTable(String deviceID, String updateData) throws JSONException, ParseException {
        // Returns 3 when an unknown device found in a freshly fetched list was added, 2 when a
        // known device with a row was updated, and 0 otherwise, including when the fetch fails or
        // the device is not in the list.
        String deviceDataString = searchValueByKey(deviceID);
        JSONObject deviceData ;
        JSONObject refDevice;
        JSONObject list_refDevice;
        JSONArray deviceArray = null;
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = timeFormatter.format(Calendar.getInstance().getTime());
        //更新mapping table & device array list
        if (deviceDataString.isEmpty()){
            //如果deviceid不在mapping table, 更新資料進mapping table & device array list
            String device_arrayListResult ;
            try {
                ArrayList <JSONObject> ar_devicelist = new ArrayList<>();
                // Passes the access token to tb.api_key with the key device_list and parses the
                // returned text. A missing devices key throws JSONException out of this method,
                // while an IOException is logged and ends in return 0.
                device_arrayListResult = tb.api_key("device_list", null, null, this.accessToken);
                JSONObject httpArrayListResult = new JSONObject(device_arrayListResult);
                deviceArray= httpArrayListResult.getJSONArray("devices");
                ar_devicelist = generateDeviceList(deviceArray);
                int index = getJsonArrayListIndexByKey (ar_devicelist,"deviceID",deviceID);
                // Index 0 means the device is not in this account's list, so the keepalive is
                // dropped.
                if (index == 0) {
                    // do nothing
                }else{
                    //add data
                    JSONObject keepaliveData = new JSONObject(updateData);
                    //從keepalive data移除deviceID
                    keepaliveData.remove("deviceID");
                    // Built like the records in deviceListUpdateToMappingTable, except that
                    // description and uptime come from the keepalive's sys object and the whole
                    // keepalive, minus deviceID, is kept under data.
                    refDevice = new JSONObject();
                    list_refDevice = new JSONObject();
                    JSONObject deviceObj = deviceArray.getJSONObject(index-1);

                    if (accountID == deviceObj.getInt("userId_DV")){
                        refDevice.put("deviceOnwer","onwer");
                        list_refDevice.put("deviceOnwer","onwer");
                    }else{
                        refDevice.put("deviceOnwer","shared");
                        list_refDevice.put("deviceOnwer","shared");
                    }
                    refDevice.put("userId_DV", deviceObj.getInt("userId_DV"));
                    refDevice.put("type", deviceObj.getInt("type"));
                    refDevice.put("modelname",deviceObj.getString("modelname"));
                    refDevice.put("description",keepaliveData.getJSONObject("sys").getString("description"));
                    int uptime = keepaliveData.getJSONObject("sys").getInt("uptime");

                    refDevice.put("macaddr",deviceObj.getString("macaddr"));
                    refDevice.put("fwver",deviceObj.getString("fwver"));
                    refDevice.put("lastDataUpTime",timeStamp);
                    // A 2.4G key in the keepalive marks the device as running in router mode;
                    // without it the mode is left empty.
                    if (keepaliveData.has("2.4G")) {
                        refDevice.put("currentMode", "router");
                    }else{
                        refDevice.put("currentMode", "");
                    }
                    refDevice.put("data",keepaliveData);
                    deviceMappingTable.put(deviceID,refDevice.toString());


                    list_refDevice.put("type", deviceObj.getInt("type"));
                    list_refDevice.put("modelname",deviceObj.getString("modelname"));
                    list_refDevice.put("description",keepaliveData.getJSONObject("sys").getString("description"));
                    list_refDevice.put("deviceID",deviceObj.getString("deviceID"));
                    list_refDevice.put("uptime",uptime);
                    list_refDevice.put("lastDataUpTime",timeStamp);
                    // Marked online because a keepalive for it has just arrived.
                    list_refDevice.put("deviceStat",1);
                    // isNull is true both when poe is absent and when it is JSON null, and either
                    // case clears the PoE fields.
                    if (keepaliveData.isNull("poe")) {
                        list_refDevice.put("poeFlag",0);
                        list_refDevice.put("poe_total_usage",0);
                    }else{
                        list_refDevice.put("poeFlag",1);
                        list_refDevice.put("poe_total_usage",keepaliveData.getJSONObject("poe").getInt("poe_total_usage"));
                    }
                    deviceArrayList.add(list_refDevice);
                    return 3;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            deviceData = new JSONObject(deviceDataString);
            //移除多餘的參數
            JSONObject keepaliveData = new JSONObject(updateData);
            // updateValue is the same object as keepaliveData, so removing deviceID strips it from
            // what is stored under data.
            JSONObject updateValue = keepaliveData;
            updateValue.remove("deviceID");
            // The detail record is written back before the row lookup, so it is updated even when
            // no row exists and the method returns 0.
            deviceData.put("lastDataUpTime",timeStamp);

            if (updateValue.has("2.4G")) {
                deviceData.put("currentMode", "router");
            }else{
                deviceData.put("currentMode", "");
            }

            deviceData.put("data",updateValue);
            deviceMappingTable.put(deviceID,deviceData.toString());
            int index = getJsonArrayListIndexByKey (deviceArrayList,"deviceID",deviceID);
            if (index == 0) {
                return 0;
            }else{
                index = index-1;
                // Requires sys.uptime; if sys is missing, JSONException is thrown after the
                // mapping table has already been updated.
                int uptime = updateValue.getJSONObject("sys").getInt("uptime");
                deviceArrayList.get(index).put("uptime",uptime);
                deviceArrayList.get(index).put("deviceStat",1);
                deviceArrayList.get(index).put("description",updateValue.getJSONObject("sys").getString("description"));
                if (updateValue.isNull("poe")) {
                    deviceArrayList.get(index).put("poeFlag",0);
                    deviceArrayList.get(index).put("poe_total_usage",0);
                }else{
                    deviceArrayList.get(index).put("poeFlag",1);
                    deviceArrayList.get(index).put("poe_total_usage",updateValue.getJSONObject("poe").getInt("poe_total_usage"));
                }
                deviceArrayList.get(index).put("lastDataUpTime",timeStamp);
            }
            return 2;
        }
        return 0;
    }
    // sort devices by deviceID
    public static JSONArray sortJsonArray(JSONArray deviceArray) throws JSONException {
        List<JSONObject> sortList = new ArrayList<JSONObject>();
        for (int i = 0; i < deviceArray.length(); i++) {
            sortList.add(deviceArray.getJSONObject(i));
        }
        Collections.sort(sortList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject left, JSONObject right) {
                String leftID = null;
                String rightID = null;
                try {
                    leftID = left.getString("deviceID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    rightID = right.getString("deviceID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return leftID.compareTo(rightID);
            }
        });
        return new JSONArray(sortList);
    }
    /**
     * Calls tb.api_key with the key keepalive_first and the token; the result is discarded and an
     * IOException is only logged.
     */
    public void startToKeepaliveFirst (){
        try {
            tb.api_key("keepalive_first",null,null,this.accessToken);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the last keepalive is at most 3 whole minutes old; otherwise it sets the
     * device's row to offline and returns false. An unknown deviceID gives an empty string, which
     * the JSONObject constructor rejects, so JSONException propagates to the caller.
     */
    public boolean timeCompareAndUpDeviceStat(String deviceID) throws JSONException {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = timeFormatter.format(Calendar.getInstance().getTime());
        String deviceDataString = searchValueByKey(deviceID);
        JSONObject deviceData = new JSONObject(deviceDataString);
        String lastKeepaliveText = deviceData.getString("lastDataUpTime");
        try {
            Date lastKeepaliveTime = timeFormatter.parse(lastKeepaliveText);
            Date nowTime = timeFormatter.parse(timeStamp);
            long lastKeepaliveMillis = lastKeepaliveTime.getTime();
            long nowTimeStamp = nowTime.getTime();
            // Integer division truncates: a gap of 3 min 59 s gives 3 and counts as fresh, while 4
            // min 0 s gives 4 and is not.
            long minutes = (nowTimeStamp - lastKeepaliveMillis)/(60 * 1000 );
            if ( 3 >= minutes  ){
                return true;
            }else{
                int index = getJsonArrayListIndexByKey (deviceArrayList,"deviceID",deviceID);
                if (index == 0 ){
                    //do nothing
                }else{
                    deviceArrayList.get(index-1).put("deviceStat",0);
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    };

    /**
     * Builds a "Last Update" text for lastReceiveDeviceID; it returns the empty string when no ID
     * is set, when the gap is 0 seconds, or when reading the record fails.
     */
    public String lastUptimeUpdate(){
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = timeFormatter.format(Calendar.getInstance().getTime());
        String displayString = "";
        String deviceDataString ="";
        JSONObject deviceData ;
        String lastKeepaliveText = "";
        try {
            if (this.lastReceiveDeviceID.length() != 0){
                deviceDataString = searchValueByKey(this.lastReceiveDeviceID);
                deviceData = new JSONObject(deviceDataString);
                lastKeepaliveText = deviceData.getString("lastDataUpTime");

                Date lastKeepaliveTime = timeFormatter.parse(lastKeepaliveText);
                Date nowTime = timeFormatter.parse(timeStamp);

                // Every unit is computed from the same millisecond gap and only the largest
                // non-zero one is shown; for example, 90 s gives days 0, hours 0, minutes 1, so
                // the text reads "1 minutes ago".
                long seconds = ((nowTime.getTime() - lastKeepaliveTime.getTime()) / 1000L);
                long minutes = ((nowTime.getTime() - lastKeepaliveTime.getTime()) / (60 * 1000));
                long hours = ((nowTime.getTime() - lastKeepaliveTime.getTime()) / (60 * 60 * 1000));
                long days = ((nowTime.getTime() - lastKeepaliveTime.getTime()) / (60 * 60 * 24 * 1000));

                if (days > 0){
                    displayString = "Last Update : "+days+ " days ago";
                    hours -= days * 24;
                    minutes -= hours * 60;
                    seconds -= minutes * 60;
                }else{
                    if (hours > 0) {
                        displayString = "Last Update : "+hours+ " hours ago";
                        minutes -= hours * 60;
                        seconds -= minutes * 60;
                    }else {
                        if (minutes > 0) {
                            displayString = "Last Update : "+minutes+ " minutes ago";
                            seconds -= minutes * 60;
                        }else{
                            if (seconds > 0){
                                displayString = "Last Update : "+seconds+ " seconds ago";
                            }
                        }
                    }
                }
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        return displayString;
    };
    /**
     * Fetches the share list through tb.api_key with the key share_list. For each share entry that
     * matches a row by deviceID, it replaces the row's users with the entry's users and records
     * that row index.
     */
    public void getShareListAndUpdate (){
        try {
            String shareListResponse = tb.api_key("share_list",null,null,this.accessToken);
            Log.d("shareList",shareListResponse);
            JSONObject http_shareList = new JSONObject(shareListResponse);
            JSONArray shareArray = http_shareList.getJSONArray("devices");
            // Reset before the loop, so an exception partway through leaves a partial mapping.
            // Because unmatched entries are skipped, mapping position k need not equal share-array
            // position k.
            this.sharePositionMapToDeviceListPosition = new ArrayList<>();
            if (shareArray.length() > 0) {
                for (int i = 0; i < shareArray.length(); i++) {
                    int index = getJsonArrayListIndexByKey(deviceArrayList, "deviceID", shareArray.getJSONObject(i).getString("deviceID"));
                    if (index == 0) {
                        // do nothing
                    } else {
                        index = index - 1;
                        if (deviceArrayList.get(index).has("users")){
                            deviceArrayList.get(index).remove("users");
                        }
                        deviceArrayList.get(index).put("users", shareArray.getJSONObject(i).get("users"));
                        this.sharePositionMapToDeviceListPosition.add(index);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * shareDevicePosition here is a 0-based row index, while getShareDevicePosition returns the
     * stored value plus one. The account is appended without a duplicate check, and a row without
     * users only logs the exception.
     */
    public void addNewShareAccount (int shareDevicePosition,String account){
        try {
            this.deviceArrayList.get(shareDevicePosition).getJSONArray("users").put(account);
            Log.d("addNewShareAccount",this.deviceArrayList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses Android's Patterns.EMAIL_ADDRESS, and the whole sequence must match, not just part of
     * it.
     */
    public boolean isEmailValid (CharSequence email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    };

    public void setSnapshotConfig (Activity activity ,String url,String user,String password){
        this.tb.setSnapShotParm(activity,url,user,password);
    };
    public void downloadImage (String imageName){
        this.tb.startToDownloadImage(imageName);
    };
    public Bitmap loadImage (String imageName){
        return this.tb.loadImageBitmap(imageName);
    };

    public Boolean checkImageIsExist (){
        // Looks for my_snapshot.jpeg in the app's private files directory, the same path
        // deleteShapshotImage removes.
        String file_path = this.getApplicationContext().getFileStreamPath("my_snapshot.jpeg").toString();
        File f = new File(file_path);
        if (f.exists()) {
            Log.d("file", "my_image.jpeg exists!");
            return true;
        } else {
            Log.d("file", "my_image.jpeg is not exists!");
        }
        return false;
    };
    public void deleteShapshotImage (){
        String file_path = this.getApplicationContext().getFileStreamPath("my_snapshot.jpeg").toString();
        File f = new File(file_path);
        // File.delete returns false when the file is absent, so a missing snapshot is silently
        // ignored.
        if (f.delete()){
            Log.d("file", "my_image.jpeg deleted!");
        };
    };
    //Handle client list and mapping to mapping table
    public int clientlistDataUpdateToMappingTable(String deviceID,String updateData) throws JSONException, ParseException {
        // Only acts on a known device whose detail record already has data, which
        // keepaliveDataUpdateToMappingTable adds; otherwise nothing is stored. The method always
        // returns 0.
        String deviceDataString = searchValueByKey(deviceID);
        if (deviceDataString.length()!=0){
            JSONObject deviceData = new JSONObject(deviceDataString);
            // cliens user 處理, 依照modemap data 更新進去 and mapping table

            JSONObject httpContent = new JSONObject(updateData);
            JSONObject refDevice = new JSONObject();

            if (deviceData.has("data")){
                // getString on the nested object yields its JSON text, which is parsed into a
                // separate copy; edits reach the table only through the put calls below.
                refDevice  = new JSONObject(deviceData.getString("data"));
                if (refDevice.has("clients_st")){
                    JSONObject tmpUserData = httpContent.getJSONObject("clients_st");
                    String wifiModeName = tmpUserData.getString("radio_name");
                    // vap_index in the message is 1-based while the slot keys are 0-based, so
                    // vap_index 1 writes key "0". radio_name must already exist under clients_st,
                    // or getJSONObject throws.
                    int vapIndex = tmpUserData.getInt("vap_index")-1;
                    refDevice.getJSONObject("clients_st").getJSONObject(wifiModeName).put(""+vapIndex,tmpUserData.getJSONArray("users"));
                    deviceData.put("data",refDevice);
                    deviceMappingTable.put(deviceID,deviceData.toString());
                }else{
                    //只有第一次進來進行初始化給wifi配置拿到的vap數量
                    refDevice.put("clients_st",new JSONObject());
                    // On the first client list, clients_st gets one empty array per VAP for each
                    // radio present in data. For example, a 2.4G radio with 3 vaps gets the keys
                    // "0", "1" and "2".
                    if (refDevice.has("2.4G")){
                        refDevice.getJSONObject("clients_st").put("2.4G",new JSONObject());
                        //get vap length
                        int vapLength = refDevice.getJSONObject("2.4G").getJSONArray("vaps").length();
                        for (int i = 0;i<vapLength;i++){
                            JSONArray emptyBackup = new JSONArray();
                            refDevice.getJSONObject("clients_st").getJSONObject("2.4G").put(""+i,emptyBackup);
                        }
                    }
                    if (refDevice.has("5G")){
                        refDevice.getJSONObject("clients_st").put("5G",new JSONObject());
                        //get vap length
                        int vapLength = refDevice.getJSONObject("5G").getJSONArray("vaps").length();
                        for(int i = 0;i<vapLength;i++){
                            JSONArray emptyBackup = new JSONArray();
                            refDevice.getJSONObject("clients_st").getJSONObject("5G").put(""+i,emptyBackup);
                        }
                    }
                    if (refDevice.has("5G_1")){
                        refDevice.getJSONObject("clients_st").put("5G_1",new JSONObject());
                        //get vap length
                        int vapLength = refDevice.getJSONObject("5G_1").getJSONArray("vaps").length();
                        for(int i = 0;i<vapLength;i++){
                            JSONArray emptyBackup = new JSONArray();
                            refDevice.getJSONObject("clients_st").getJSONObject("5G_1").put(""+i,emptyBackup);
                        }
                    }
                    // After initialization, the incoming users array is written into its radio and
                    // VAP slot, the same way as in the branch above.
                    JSONObject tmpUserData = httpContent.getJSONObject("clients_st");
                    String wifiModeName = tmpUserData.getString("radio_name");
                    int vapIndex = tmpUserData.getInt("vap_index")-1;
                    refDevice.getJSONObject("clients_st").getJSONObject(wifiModeName).put(""+vapIndex,tmpUserData.getJSONArray("users"));
                    deviceData.put("data",refDevice);
                    // Serializes the whole record and writes it back so that later reads see the
                    // new clients_st.
                    deviceMappingTable.put(deviceID,deviceData.toString());
                }

            }
        }
        return 0;
    };
}
