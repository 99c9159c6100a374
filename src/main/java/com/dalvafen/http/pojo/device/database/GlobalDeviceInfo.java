/*
 * Holds one device record: a nullable _id, connectkey, serial_id, devicetype and fwversion
 * strings, a channel count, a push node, a connected flag and pnTimestamp. It is a plain value
 * holder: each getter returns its field unchanged, each setter overwrites it, and nothing here
 * validates, compares or derives a value.
 */
package com.dalvafen.http.pojo.device.database;

public class GlobalDeviceInfo {
    /**
     * Boxed so it can be null, unlike the primitive fields, which default to 0 or false.
     */
    private Long _id;
    private String connectkey;
    private String serial_id;
    private String devicetype;
    private String fwversion;
    private int channelCount;
    private String pushNode;//推送节点
    private boolean connectedFlag;//是否是连接过的
    private long pnTimestamp;

    public int getChannelCount() {
        return this.channelCount;
    }

    /**
     * The boolean getter is named getConnectedFlag rather than isConnectedFlag, and callers must
     * use that name.
     */
    public boolean getConnectedFlag() {
        return this.connectedFlag;
    }

    public String getConnectkey() {
        return this.connectkey;
    }

    public String getDevicetype() {
        return this.devicetype;
    }

    public String getFwversion() {
        return this.fwversion;
    }

    public long getPnTimestamp() {
        return this.pnTimestamp;
    }

    public String getPushNode() {
        return this.pushNode;
    }

    public String getSerial_id() {
        return this.serial_id;
    }

    public Long get_id() {
        return this._id;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setConnectedFlag(boolean connectedFlag) {
        this.connectedFlag = connectedFlag;
    }

    public void setConnectkey(String connectkey) {
        this.connectkey = connectkey;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public void setPnTimestamp(long pnTimestamp) {
        this.pnTimestamp = pnTimestamp;
    }

    public void setPushNode(String pushNode) {
        this.pushNode = pushNode;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * Nine arguments are assigned in field order. serial_id precedes devicetype, and channelCount
     * sits between fwversion and pushNode, so swapping same-typed String arguments compiles but
     * stores values in the wrong fields.
     */
    public GlobalDeviceInfo(Long id, String connectkey, String serial_id, String devicetype, String fwversion, int channelCount, String pushNode, boolean connectedFlag, long pnTimestamp) {
        this._id = id;
        this.connectkey = connectkey;
        this.serial_id = serial_id;
        this.devicetype = devicetype;
        this.fwversion = fwversion;
        this.channelCount = channelCount;
        this.pushNode = pushNode;
        this.connectedFlag = connectedFlag;
        this.pnTimestamp = pnTimestamp;
    }

    /**
     * Leaves every String and _id null, channelCount and pnTimestamp at 0 and connectedFlag false
     * until the setters run.
     */
    public GlobalDeviceInfo() {
    }
}
