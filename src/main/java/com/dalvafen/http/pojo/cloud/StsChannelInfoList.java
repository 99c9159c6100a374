package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * Storage tokens of the channels of one device.
 */
public class StsChannelInfoList {
    private String device_id;
    private List<StsChannelInfo> channel;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public List<StsChannelInfo> getChannel() {
        return channel;
    }

    public void setChannel(List<StsChannelInfo> channel) {
        this.channel = channel;
    }
}
