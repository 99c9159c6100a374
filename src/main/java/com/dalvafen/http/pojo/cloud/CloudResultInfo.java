/*
 * Holds one channel's close and open status codes together. Both default to 0, so an unset status
 * reads the same as a status set to 0.
 */
package com.dalvafen.http.pojo.cloud;

public class CloudResultInfo {
    private int channel;
    private int close_status;
    private int open_status;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getClose_status() {
        return close_status;
    }

    public void setClose_status(int close_status) {
        this.close_status = close_status;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }
}
