/*
 * Carries one IP-connected device's settings as plain fields with getter and setter pairs: two
 * display item keys, port, user, password, nickname, ids, type and channel count. It implements
 * Serializable, so a whole instance can be written with Java object serialization. Every instance
 * field is an int, boolean or String, which keeps the serialized form to types the platform
 * already handles.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class IPDeviceInfo implements Serializable{

    /**页面显示 IP地址*/
    public static final String ITEM_DEV_IP = "item_dev_ip";
    /**页面显示 端口号*/
    public static final String ITEM_DEV_PORT = "item_dev_port";

    /**
     * 渠道数量
     */
    private int channel_count;

    /**
     * 引用的设备id
     */
    private String device_id;

    /**
     * 设备类别
     */
    private int devicetype;

    /**
     * 绑定的设备id
     */
    private String eseeid;

    /**
     * 设备昵称
     */
    private String nickname;

    /**
     * 设备端口号
     */
    private String port;

    private String pwd;

    /**
     * 设备用户名
     */
    private String user;

    private String verify;

    /**
     * Unlike the other fields, this one is package-private, so classes in this package can read or
     * write it directly as well as through isCMTY and setCMTY.
     */
    boolean isCMTY;

    /**
     * Defaults to true, so a new instance permits renaming until setCanModifyName(false) is
     * called. Serialization keeps whatever value the field holds at that moment.
     */
    private boolean mCanModifyName = true;

    public int getChannel_count() {
        return channel_count;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getDevicetype() {
        return devicetype;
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

    public boolean isCanModifyName() {
        return mCanModifyName;
    }

    public void setCMTY(boolean CMTY) {
        isCMTY = CMTY;
    }

    public void setCanModifyName(boolean canModifyName) {
        mCanModifyName = canModifyName;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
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
