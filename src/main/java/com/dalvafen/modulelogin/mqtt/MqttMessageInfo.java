/*
 * Holds one pushed alarm message parsed from the MQTT payload with Gson, which fills the private
 * fields directly. The MQTT manager reads eseeid, warningType, channel, time, timeZone,
 * timeDstOffset and warningMsg to build its broadcast; the other fields are only carried here and
 * printed by toString.
 */
package com.dalvafen.modulelogin.mqtt;

/**
 * Mqtt消息的消息体
 */

public class MqttMessageInfo {

    private String eseeid;
    private String warningType;
    private String warningMsg;
    private String warningTime;
    /**
     * Numeric time; the manager writes it twice into its broadcast content string.
     */
    private long time;
    /**
     * Null when the payload omits it; the manager URL-encodes a non-empty value and writes "null"
     * for a missing one.
     */
    private String timeZone;
    private int timeIsDst;
    /**
     * Int fields keep 0 when the payload omits them, so a missing channel or DST offset reads as
     * 0.
     */
    private int timeDstOffset;
    private String attachurl;
    private String imgUrl;
    private int channel;

    public String getAttachurl() {
        return attachurl;
    }

    public int getChannel() {
        return channel;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getTime() {
        return time;
    }

    public int getTimeDstOffset() {
        return timeDstOffset;
    }

    public int getTimeIsDst() {
        return timeIsDst;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public String getWarningTime() {
        return warningTime;
    }

    public String getWarningType() {
        return warningType;
    }

    public void setAttachurl(String attachurl) {
        this.attachurl = attachurl;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeDstOffset(int timeDstOffset) {
        this.timeDstOffset = timeDstOffset;
    }

    public void setTimeIsDst(int timeIsDst) {
        this.timeIsDst = timeIsDst;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }

    public void setWarningTime(String warningTime) {
        this.warningTime = warningTime;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
    }

    /**
     * Lists every field, including those the manager never reads, with strings quoted and numbers
     * written bare.
     */
    @Override
    public String toString() {
        return "MqttMessageInfo{" +
                "eseeid='" + eseeid + '\'' +
                ", warningType='" + warningType + '\'' +
                ", warningMsg='" + warningMsg + '\'' +
                ", warningTime='" + warningTime + '\'' +
                ", time=" + time +
                ", timeZone='" + timeZone + '\'' +
                ", timeIsDst=" + timeIsDst +
                ", timeDstOffset=" + timeDstOffset +
                ", attachurl='" + attachurl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", channel=" + channel +
                '}';
    }
}
