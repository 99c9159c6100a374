/*
 * Describes one display mode entry: icons for the mode in portrait and landscape, normal and
 * pressed icons, and a mode parameter. All are plain ints set through setters, so 0 is what an
 * unset icon or parameter reads as.
 */
package com.bravora.modulemain.pojo;

public class DisplayItemInfo {
    //模式图标
    private int iconDisplay;
    /**
     * Set separately from iconDisplay, and nothing copies one into the other.
     */
    private int iconDisplayLand;
    //正常图标
    private int iconNormal;
    //选中图标
    private int iconPress;

    //模式参数
    private int modeParameter;

    public int getIconDisplay() {
        return iconDisplay;
    }

    public int getIconDisplayLand() {
        return iconDisplayLand;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public int getIconPress() {
        return iconPress;
    }

    public int getModeParameter() {
        return modeParameter;
    }

    public void setIconDisplay(int iconDisplay) {
        this.iconDisplay = iconDisplay;
    }

    public void setIconDisplayLand(int iconDisplayLand) {
        this.iconDisplayLand = iconDisplayLand;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public void setIconPress(int iconPress) {
        this.iconPress = iconPress;
    }

    public void setModeParameter(int modeParameter) {
        this.modeParameter = modeParameter;
    }
}
