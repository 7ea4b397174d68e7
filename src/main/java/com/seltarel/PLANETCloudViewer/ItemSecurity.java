/*
 * Holds four filter status strings for one device, all given to the constructor and each readable
 * and replaceable through a matching getter and setter.
 */
package com.seltarel.PLANETCloudViewer;

public class ItemSecurity {
    /**
     * All four stay plain strings, so whatever status text the caller supplies is kept without
     * being parsed into a flag.
     */
    private String  firewall_status,
                    mac_filter_status,
                    ip_filter_status,
                    web_filter_status;

    /**
     * Arguments are stored in this order: firewall, MAC filter, IP filter, web filter. Null is
     * kept as is, and nothing checks their content.
     */
    public ItemSecurity(String firewall_status,
                        String mac_filter_status,
                        String ip_filter_status,
                        String web_filter_status) {
        this.firewall_status = firewall_status;
        this.mac_filter_status = mac_filter_status;
        this.ip_filter_status = ip_filter_status;
        this.web_filter_status = web_filter_status;

    }

    public String getFirewall_status() {
        return firewall_status;
    }

    public String getMac_filter_status() {
        return mac_filter_status;
    }

    public String getIp_filter_status() {
        return ip_filter_status;
    }

    public String getWeb_filter_status() {
        return web_filter_status;
    }

    public void setFirewall_status(String firewall_status) {
        this.firewall_status = firewall_status;
    }

    public void setMac_filter_status(String mac_filter_status) {
        this.mac_filter_status = mac_filter_status;
    }

    public void setIp_filter_status(String ip_filter_status) {
        this.ip_filter_status = ip_filter_status;
    }

    public void setWeb_filter_status(String web_filter_status) {
        this.web_filter_status = web_filter_status;
    }
}
