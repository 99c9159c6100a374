package com.dalvafen.device.pojo;

/**
 * 引导页的一步：图片 + 说明文字
 */
public class GuideItemInfo {

    private int imageId;
    private int textId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getTextId() {
        return textId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }
}
