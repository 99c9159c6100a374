/*
 * Holds one recording entry as mutable fields: a numeric type, a duration, an index and a start
 * time, two strings and a StsChannelInfo token. Each field has a getter and setter that store and
 * return values unchanged.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.cloud.StsChannelInfo;

/**
 * 录像的实体类
 */
public class RecordInfo {
    private int type;
    private int duration;
    private int index;
    /**
     * starttime is a long and duration an int, and no unit is fixed here, so callers must agree on
     * both units before combining them.
     */
    private long starttime;
    private String m3u8name;
    private String vedio_type;
    private StsChannelInfo token;

    public int getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public String getM3u8name() {
        return m3u8name;
    }

    public long getStarttime() {
        return starttime;
    }

    public StsChannelInfo getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getVedio_type() {
        return vedio_type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setM3u8name(String m3u8name) {
        this.m3u8name = m3u8name;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setToken(StsChannelInfo token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVedio_type(String vedio_type) {
        this.vedio_type = vedio_type;
    }
}
