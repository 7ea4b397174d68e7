/*
 * Holds four int counters of sent and received bytes and packets. They are set together by the
 * constructor or one at a time by setters, and the no-argument constructor leaves all at 0.
 */
package com.seltarel.PLANETCloudViewer;

public class ItemTraffic {
    /**
     * As ints, each counter holds at most 2,147,483,647, which is just under 2 GiB when counting
     * bytes.
     */
    private int tx_bytes,
                rx_bytes,
                tx_pkts,
                rx_pkts;

    public ItemTraffic() {
    }

    public ItemTraffic(
                    int tx_bytes,
                    int rx_bytes,
                    int tx_pkts,
                    int rx_pkts) {
        this.tx_bytes = tx_bytes;
        this.rx_bytes = rx_bytes;
        this.tx_pkts = tx_pkts;
        this.rx_pkts = rx_pkts;

    }


    public int getTx_bytes() {
        return tx_bytes;
    }

    public int getRx_bytes() {
        return rx_bytes;
    }

    public int getTx_pkts() {
        return tx_pkts;
    }

    public int getRx_pkts() {
        return rx_pkts;
    }

    public void setTx_bytes(int tx_bytes) {
        this.tx_bytes = tx_bytes;
    }

    public void setRx_bytes(int rx_bytes) {
        this.rx_bytes = rx_bytes;
    }

    public void setTx_pkts(int tx_pkts) {
        this.tx_pkts = tx_pkts;
    }

    public void setRx_pkts(int rx_pkts) {
        this.rx_pkts = rx_pkts;
    }



}
