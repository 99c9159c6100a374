/*
 * Carries a stored message record of id, eseeid, date and read count, set through the
 * four-argument constructor or the setters and returned unchanged by the getters.
 */
package com.dalvafen.http.pojo.message.database;

public class LocalMessageInfo {
    private Long _id;
    private String eseeid;
    /**
     * Kept as a String, so the date's format is whatever the caller supplies; nothing here parses
     * it.
     */
    private String date;
    private int readCount;
    public LocalMessageInfo(Long _id, String eseeid, String date, int readCount) {
        this._id = _id;
        this.eseeid = eseeid;
        this.date = date;
        this.readCount = readCount;
    }
    public LocalMessageInfo() {
    }
    public String getDate() {
        return date;
    }
    public String getEseeid() {
        return eseeid;
    }
    public int getReadCount() {
        return readCount;
    }
    public Long get_id() {
        return _id;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
}
