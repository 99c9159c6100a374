/*
 * Carries one device setting change for a device id and channel. A single value goes in data,
 * several go in dataArray, and an action string tells readers how to interpret data. setAction,
 * setData, setDataArray and setEseeId return this, so a change can be built in one expression;
 * setChannel returns void and ends a chain.
 */
package com.bravora.modulemain.pojo;

/**
 * 需要设备做相关设置操作时，将设置修改信息封装在本实体类中
 */
public class DevSettingAction {
    private String eseeId;
    private Object data;
    private Object[] dataArray;
    private int channel;
    /**
     * 设置的类型，用于区分data用途
     */
    private String action;

    public DevSettingAction() {
    }

    public DevSettingAction(String eseeId, Object data) {
        this.eseeId = eseeId;
        this.data = data;
    }

    public DevSettingAction(String eseeId, int channel, Object data) {
        this.eseeId = eseeId;
        this.channel = channel;
        this.data = data;
    }

    /**
     * When exactly one element is passed, data also receives it. With two or more, data stays
     * null: ("id", a, b) gives data null and dataArray {a, b}. A null array leaves both fields
     * null.
     */
    public DevSettingAction(String eseeId, Object... dataArray) {
        this.eseeId = eseeId;
        if (dataArray != null && dataArray.length == 1) {
            this.data = dataArray[0];
        }
        this.dataArray = dataArray;
    }

    /**
     * Same one-element rule as the constructor above, with the channel set as well.
     */
    public DevSettingAction(String eseeId, int channel, Object... dataArray) {
        this.eseeId = eseeId;
        this.channel = channel;

        if (dataArray != null && dataArray.length == 1) {
            this.data = dataArray[0];
        }
        this.dataArray = dataArray;
    }

    public String getAction() {
        return action;
    }

    public int getChannel() {
        return channel;
    }

    public Object getData() {
        return data;
    }

    public Object[] getDataArray() {
        return dataArray;
    }

    public String getEseeId() {
        return eseeId;
    }

    public DevSettingAction setAction(String action) {
        this.action = action;
        return this;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Leaves dataArray untouched, so after this call data and dataArray can disagree.
     */
    public DevSettingAction setData(Object data) {
        this.data = data;
        return this;
    }

    public DevSettingAction setDataArray(Object... dataArray) {
        this.dataArray = dataArray;
        return this;
    }

    public DevSettingAction setEseeId(String eseeId) {
        this.eseeId = eseeId;
        return this;
    }
}
