/*
 * Describes one row in a gateway's sub-device list: display name, connection text, thumbnail id
 * and path, channel, and share state. Share state is held twice. isShare is a long code, where
 * TYPE_SHARE (1) marks a shared sub-device. isShareSetting is a separate boolean. Neither is
 * derived from the other, so each must be set through its own setter.
 */
package com.bravora.commonutils.pojo;

import java.io.Serializable;

/**
 * 网关子设备列表项
 * 除了设备信息之外，还描述是否为共享子设备
 */
public class DeviceGWItemInfo implements Serializable {

    /**
     * 子设备类型：共享
     */
    public static final long TYPE_SHARE = 1;

    private String nickName;
    private String connectDescription;
    private int thumbId;
    private int channel;
    private String thumbPath;
    /**
     * Long code rather than a boolean. A value equal to TYPE_SHARE (1) means shared, and it starts
     * at 0.
     */
    private long isShare;
    /**
     * Kept apart from isShare. setShareSetting changes only this flag.
     */
    private boolean isShareSetting;

    public int getChannel() {
        return channel;
    }

    public String getConnectDescription() {
        return connectDescription;
    }

    public long getIsShare() {
        return isShare;
    }

    public String getNickName() {
        return nickName;
    }

    public int getThumbId() {
        return thumbId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isShareSetting() {
        return isShareSetting;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setConnectDescription(String connectDescription) {
        this.connectDescription = connectDescription;
    }

    public void setIsShare(long isShare) {
        this.isShare = isShare;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShareSetting(boolean shareSetting) {
        isShareSetting = shareSetting;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
