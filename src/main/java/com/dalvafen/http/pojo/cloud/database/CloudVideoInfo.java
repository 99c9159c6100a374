/*
 * Holds one cached cloud-video record: a media cache path, start and end time strings, a duration,
 * a cache size in a long, a splicing result, a cache-state code, an m3u8 list count and a
 * completed-ts string. Every getter and setter reads or writes its field directly, with no checks
 * or defaults. The nested CacheState enum pairs names with the integer codes 0 to 3 that cacheStat
 * holds. The class stores a plain Integer rather than the enum, so code moving between the two
 * goes through getState.
 */
package com.dalvafen.http.pojo.cloud.database;

/**
 * 云存储视频
 */
public class CloudVideoInfo {
    /**
     * Boxed, so it stays null until set, as it does after the no-argument constructor.
     */
    private Long _id;
    private String mediaCachePath;
    private String startTime;
    private String endTime;
    private int duration;
    private long cacheSize;
    /**
     * The field name starts with a capital letter, which lets setSplicingResult assign it without
     * this.
     */
    private String SplicingResult;
    private Integer cacheStat;//0 Invalid  1 available  2 Done  3 preload
    private Integer m3u8ListCount;
    private String completeTs;

    public CloudVideoInfo(Long _id, String mediaCachePath, String startTime,
                          String endTime, int duration, long cacheSize,
                          String SplicingResult, Integer cacheStat, Integer m3u8ListCount,
                          String completeTs) {
        this._id = _id;
        this.mediaCachePath = mediaCachePath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.cacheSize = cacheSize;
        this.SplicingResult = SplicingResult;
        this.cacheStat = cacheStat;
        this.m3u8ListCount = m3u8ListCount;
        this.completeTs = completeTs;
    }

    /**
     * Leaves every reference field null and duration and cacheSize at 0.
     */
    public CloudVideoInfo() {
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * May return null; unboxing it into an int to compare with a CacheState code throws
     * NullPointerException.
     */
    public Integer getCacheStat() {
        return cacheStat;
    }

    public void setCacheStat(Integer cacheStat) {
        this.cacheStat = cacheStat;
    }

    public String getCompleteTs() {
        return completeTs;
    }

    public void setCompleteTs(String completeTs) {
        this.completeTs = completeTs;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getM3u8ListCount() {
        return m3u8ListCount;
    }

    public void setM3u8ListCount(Integer m3u8ListCount) {
        this.m3u8ListCount = m3u8ListCount;
    }

    public String getMediaCachePath() {
        return mediaCachePath;
    }

    public void setMediaCachePath(String mediaCachePath) {
        this.mediaCachePath = mediaCachePath;
    }

    public String getSplicingResult() {
        return SplicingResult;
    }

    public void setSplicingResult(String splicingResult) {
        SplicingResult = splicingResult;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public enum CacheState {
        INAVALID(0),
        AVAILABLE(1),
        DONE(2),
        PRELOAD(3);

        private int state;

        CacheState(int state) {
            this.state = state;
        }

        /**
         * The number stored in cacheStat for this state, e.g. DONE gives 2 and PRELOAD gives 3.
         */
        public int getState() {
            return state;
        }
    }
}
