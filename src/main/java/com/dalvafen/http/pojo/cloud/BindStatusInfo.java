/*
 * Holds one device channel's binding record: the channel and cloud status codes, device login
 * fields and identifiers, a monopoly flag and an online state. It implements Serializable, so
 * instances can be written with Java serialization. All members are plain accessors with no
 * checks.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

/**
 * 绑定状态
 */
public class BindStatusInfo implements Serializable {

    private int channel;
    /**
     * cloud_status and monopoly are plain ints that default to 0; only state starts at a non-zero
     * value.
     */
    private int cloud_status;
    /**
     * device_user and device_password are kept exactly as given, with no encoding or checks here.
     */
    private String device_user;
    private String device_password;
    private String eseeid;
    private String dev_name;
    private String tutk;
    private String verify;
    private int monopoly;

    /**
     * 设备是否在线
     * -1未获取
     * 0设备不在线
     * 1设备在线
     */
    private int state = -1;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getTutk() {
        return tutk;
    }

    public void setTutk(String tutk) {
        this.tutk = tutk;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(int monopoly) {
        this.monopoly = monopoly;
    }

    /**
     * A freshly built object answers -1 here, so code that tests only for 1 treats a state that
     * was never fetched the same as offline.
     */
    public int getState() {
        return state;
    }

    /**
     * There is no range check: any int is stored, including values other than -1, 0 and 1.
     */
    public void setState(int state) {
        this.state = state;
    }

}
