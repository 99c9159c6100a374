/*
 * Represents a group of cameras with its id, name, remark, camera count and camera list. A group
 * can be created empty or copied from a LocalGroupInfo record. Java serialization of a group also
 * serializes the list elements, so a non-null cameralist needs serializable CameraInfo objects.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.device.database.LocalGroupInfo;

import java.io.Serializable;
import java.util.List;

public class DeviceGroupInfo implements Serializable {

    private List<CameraInfo> cameralist;
    private long group_id;
    private String name;
    private String remark;
    private int camera_count;

    /**
     * Leaves every field at its default: a null list and strings, and zero for the id and count.
     */
    public DeviceGroupInfo() {
    }

    public int getCamera_count() {
        return camera_count;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setCamera_count(int camera_count) {
        this.camera_count = camera_count;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Copies the id, name, remark and count from the local record, but leaves cameralist null.
     * camera_count can therefore be non-zero while the list is absent until setCameralist is
     * called. A null localInfo throws NullPointerException at the first getter call.
     */
    public DeviceGroupInfo(LocalGroupInfo localInfo) {
        this.group_id = localInfo.getGroup_id();
        this.name = localInfo.getName();
        this.remark = localInfo.getRemark();
        this.camera_count = localInfo.getCamera_count();
    }
}
