/*
 * Holds a WAN link's connection text, IP address and gateway as strings, all set by the
 * constructor and replaceable through setters.
 */
package com.seltarel.PLANETCloudViewer;

public class ItemWAN {
    /**
     * The address fields are plain strings with no format check, so an empty or malformed address
     * is stored as given.
     */
    private String  connection,
                    ip_address,
                    gateway;

    public ItemWAN(String connection,
                        String ip_address,
                        String gateway) {
        this.connection = connection;
        this.ip_address = ip_address;
        this.gateway = gateway;

    }

    public String getConnection() {
        return connection;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getGateway() {
        return gateway;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
