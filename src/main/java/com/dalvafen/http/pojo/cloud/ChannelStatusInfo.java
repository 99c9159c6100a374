/*
 * Holds one channel's number, status code and type.
 */
package com.dalvafen.http.pojo.cloud;

public class ChannelStatusInfo {
    private int channel;
    private int status;
    /**
     * Starts at -1 instead of Java's default 0, so an instance whose type was never set reads -1,
     * while channel and status read 0.
     */
    private int type = -1;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
