/*
 * Describes one locally stored image or video: its path, a time stamp, a video length, a broken
 * flag, a group key and title, and selection state. Implementing Serializable lets it be written
 * with Java serialization together with its String and primitive fields.
 */
package com.bravora.modulemain.pojo;

import java.io.Serializable;

public class LocalResourceInfo implements Serializable {
    private String filePath;

    private long   timeMillis;

    private boolean isImage;

    private boolean isBroken;

    /**
     * Backs the select-mode accessors; there is no getter or setter under this field's own name.
     */
    private boolean isEditMode = false;

    private boolean isChecked = false;

    /**
     * Set independently of isImage, so nothing forces it to 0 for images.
     */
    private long videoDuration;

    private String groupKey;
    private String groupTitle;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    public boolean isSelectMode() {
        return isEditMode;
    }

    public void setSelectMode(boolean selectMode) {
        isEditMode = selectMode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
