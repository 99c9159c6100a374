/*
 * Wraps one recording event, cloud or TF card, for a list that supports selection, checking and
 * downloading. The constructor files the event into mCloudEvent or mEvent by its runtime class.
 * The event getters pick between those two fields by mRecordType instead. So setRecordType must
 * match the event's kind before any getter is read. Download progress and list position sit beside
 * the event as plain fields.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.dalvafen.bussiness.device.event.EventItem;

import java.io.Serializable;

public class RecordItemInfoV3 implements Serializable {
    public final static int TYPE_NORMAL = 0;

    public final static int TYPE_EMPTY = 1;

    // 云录像
    public final static int TYPE_CLOUD = 0;
    // TF录像
    public final static int TYPE_TF = 1;

    /**
     * Holds the event only when it is not a CloudRecord; in that case mCloudEvent stays null, and
     * the reverse holds for cloud events.
     */
    private EventItem mEvent;

    private int mItemType;
    private boolean mSelected;
    private boolean mChecked;
    private String mLocalPath;
    /**
     * Defaults to 0, equal to TYPE_CLOUD, so the getters read mCloudEvent unless
     * setRecordType(TYPE_TF) has been called.
     */
    private int mRecordType;

    private boolean isDownloaded;
    private int downloadIndex;
    private int downloadProcess;
    private long downloadSpeed;
    private int downloadResult;

    private int recordGroupIndex;
    private int recordPositionIndex;

    private CloudRecord mCloudEvent;

    public RecordItemInfoV3(EventItem event) {
        if (event instanceof CloudRecord) {
            mCloudEvent = (CloudRecord) event;
        }else {
            mEvent = event;
        }
        // Every item is marked TYPE_NORMAL; no constructor takes an item type and mItemType has no
        // setter.
        mItemType = TYPE_NORMAL;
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

    public int getDuration() {
        // With mRecordType equal to TYPE_TF (1) the duration comes from mEvent; any other value,
        // the default 0 included, reads mCloudEvent.
        return (mRecordType == TYPE_TF ? mEvent.getDuration() : mCloudEvent.getDuration());
    }

    public int getEndTime() {
        return (mRecordType == TYPE_TF ? mEvent.getEndTime() : mCloudEvent.getEndTime());
    }

    public String getLocalPath() {
        return mLocalPath;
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

    public int getStartTime() {
        return (mRecordType == TYPE_TF ? mEvent.getStartTime() : mCloudEvent.getStartTime());
    }

    public String getThumbnail() {
        // Reads mCloudEvent whatever mRecordType is, so it needs an item built from a CloudRecord.
        return mCloudEvent.getThumbnail();
    }

    public int getType() {
        return mRecordType == TYPE_TF ? mEvent.getType() : mCloudEvent.getType();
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

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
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

}
