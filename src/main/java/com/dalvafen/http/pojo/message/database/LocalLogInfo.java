/*
 * Holds one locally stored log entry as a plain record. The six fields are filled either all at
 * once by the full constructor, or one by one through setters after the empty constructor, and the
 * matching getters read them back with no checks or conversion.
 */
package com.dalvafen.http.pojo.message.database;

public class LocalLogInfo {
    /**
     * Boxed Long, so the id can stay null until a value is assigned, unlike the int fields, which
     * default to 0.
     */
    private Long _id;
    private String module;
    private String content;
    private int tag;
    private String topic;//主题
    /**
     * Stored as a 32-bit int; nothing in this class fixes its unit or range.
     */
    private int timestamp;

    public LocalLogInfo(Long _id, String module, String content, int tag, String topic,
                        int timestamp) {
        this._id = _id;
        this.module = module;
        this.content = content;
        this.tag = tag;
        this.topic = topic;
        this.timestamp = timestamp;
    }

    public LocalLogInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getModule() {
        return module;
    }

    public int getTag() {
        return tag;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getTopic() {
        return topic;
    }

    public Long get_id() {
        return _id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
