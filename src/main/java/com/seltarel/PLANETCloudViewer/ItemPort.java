/*
 * Holds one port's link, admin and power status codes, an Integer flag and a description, each
 * read and written through its own getter and setter. Both constructors leave the ints at 0 and
 * the flag and description null, so every value comes only from the setters.
 */
package com.seltarel.PLANETCloudViewer;

public class ItemPort {
    private int link_status, port_admin_status, port_poe_status;
    /**
     * Because this is an Integer, getOnvif_flag returns null until setOnvif_flag is called.
     */
    private Integer onvif_flag;
    private String port_desc;

    public ItemPort() {
    }

    public ItemPort(int link_status, boolean onvif_flag, String port_desc, int port_poe_status) {
    }

    public int getLink_status() {
        return link_status;
    }

    public Integer getOnvif_flag() {
        return onvif_flag;
    }

    public String getPort_desc() {
        return port_desc;
    }

    public int getPort_admin_status() {
        return port_admin_status;
    }

    public int getPortPoeStatus() {
        return port_poe_status;
    }

    public void setLink_status(int link_status) {
        this.link_status = link_status;
    }

    public void setOnvif_flag(Integer onvif_flag) {
        this.onvif_flag = onvif_flag;
    }

    public void setPort_desc(String port_desc) {
        this.port_desc = port_desc;
    }

    public void setPort_admin_status(int port_admin_status) {
        this.port_admin_status = port_admin_status;
    }

    public void setPortPoeStatus(int port_poe_status) {
        this.port_poe_status = port_poe_status;
    }
}
