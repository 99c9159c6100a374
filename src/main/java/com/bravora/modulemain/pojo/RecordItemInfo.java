/*
 * Holds one entry of a recording list as a mutable bean. It carries the clip's time span,
 * thumbnail, local path, playlist name and access token. It also carries list flags for selection
 * and checking, plus the state of a download. Each accessor reads or writes one field with no side
 * effects or checks. Callers therefore keep related fields such as start, end and duration
 * consistent. Because the class implements Serializable, every field, the token included, is
 * written when an instance is serialized.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.Serializable;

public class RecordItemInfo implements Serializable {
    /**
     * TYPE_NORMAL and TYPE_EMPTY share the values 0 and 1 with TYPE_CLOUD and TYPE_TF, so a bare
     * int does not tell which pair it came from; keep each pair with the field it describes.
     */
    public final static int TYPE_NORMAL = 0;

    public final static int TYPE_EMPTY = 1;

    // 云录像
    public final static int TYPE_CLOUD = 0;
    // TF录像
    public final static int TYPE_TF = 1;

    private String mThumbnail;
    private long mStartTime;
    private long mEndTime;
    /**
     * Duration is stored, not derived from mStartTime and mEndTime, so setting the times leaves it
     * unchanged; start 1000 and end 1600 still read a duration of 0 until setDuration is called.
     */
    private long mDuration;
    private int mType;
    private boolean mSelected;
    private boolean mChecked;

    /**
     * With the no-argument constructor this stays 0, which equals TYPE_NORMAL; the int constructor
     * sets it directly.
     */
    private int mItemType;

    /**
     * Starts at -1 rather than Java's default 0, so an index of 0 set through setIndex can be told
     * apart from an item never given an index.
     */
    private int mIndex = -1;
    /**
     * The timezone-adjusted start and end are kept apart from mStartTime and mEndTime; nothing
     * here derives one pair from the other, so the caller sets both.
     */
    private long mTimezoneStartTime;
    private long mTtimezoneEndTime;
    private String mLocalPath;
    private String m3u8name;
    private int mRecordType;
    /**
     * Serializing this object succeeds only if mToken is null or StsChannelInfo is itself
     * Serializable; otherwise writing it throws NotSerializableException.
     */
    private StsChannelInfo mToken;

    /**
     * The download fields are independent of one another, and no setter updates another field, so
     * whoever changes one of them updates the related ones too.
     */
    private boolean isDownloaded;
    private int downloadIndex;
    private int downloadProcess;
    private long downloadSpeed;
    private int downloadResult;

    /**
     * Group and position indices default to 0 and change only through their setters.
     */
    private int recordGroupIndex;
    private int recordPositionIndex;

    public RecordItemInfo() {
    }

    /**
     * Only mItemType is set; every other field keeps its default, including mIndex at -1.
     */
    public RecordItemInfo(int itemType) {
        mItemType = itemType;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public int getDownloadResult() {
        return downloadResult;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getM3u8name() {
        return m3u8name;
    }

    public int getRecordGroupIndex() {
        return recordGroupIndex;
    }

    public int getRecordPositionIndex() {
        return recordPositionIndex;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public long getTimezoneEndTime() {
        return mTtimezoneEndTime;
    }

    public long getTimezoneStartTime() {
        return mTimezoneStartTime;
    }

    public StsChannelInfo getToken() {
        return mToken;
    }

    public int getType() {
        return mType;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    public void setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public void setM3u8name(String m3u8name) {
        this.m3u8name = m3u8name;
    }

    public void setRecordGroupIndex(int recordGroupIndex) {
        this.recordGroupIndex = recordGroupIndex;
    }

    public void setRecordPositionIndex(int recordPositionIndex) {
        this.recordPositionIndex = recordPositionIndex;
    }

    public void setRecordType(int recordType) {
        this.mRecordType = recordType;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setTimezoneEndTime(long timezoneEndTime) {
        this.mTtimezoneEndTime = timezoneEndTime;
    }

    public void setTimezoneStartTime(long timezoneStartTime) {
        this.mTimezoneStartTime = timezoneStartTime;
    }

    public void setToken(StsChannelInfo token) {
        this.mToken = token;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        // Builds a one-line dump for logging in which mToken is rendered through its own toString
        // and mChecked does not appear.
        return "RecordItemInfo{" +
                "mThumbnail='" + mThumbnail + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mDuration=" + mDuration +
                ", mType=" + mType +
                ", mSelected=" + mSelected +
                ", mItemType=" + mItemType +
                ", mIndex=" + mIndex +
                ", mTimezoneStartTime=" + mTimezoneStartTime +
                ", mTtimezoneEndTime=" + mTtimezoneEndTime +
                ", mLocalPath='" + mLocalPath + '\'' +
                ", m3u8name='" + m3u8name + '\'' +
                ", mRecordType=" + mRecordType +
                ", mToken=" + mToken +
                ", isDownloaded=" + isDownloaded +
                ", downloadIndex=" + downloadIndex +
                ", downloadProcess=" + downloadProcess +
                ", downloadSpeed=" + downloadSpeed +
                ", downloadResult=" + downloadResult +
                ", recordGroupIndex=" + recordGroupIndex +
                ", recordPositionIndex=" + recordPositionIndex +
                '}';
    }
}
