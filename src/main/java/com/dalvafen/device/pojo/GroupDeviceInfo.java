package com.dalvafen.device.pojo;

import java.util.List;

/**
 * 分组通道选择列表里的一台设备及其通道
 */
public class GroupDeviceInfo {

    private String name;
    private String eseeid;
    private boolean expand;
    private List<GroupChannelInfo> channelList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<GroupChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<GroupChannelInfo> channelList) {
        this.channelList = channelList;
    }
}
