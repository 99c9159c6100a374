/*
 * Describes one locally stored media file: its path, a timestamp, whether it is an image, a video
 * length and a broken flag, plus UI check and edit-mode flags. Because it is Serializable, every
 * field, including the UI flags, is written when it is serialized.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

public class LocalResourceInfo implements Serializable {
    private String filePath;
    private long timeMillis;
    private boolean isChecked;
    /**
     * Exposed as isSelectMode/setSelectMode rather than under the field's own name.
     */
    private boolean isEditMode;
    private boolean isBroken;
    private boolean isImage;
    private long videoDuration;      //视频时长

    public String getFilePath() {
        return filePath;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isImage() {
        return isImage;
    }

    /**
     * Reads isEditMode, the same flag that setSelectMode writes.
     */
    public boolean isSelectMode() {
        return isEditMode;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setSelectMode(boolean selectMode) {
        this.isEditMode = selectMode;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
