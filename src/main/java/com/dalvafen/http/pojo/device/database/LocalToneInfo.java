/*
 * Holds one tone record for a device: a boxed row id, the device's eseeid, a tone index, a cloud
 * tone id with Chinese and English names, a recorder flag and a channel index. Values enter
 * through the eight-argument constructor or the setters and leave through the getters or toString,
 * and nothing here checks or links them.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalToneInfo {

    /**
     * Boxed Long, so it stays null after the no-argument constructor until set_id is called.
     */
    private Long _id;
    // 设备UID
    private String eseeid;
    // 音色的索引
    private int toneIndex;
    // 音色的id, cloud
    private String toneId;
    // 音色的中文名字, cloud
    private String toneNameCN;
    // 音色的英文名字, cloud
    private String toneNameEN;
    // 是否是自己录制的音
    private boolean fromRecorder;

    private int channelIndex;

    /**
     * Arguments are positional and follow field order, so swapping toneNameCN and toneNameEN, both
     * Strings, still compiles and stores the two names reversed.
     */
    public LocalToneInfo(Long _id, String eseeid, int toneIndex, String toneId,
                         String toneNameCN, String toneNameEN, boolean fromRecorder,
                         int channelIndex) {
        this._id = _id;
        this.eseeid = eseeid;
        this.toneIndex = toneIndex;
        this.toneId = toneId;
        this.toneNameCN = toneNameCN;
        this.toneNameEN = toneNameEN;
        this.fromRecorder = fromRecorder;
        this.channelIndex = channelIndex;
    }

    /**
     * Leaves every field at its Java default: null for _id and the Strings, 0 for toneIndex and
     * channelIndex, and false for fromRecorder.
     */
    public LocalToneInfo() {

    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEseeid() {
        return this.eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getToneIndex() {
        return this.toneIndex;
    }

    public void setToneIndex(int toneIndex) {
        this.toneIndex = toneIndex;
    }

    public String getToneId() {
        return this.toneId;
    }

    public void setToneId(String toneId) {
        this.toneId = toneId;
    }

    public String getToneNameCN() {
        return this.toneNameCN;
    }

    public void setToneNameCN(String toneNameCN) {
        this.toneNameCN = toneNameCN;
    }

    public String getToneNameEN() {
        return this.toneNameEN;
    }

    public void setToneNameEN(String toneNameEN) {
        this.toneNameEN = toneNameEN;
    }

    public boolean getFromRecorder() {
        return this.fromRecorder;
    }

    public void setFromRecorder(boolean fromRecorder) {
        this.fromRecorder = fromRecorder;
    }

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * Builds a JSON-shaped string from every field except channelIndex, with String values wrapped
     * in quotes as they are; so a null toneId prints as "toneId":"null", while a null _id prints
     * bare as "_id":null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"_id\":" + _id +
                ",\"eseeid\":\"" + eseeid + '\"' +
                ",\"toneIndex\":" + toneIndex +
                ",\"toneId\":\"" + toneId + '\"' +
                ",\"toneNameCN\":\"" + toneNameCN + '\"' +
                ",\"toneNameEN\":\"" + toneNameEN + '\"' +
                ",\"fromRecorder\":" + fromRecorder +
                '}';
    }
}
