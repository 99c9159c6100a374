package com.dalvafen.onenet.moduleonenet.pojo;

/**
 * One recording in the OneNet server's record list: its begin and end time as the server writes
 * them.
 */
public class VideoInfo {

    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
