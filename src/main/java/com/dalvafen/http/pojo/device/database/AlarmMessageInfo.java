/*
 * Holds one alarm message record: the device id and channel that raised it, a date string, two
 * timestamps, a type string, a read flag and a read counter. Equality is by value over seven
 * fields, and the hash is built from six of them. Records can therefore be matched or
 * de-duplicated in sets and maps even when their _id or lastReadCount differ.
 */
package com.dalvafen.http.pojo.device.database;

import java.util.Objects;

public class AlarmMessageInfo {
    /**
     * Nullable boxed key that takes no part in equals or hashCode, so two records that differ only
     * in _id count as the same message.
     */
    private Long _id;
    private String eseeid;//设备id
    private int channel;//通道
    private String dateStr;//日期
    private long time;//时间戳
    private long devTime;
    private String type;
    private boolean flag;//是否是已读
    /**
     * Neither compared in equals nor hashed, so changing it never moves an object's slot inside a
     * HashSet or HashMap.
     */
    private int lastReadCount;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AlarmMessageInfo alarmMessageInfo = (AlarmMessageInfo) obj;
        // Primitives are compared first. Then equals is called on this object's eseeid, dateStr
        // and type, so those three must be non-null here or a NullPointerException is thrown;
        // nulls on the other object just give false.
        return channel == alarmMessageInfo.channel
                && time == alarmMessageInfo.time
                && devTime == alarmMessageInfo.devTime
                && flag == alarmMessageInfo.flag
                && eseeid.equals(alarmMessageInfo.eseeid)
                && dateStr.equals(alarmMessageInfo.dateStr)
                && type.equals(alarmMessageInfo.type);
    }

    public int getChannel() {
        return this.channel;
    }

    public String getDateStr() {
        return this.dateStr;
    }

    public long getDevTime() {
        return this.devTime;
    }

    public String getEseeid() {
        return this.eseeid;
    }

    /**
     * Returns the same field as isFlag, so either accessor may be used.
     */
    public boolean getFlag() {
        return this.flag;
    }

    public int getLastReadCount() {
        return this.lastReadCount;
    }

    public long getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public Long get_id() {
        return this._id;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the equals fields (flag is left out), which keeps equal objects
        // hashing alike, and Objects.hash accepts null strings. Example: two records identical
        // except flag true versus false share a hash but are not equal.
        return Objects.hash(eseeid, channel, dateStr, time, devTime, type);
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDevTime(long devTime) {
        this.devTime = devTime;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLastReadCount(int lastReadCount) {
        this.lastReadCount = lastReadCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    @Override
    public String toString() {
        return "AlarmMessageInfo{_id=" + this._id + ", eseeid='" + this.eseeid + "', channel=" + this.channel + ", dateStr='" + this.dateStr + "', time=" + this.time + ", devTime=" + this.devTime + ", type='" + this.type + "', flag=" + this.flag + ", lastReadCount=" + this.lastReadCount + '}';
    }

    /**
     * Stores every argument as given, with no checks; id may be null.
     */
    public AlarmMessageInfo(Long id, String eseeid, int channel, String dateStr, long time, long devTime, String type, boolean flag, int lastReadCount) {
        this._id = id;
        this.eseeid = eseeid;
        this.channel = channel;
        this.dateStr = dateStr;
        this.time = time;
        this.devTime = devTime;
        this.type = type;
        this.flag = flag;
        this.lastReadCount = lastReadCount;
    }

    public AlarmMessageInfo() {
    }
}
