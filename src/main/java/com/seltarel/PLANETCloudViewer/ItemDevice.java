/*
 * Holds one device's summary values as strings plus per-port lists. The constructor fills nine of
 * the fields, and plain getters and setters read or replace them. Lists are stored by reference,
 * not copied, so a caller that later changes a list it passed in or got back also changes this
 * object.
 */
package com.seltarel.PLANETCloudViewer;

import java.util.ArrayList;
import java.util.List;

public class ItemDevice {
    String model_name;
    String location;
    String sysup_time;
    String poe_flag;
    String device_status;
    String poe_budget;

    /**
     * Every list starts empty. port_discription, port_speed, port_type and port_pvid are set by
     * neither the constructor nor any accessor here, so they stay empty unless same-package code
     * assigns them directly.
     */
    List<Integer> port_status = new ArrayList<>();
    List<Double> port_poe_usage  = new ArrayList<>();
    /**
     * Each nested list holds one inner list per outer entry, and the class puts no rule on their
     * lengths or on matching sizes across the port lists.
     */
    List<List<Integer>> port_traffic = new ArrayList<>();
    List<List<String>> port_discription = new ArrayList<>();
    List<List<Integer>> port_speed = new ArrayList<>();
    List<List<String>> port_type = new ArrayList<>();
    List<List<Integer>> port_pvid = new ArrayList<>();


    /**
     * The three port lists are kept exactly as given, including null. The four other list fields
     * keep their empty initial lists.
     */
    public ItemDevice(String model_name,
                      String location,
                      String sysup_time,
                      String poe_flag,
                      String device_status,
                      String poe_budget,
                      List<Integer> port_status,
                      List<Double> port_poe_usage,
                      List<List<Integer>> port_traffic

    ) {
        this.model_name = model_name;
        this.location = location;
        this.sysup_time = sysup_time;
        this.poe_flag = poe_flag;
        this.device_status = device_status;
        this.poe_budget = poe_budget;
        this.port_status = port_status;
        this.port_poe_usage = port_poe_usage;
        this.port_traffic = port_traffic;

    }
    public String getModel_name() {
        return model_name;
    }

    public String getLocation() {
        return location;
    }

    public String getSysup_time() {
        return sysup_time;
    }

    public String getPoe_flag() {
        return poe_flag;
    }

    public String getDevice_status() {
        return device_status;
    }

    public String getPoe_budget() {
        return poe_budget;
    }

    public List<Integer> getPort_status() {
        return port_status;
    }

    public List<Double> getPort_poe_usage() {
        return port_poe_usage;
    }

    public List<List<Integer>> getPort_traffic() {
        return port_traffic;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setLocation(String location) { this.location = location; }

    public void setSysup_time(String sysup_time) {
        this.sysup_time = sysup_time;
    }

    public void setPoe_flag(String poe_flag) {
        this.poe_flag = poe_flag;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public void setPoe_budget(String poe_budget) {
        this.poe_budget = poe_budget;
    }

    public void setPort_status(List<Integer> port_status) {
        this.port_status = port_status;
    }

    public void setPort_poe_usage(List<Double> port_poe_usage) {
        this.port_poe_usage = port_poe_usage;
    }

    public void setPort_traffic(List<List<Integer>> port_traffic) {
        this.port_traffic = port_traffic;
    }
}
