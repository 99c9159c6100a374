/*
 * Wraps a RecordInfo with a selection flag and an int type, with TYPE_NORMAL and TYPE_EMPTY as the
 * named type values.
 */
package com.bradelor.moduleperson.pojo;

/**
 * 缩略图
 */
public class ThumbnailItemInfo {
    public static final int TYPE_NORMAL = 0;//普通的
    public static final int TYPE_EMPTY = 1;//空类型

    /**
     * Defaults to 0, which equals TYPE_NORMAL, so a new item is normal until setType is called;
     * setType accepts any int without checking.
     */
    private int type;
    private boolean isSelected;//是否被选中
    private RecordInfo recordInfo;

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
