/*
 * Mutable holder for one device entry. It carries identity fields (device_id, devid, eseeid), type
 * codes (devicetype, devtype), login strings, port, nickname, channel count and two flags. Every
 * private field is reached only through its getter and setter pair. It covers most of
 * IPDeviceInfo's fields and adds atHomeStatus, devid, devtype and monopoly. It is not Serializable
 * and shares no parent with IPDeviceInfo, so moving data between the two classes means copying
 * fields one by one.
 */
package com.dalvafen.http.pojo.device;

public class LocalDevice2XInfo {

    private int atHomeStatus;
    private int channel_count;
    /**
     * Declared as Object, so it can hold a String, a number or any other value; callers must check
     * its runtime type before casting what getDevice_id returns.
     */
    private Object device_id;
    private int devicetype;
    private String devid;
    private int devtype;
    private String eseeid;
    private boolean monopoly;
    private String nickname;
    private String port;
    private String pwd;
    private String user;
    private String verify;
    /**
     * Package-private, so code in this package may bypass isCMTY and setCMTY. It is false until
     * set.
     */
    boolean isCMTY;

    public int getAtHomeStatus() {
        return atHomeStatus;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public Object getDevice_id() {
        return device_id;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getDevid() {
        return devid;
    }

    public int getDevtype() {
        return devtype;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPort() {
        return port;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUser() {
        return user;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isCMTY() {
        return isCMTY;
    }

    public boolean isMonopoly() {
        return monopoly;
    }

    public void setAtHomeStatus(int atHomeStatus) {
        this.atHomeStatus = atHomeStatus;
    }

    public void setCMTY(boolean CMTY) {
        isCMTY = CMTY;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setDevice_id(Object device_id) {
        this.device_id = device_id;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setMonopoly(boolean monopoly) {
        this.monopoly = monopoly;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
