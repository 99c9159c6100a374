/*
 * Plain holder for one log record: content text, module, topic, an int tag and an int timestamp,
 * with getters and setters and no other logic.
 */
package com.dalvafen.http.pojo.message;

public class OSSLogInfo {
    private String content;
    private String module;
    private int tag;
    /**
     * Stored as an int, so values are limited to 2147483647.
     */
    private int timestamp;
    private String topic;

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
}
