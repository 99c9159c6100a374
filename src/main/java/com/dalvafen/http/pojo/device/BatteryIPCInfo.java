/*
 * Holds one device status log record whose fields are all strings: identifiers such as IMSI, ICCID
 * and IMEI, wake-up and error counters, signal, versions, memory and CPU figures, battery and
 * charging readings, reboot reasons, and the record's source, topic and time. Gson's
 * SerializedName maps the keys that the Java field names can't match directly; every other field
 * uses its own name, capitals included. Accessors copy values in and out unchanged. compareTo
 * orders records by time, newest first, and is the only method here that parses a value.
 */
package com.dalvafen.http.pojo.device;

import com.google.gson.annotations.SerializedName;
import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Extends BaseInfo and compares only by its time field.
 */
public class BatteryIPCInfo extends BaseInfo implements Comparable<BatteryIPCInfo> {
    /**
     * Field names keep their capitals, since Gson looks keys up by the exact field name unless an
     * annotation renames them.
     */
    private String DeviceID;
    private String LogType;
    private String IMSI;
    private String ICCID;
    private String IMEI;
    private String FalseWakeUpCnt;
    private String WakeUpCnt;
    private String CfunCnt;
    /**
     * A Java identifier can't start with a digit, so the field gets another name and the
     * annotation binds it to the key that begins with 4g.
     */
    @SerializedName("4gNetErrCnt")
    private String fourGNetErrCnt;
    private String Signal;
    private String P2POfflineCnt;
    private String WakeUpTimes;
    private String SIMErrCnt;
    private String Lacode;
    private String cellId;
    private String TfStatus;
    private String FwVersion;
    private String WifiVersion;
    private String MemFree;
    private String CpuIdel;
    private String WakeUpTotalTime;
    private String WakeUpType;
    /**
     * The three keys wrapped in double underscores are bound to plain field names here.
     */
    @SerializedName("__source__")
    private String source;
    @SerializedName("__topic__")
    private String topic;
    /**
     * Stored as text, but it must hold a decimal whole number for compareTo to work.
     */
    @SerializedName("__time__")
    private String time;
    @SerializedName("4gVersion")
    private String fourGVersion;
    @SerializedName("4gWakeUpType")
    private String fourGWakeUpType;
    private String ChargingState;
    private String batAdc;
    private String Battry;
    private String mcuRbReason;
    private String socRbReason;
    private String Uptime;

    /**
     * The methods whose names start with get4g and set4g read and write the renamed fields, not
     * fields of those names.
     */
    public String get4gNetErrCnt() {
        return fourGNetErrCnt;
    }

    public String get4gVersion() {
        return fourGVersion;
    }

    public String get4gWakeUpType() {
        return fourGWakeUpType;
    }

    public String getBatAdc() {
        return batAdc;
    }

    public String getBattry() {
        return Battry;
    }

    public String getCellId() {
        return cellId;
    }

    public String getCfunCnt() {
        return CfunCnt;
    }

    public String getChargingState() {
        return ChargingState;
    }

    public String getCpuIdel() {
        return CpuIdel;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getFalseWakeUpCnt() {
        return FalseWakeUpCnt;
    }

    public String getFwVersion() {
        return FwVersion;
    }

    public String getICCID() {
        return ICCID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getLacode() {
        return Lacode;
    }

    public String getLogType() {
        return LogType;
    }

    public String getMcuRbReason() {
        return mcuRbReason;
    }

    public String getMemFree() {
        return MemFree;
    }

    public String getP2POfflineCnt() {
        return P2POfflineCnt;
    }

    public String getSIMErrCnt() {
        return SIMErrCnt;
    }

    public String getSignal() {
        return Signal;
    }

    public String getSocRbReason() {
        return socRbReason;
    }

    public String getSource() {
        return source;
    }

    public String getTfStatus() {
        return TfStatus;
    }

    public String getTime() {
        return time;
    }

    public String getTopic() {
        return topic;
    }

    public String getUptime() {
        return Uptime;
    }

    public String getWakeUpCnt() {
        return WakeUpCnt;
    }

    public String getWakeUpTimes() {
        return WakeUpTimes;
    }

    public String getWakeUpTotalTime() {
        return WakeUpTotalTime;
    }

    public String getWakeUpType() {
        return WakeUpType;
    }

    public String getWifiVersion() {
        return WifiVersion;
    }

    public void set4gNetErrCnt(String fourGNetErrCnt) {
        this.fourGNetErrCnt = fourGNetErrCnt;
    }

    public void set4gVersion(String fourGVersion) {
        this.fourGVersion = fourGVersion;
    }

    public void set4gWakeUpType(String fourGWakeUpType) {
        this.fourGWakeUpType = fourGWakeUpType;
    }

    public void setBatAdc(String batAdc) {
        this.batAdc = batAdc;
    }

    /**
     * The parameter differs from the capitalized field name in case, so the bare name on the left
     * is the field.
     */
    public void setBattry(String battry) {
        Battry = battry;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCfunCnt(String cfunCnt) {
        CfunCnt = cfunCnt;
    }

    public void setChargingState(String chargingState) {
        ChargingState = chargingState;
    }

    public void setCpuIdel(String cpuIdel) {
        CpuIdel = cpuIdel;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setFalseWakeUpCnt(String falseWakeUpCnt) {
        FalseWakeUpCnt = falseWakeUpCnt;
    }

    public void setFwVersion(String fwVersion) {
        FwVersion = fwVersion;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setLacode(String lacode) {
        Lacode = lacode;
    }

    public void setLogType(String logType) {
        LogType = logType;
    }

    public void setMcuRbReason(String mcuRbReason) {
        this.mcuRbReason = mcuRbReason;
    }

    public void setMemFree(String memFree) {
        MemFree = memFree;
    }

    public void setP2POfflineCnt(String p2POfflineCnt) {
        P2POfflineCnt = p2POfflineCnt;
    }

    public void setSIMErrCnt(String SIMErrCnt) {
        this.SIMErrCnt = SIMErrCnt;
    }

    public void setSignal(String signal) {
        Signal = signal;
    }

    public void setSocRbReason(String socRbReason) {
        this.socRbReason = socRbReason;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTfStatus(String tfStatus) {
        TfStatus = tfStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUptime(String uptime) {
        Uptime = uptime;
    }

    public void setWakeUpCnt(String wakeUpCnt) {
        WakeUpCnt = wakeUpCnt;
    }

    public void setWakeUpTimes(String wakeUpTimes) {
        WakeUpTimes = wakeUpTimes;
    }

    public void setWakeUpTotalTime(String wakeUpTotalTime) {
        WakeUpTotalTime = wakeUpTotalTime;
    }

    public void setWakeUpType(String wakeUpType) {
        WakeUpType = wakeUpType;
    }

    public void setWifiVersion(String wifiVersion) {
        WifiVersion = wifiVersion;
    }

    @Override
    public int compareTo(BatteryIPCInfo batteryIPCInfo) {
        // Parses both time strings with Long.parseLong and multiplies the comparison by -1 to
        // reverse it. For example, this time "200" against "100" gives Long.compare 1, times -1 is
        // -1, so the record with time 200 sorts first. A null or non-numeric time on either side
        // throws NumberFormatException, which ends any sort that reaches that record.
        return Long.compare(Long.parseLong(this.getTime()), Long.parseLong(batteryIPCInfo.getTime())) * -1;
    }
}
