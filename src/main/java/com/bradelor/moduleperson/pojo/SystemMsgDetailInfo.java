/*
 * Holds one system message's details in flat form: title, content, detail text, creation time,
 * push type, a jump type with a URL, and the eseeid string with a channel number. It has only the
 * implicit no-argument constructor, so every field starts as null or 0 and is filled through
 * setters that store values unchanged.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

/**
 * 系统消息详细信息
 */
public class SystemMsgDetailInfo implements Serializable {

    private String systemMsgContent;
    private String goParamUrl;
    /**
     * creatTime is a String here, unlike the int createTime in SystemMessageInfo.ListBean, so
     * copying a value between the two needs an explicit conversion.
     */
    private String creatTime;
    private String pushType;
    /**
     * goType and channel are primitives and read 0 when never set.
     */
    private int goType;
    private String systemMsgDetail;
    private String systemMsgTitle;
    private String eseeid;
    private int channel;

    public int getChannel() {
        return channel;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getGoParamUrl() {
        return goParamUrl;
    }

    public int getGoType() {
        return goType;
    }

    public String getPushType() {
        return pushType;
    }

    public String getSystemMsgContent() {
        return systemMsgContent;
    }

    public String getSystemMsgDetail() {
        return systemMsgDetail;
    }

    public String getSystemMsgTitle() {
        return systemMsgTitle;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setGoParamUrl(String goParamUrl) {
        this.goParamUrl = goParamUrl;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setSystemMsgContent(String systemMsgContent) {
        this.systemMsgContent = systemMsgContent;
    }

    public void setSystemMsgDetail(String systemMsgDetail) {
        this.systemMsgDetail = systemMsgDetail;
    }

    public void setSystemMsgTitle(String systemMsgTitle) {
        this.systemMsgTitle = systemMsgTitle;
    }
}
