/*
 * Bundles a list of eseeid strings with a count of selected devices. The constructor derives the
 * count from the list it receives.
 */
package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * 多设备创建临时对象
 */
public class DeviceTempInfo {

    /**
     * 所选设备数
     */
    private int count;
    /**
     * eseeid数组
     */
    private List<String> list;

    /**
     * Keeps the given list by reference and sets count to its size. With a null list, count stays
     * 0. count is derived only here, and setList and setCount later change each field
     * independently.
     */
    public DeviceTempInfo(List<String> deviceIDs) {
        this.list = deviceIDs;
        if (list != null) {
            count = list.size();
        }
    }

    public int getCount() {
        return count;
    }

    public List<String> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
