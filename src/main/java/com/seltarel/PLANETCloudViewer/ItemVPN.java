/*
 * Holds a VPN mode and a connection count, both kept as strings as given and changed through
 * setters.
 */
package com.seltarel.PLANETCloudViewer;

public class ItemVPN {
    /**
     * The count is a string, so no numeric parsing or range check happens here.
     */
    private String  vpn_mode,
                    connect_counts;

    public ItemVPN(String vpn_mode,
                        String connect_counts) {
        this.vpn_mode = vpn_mode;
        this.connect_counts = connect_counts;

    }

    public String getVpn_mode() {
        return vpn_mode;
    }

    public String getConnect_counts() {
        return connect_counts;
    }

    public void setVpn_mode(String vpn_mode) {
        this.vpn_mode = vpn_mode;
    }

    public void setConnect_counts(String connect_counts) {
        this.connect_counts = connect_counts;
    }
}
