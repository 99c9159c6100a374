/*
 * Plain mutable holder for a user's titled record, with its text content and a timestamp. It has
 * no equals or hashCode, so instances compare by identity.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

public class RecordEntry {
    private Long id;

    private String userId;

    private String title;

    /**
     * Starts as an empty string, and the timestamp starts at 0, so an unset record reads as empty
     * rather than null; setContent can still store null.
     */
    private String content = "";

    private long timestamp = 0L;

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
