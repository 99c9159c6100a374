/*
 * Wraps a cloud recording event for list display and adds a selection flag and an item type. Time,
 * duration, thumbnail and type are read live from the wrapped event on each call.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.dalvafen.bussiness.device.event.EventItem;

public class RecordItemInfoV2 {
    public final static int TYPE_NORMAL = 0;

    public final static int TYPE_EMPTY = 1;

    private CloudRecord mEvent;
    private boolean mSelected;

    private int mItemType;

    public RecordItemInfoV2(EventItem event) {
        // The cast throws ClassCastException for any EventItem that is not a CloudRecord.
        mEvent = (CloudRecord) event;
        mItemType = TYPE_NORMAL;
    }

    /**
     * Leaves mEvent null, so the event getters throw NullPointerException on an item built this
     * way.
     */
    public RecordItemInfoV2(int itemType) {
        mItemType = itemType;
    }


    public int getDuration() {
        return mEvent.getDuration();
    }

    public int getEndTime() {
        return mEvent.getEndTime();
    }

    public int getItemType() {
        return mItemType;
    }

    public int getStartTime() {
        return mEvent.getStartTime();
    }

    public String getThumbnail() {
        return mEvent.getThumbnail();
    }

    public int getType() {
        return mEvent.getType();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
