/*
 * Pairs a channel number with its close status code; CloudResultInfo has the same two fields plus
 * an open status.
 */
package com.dalvafen.http.pojo.cloud;

public class CloseResultInfo {

    private int channel;
    private int close_status;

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
}
