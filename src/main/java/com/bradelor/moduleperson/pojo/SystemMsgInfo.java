/*
 * Holds one system message for display, with a dateTitle and a goParamTitle alongside the title,
 * content, time and jump fields. Objects are built through the nine-argument constructor, since
 * there is no no-argument constructor. loginTime and systemMsgDetail are not constructor
 * parameters, so they stay 0 and null until their setters run. All other access is through plain
 * getters and setters.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMsgInfo implements Serializable {

    private String systemMsgContent;
    private String goParamUrl;
    private String creatTime;
    private String dateTitle;
    private String goParamTitle;
    private int goType;
    private String systemMsgDetail;
    private String systemMsgTitle;
    /**
     * loginTime is set only through setLoginTime and reads 0 before that.
     */
    private int loginTime;
    private String eseeid;
    private int channel;

    /**
     * Parameter order differs from field declaration order, and seven of the nine parameters are
     * Strings. Swapping creatTime and goParamTitle, for example, still compiles and quietly stores
     * each value in the other field. goType and channel are adjacent ints and carry the same risk.
     */
    public SystemMsgInfo(String systemMsgTitle, String systemMsgContent,
                         String creatTime, String goParamTitle, String goParamUrl, int goType, int channel, String eseeid, String dateTitle) {
        this.systemMsgTitle = systemMsgTitle;
        this.systemMsgContent = systemMsgContent;
        this.creatTime = creatTime;
        this.goParamTitle = goParamTitle;
        this.goParamUrl = goParamUrl;
        this.goType = goType;
        this.channel = channel;
        this.eseeid = eseeid;
        this.dateTitle = dateTitle;
    }

    public int getChannel() {
        return channel;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getGoParamTitle() {
        return goParamTitle;
    }

    public String getGoParamUrl() {
        return goParamUrl;
    }

    public int getGoType() {
        return goType;
    }

    public int getLoginTime() {
        return loginTime;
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

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setGoParamTitle(String goParamTitle) {
        this.goParamTitle = goParamTitle;
    }

    public void setGoParamUrl(String goParamUrl) {
        this.goParamUrl = goParamUrl;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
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
