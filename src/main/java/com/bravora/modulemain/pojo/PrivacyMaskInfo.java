/*
 * Describes one privacy mask rectangle by its centre point, width and height, with an index, a
 * colour index and an edit status that starts at STATUS_EDIT. It is Serializable, so it can be
 * written with Java serialization.
 */
package com.bravora.modulemain.pojo;

import java.io.Serializable;

public class PrivacyMaskInfo implements Serializable {
    // 用户正在编辑
    public static final int STATUS_EDIT = 1;

    // 编辑完毕
    public static final int STATUS_DONE = 2;

    private int index;

    /**
     * No bounds are checked on any of the four geometry values.
     */
    private float rectW;

    private float rectH;

    private float centerX;

    private float centerY;

    private int status = STATUS_EDIT;

    private int colorIndex;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getRectW() {
        return rectW;
    }

    public void setRectW(float rectW) {
        this.rectW = rectW;
    }

    public float getRectH() {
        return rectH;
    }

    public void setRectH(float rectH) {
        this.rectH = rectH;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; only STATUS_EDIT and STATUS_DONE are defined here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
