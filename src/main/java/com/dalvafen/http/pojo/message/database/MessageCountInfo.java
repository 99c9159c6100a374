/*
 * Pairs a unique id string with a read count under a nullable Long row id, using the same
 * constructor, getter and setter pattern as the other local records.
 */
package com.dalvafen.http.pojo.message.database;

public class MessageCountInfo {
    private Long _id;
    private String uniqueId;
    /**
     * Plain int with no bounds check; it reads 0 after the empty constructor.
     */
    private int readCount;
    public MessageCountInfo(Long _id, String uniqueId, int readCount) {
        this._id = _id;
        this.uniqueId = uniqueId;
        this.readCount = readCount;
    }
    public MessageCountInfo() {
    }
    public int getReadCount() {
        return readCount;
    }
    public String getUniqueId() {
        return uniqueId;
    }
    public Long get_id() {
        return _id;
    }
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
}
