package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * Payload of the server list response.
 */
public class DeviceServerListInfo {
    private int count;
    private List<DeviceServerInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DeviceServerInfo> getList() {
        return list;
    }

    public void setList(List<DeviceServerInfo> list) {
        this.list = list;
    }
}
