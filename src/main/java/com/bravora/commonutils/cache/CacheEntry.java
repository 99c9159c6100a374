package com.bravora.commonutils.cache;

/**
 * One cached file as CacheManager records it: its key (the page url or file path), when it was
 * stored, its cache type and, in size, how long it stays (milliseconds after the load time).
 */
public class CacheEntry {

    private long loadTime;
    private String pageUrl;
    private int type;
    private long size;
    private int priority;

    public CacheEntry() {
    }

    public CacheEntry(long loadTime, String pageUrl, int type, long size) {
        this.loadTime = loadTime;
        this.pageUrl = pageUrl;
        this.type = type;
        this.size = size;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
