/*
 * Extends DeviceInfo with group fields: camera_count and group_id come from JSON, plus a plain
 * name.
 */
package com.bravora.commonutils.pojo;

import com.google.gson.annotations.SerializedName;

public class GroupInfo extends DeviceInfo {
    @SerializedName("camera_count")
    private int cameraCount;

    @SerializedName("group_id")
    private long groupId;

    /**
     * Has no annotation, so Gson maps it to a key called name; it is stored apart from the
     * inherited deviceName, which comes from nickname.
     */
    private String name;

    public int getCameraCount() {
        return cameraCount;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
