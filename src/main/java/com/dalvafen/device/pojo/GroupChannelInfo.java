package com.dalvafen.device.pojo;

/**
 * 分组通道选择列表里的一个通道；选中的通道按选中先后编号
 */
public class GroupChannelInfo {

    /**
     * 下一个选中序号（全局，从 1 开始）
     */
    private static int globalIndex = 1;

    private long cameraId;
    private int channel;
    private boolean checked;
    private String thumbPath;
    private int index;

    public static void resetGlobalIndex() {
        globalIndex = 1;
    }

    /**
     * 记下当前选中序号
     */
    public void writeIndex() {
        index = globalIndex++;
    }

    public int getIndex() {
        return index;
    }

    public long getCameraId() {
        return cameraId;
    }

    public void setCameraId(long cameraId) {
        this.cameraId = cameraId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
