/*
 * Holds one stored audio answer entry: a nullable _id, Chinese and English display names, a local
 * file name and a flag for copies from the recordings folder, each read and written through plain
 * accessors.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalAudioAnswerInfo {
    private Long _id;
    private String audioNameCN;
    private String audioNameEN;
    private String fileName;//本地文件名
    private boolean fromRecord = false;//是否是从录音文件夹拷贝过来的

    public String getAudioNameCN() {
        return this.audioNameCN;
    }

    public String getAudioNameEN() {
        return this.audioNameEN;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Long get_id() {
        return this._id;
    }

    public boolean isFromRecord() {
        return this.fromRecord;
    }

    public void setAudioNameCN(String audioNameCN) {
        this.audioNameCN = audioNameCN;
    }

    public void setAudioNameEN(String audioNameEN) {
        this.audioNameEN = audioNameEN;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * Takes no fromRecord argument, so entries built here keep the default false until
     * setFromRecord is called.
     */
    public LocalAudioAnswerInfo(Long id, String audioNameCN, String audioNameEN, String fileName) {
        this._id = id;
        this.audioNameCN = audioNameCN;
        this.audioNameEN = audioNameEN;
        this.fileName = fileName;
    }

    /**
     * fromRecord is still false here, because the field initializer runs for both constructors.
     */
    public LocalAudioAnswerInfo() {
    }
}
