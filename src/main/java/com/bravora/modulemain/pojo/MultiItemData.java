/*
 * Option entry for a multi-choice control: a title, an integer value, and resource ids for its
 * selected, unselected, display and landscape display images. Every field starts at 0 or null and
 * is set one by one through its setter.
 */
package com.bravora.modulemain.pojo;

public class MultiItemData {
    private int selectedImgResId;

    private int unselectedImgResId;

    private int displayImgResId;

    /**
     * Separate image for landscape display. Nothing here falls back to displayImgResId when it is
     * left at 0.
     */
    private int displayLandImgResId;

    private String title;

    private int value;

    public int getSelectedImgResId() {
        return selectedImgResId;
    }

    public void setSelectedImgResId(int selectedImgResId) {
        this.selectedImgResId = selectedImgResId;
    }

    public int getUnselectedImgResId() {
        return unselectedImgResId;
    }

    public void setUnselectedImgResId(int unselectedImgResId) {
        this.unselectedImgResId = unselectedImgResId;
    }

    public int getDisplayImgResId() {
        return displayImgResId;
    }

    public void setDisplayImgResId(int displayImgResId) {
        this.displayImgResId = displayImgResId;
    }

    public int getDisplayLandImgResId() {
        return displayLandImgResId;
    }

    public void setDisplayLandImgResId(int displayLandImgResId) {
        this.displayLandImgResId = displayLandImgResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
