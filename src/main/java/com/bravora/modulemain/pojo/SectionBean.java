/*
 * Describes one colored interval running from origin to terminus, with a flag telling whether it
 * is to be skipped. All four fields can be changed after construction.
 */
package com.bravora.modulemain.pojo;

public class SectionBean {

    /**
     * 颜色。
     */
    private int color;

    /**
     * 区间开始位置。
     */
    private int origin;

    /**
     * 区间结束位置。
     */
    private int terminus;

    /**
     * 是否需要跳跃。
     */
    private boolean isSkip;

    /**
     * Stores the four values as given, with no check that origin does not exceed terminus.
     */
    public SectionBean(int color, int origin, int terminus, boolean isSkip) {
        this.color = color;

        this.origin = origin;
        this.terminus = terminus;

        this.isSkip = isSkip;
    }

    public int getColor() {
        return color;
    }

    public int getOrigin() {
        return origin;
    }

    public int getTerminus() {
        return terminus;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    public void setTerminus(int terminus) {
        this.terminus = terminus;
    }
}
