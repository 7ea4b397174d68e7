/*
 * Holds one float usage value, read and set through its accessors; both constructors leave it at
 * 0.
 */
package com.seltarel.PLANETCloudViewer;

public class ItemPoE {

    private float poe_usage;


    public ItemPoE() {
    }

    public ItemPoE(int port_poe_status) {
    }

    public float getPoE_usage() {
        return poe_usage;
    }

    public void setPoe_usage(float poe_usage) {
        this.poe_usage = poe_usage;
    }
}
