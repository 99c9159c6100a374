/*
 * Holds the display state of one function button: an integer key, a size, enabled and touch flags,
 * and paired normal and pressed resources for icon, text and text colour. A pressed flag, set
 * directly or flipped with togglePressed, decides through the getCurrent methods which half of
 * each pair is shown. Most setters return this, so a button can be configured in one chained
 * expression. Equality compares keys only.
 */
package com.bravora.modulemain.pojo;

import androidx.annotation.Nullable;

public class FunctionViewInfo {
    public static final int SIZE_NORMAL = 0;

    public static final int SIZE_SMALL = 1;

    /**
     * 区分View
     */
    private int key;

    private int position;

    private int size = SIZE_NORMAL;

    private boolean sswitch = false;

    private boolean pressed = false;

    private boolean enabled = true;

    private boolean touchEnable = true;

    /**
     * 图标ResId
     */
    private int imageResId;

    /**
     * Zero means no pressed icon, which makes getCurrentImageResId return imageResId in both
     * states and counts against isSupportPressed.
     */
    private int pressedImageResId;

    /**
     * 文案资源id
     */
    private int contentResId;

    private String contentStr;

    private int pressedContentResId;

    /**
     * Null means no pressed text, so getCurrentContentStr falls back to contentStr even while
     * pressed.
     */
    private String pressedContentStr;

    /**
     * 文案颜色资源ID
     */
    private int contentColorResId;

    private int pressedContentColorResId;

    /**
     * 隐藏文案，只显示图标
     */
    private boolean hideContent = false;

    /**
     * 接管事件
     */
    private boolean mListenTouch;

    /**
     * 是否特殊状态
     */
    private boolean mSpecialStatus;

    /**
     * 最大行数 -1为自适应
     */
    private int mMaxLines = -1;

    public FunctionViewInfo(int key) {
        this.key = key;
    }

    public FunctionViewInfo setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    /**
     * The pressed icon is used only when one is set and the button is pressed. With
     * pressedImageResId 0 the result is imageResId in both states; with it set and pressed true,
     * the result is pressedImageResId.
     */
    public int getCurrentImageResId() {
        return pressedImageResId != 0 ? (pressed ? pressedImageResId : imageResId) : imageResId;
    }

    public int getCurrentContentResId() {
        return pressedContentResId != 0 ? (pressed ? pressedContentResId : contentResId) : contentResId;
    }

    public String getCurrentContentStr() {
        return pressedContentStr != null ? (pressed ? pressedContentStr : contentStr) : contentStr;
    }

    /**
     * Same rule as for the icon: a pressed colour id of 0 turns off switching.
     */
    public int getCurrentContentColorResId() {
        return pressedContentColorResId != 0 ? (pressed ? pressedContentColorResId : contentColorResId) : contentColorResId;
    }

    /**
     * Only the icon and colour count. A button with just a pressed text id or string reports no
     * pressed support, although getCurrentContentResId and getCurrentContentStr would still
     * switch.
     */
    public boolean isSupportPressed() {
        return pressedImageResId != 0 || pressedContentColorResId != 0;
    }

    /**
     * 触发选中状态变化
     */
    public void togglePressed() {
        // Flips the flag without checking isSupportPressed, so a button without pressed resources
        // changes state but keeps the same look.
        pressed = !pressed;
    }

    public int getKey() {
        return key;
    }

    public FunctionViewInfo setSize(int size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public FunctionViewInfo setSswitch(boolean sswitch) {
        this.sswitch = sswitch;
        return this;
    }

    public FunctionViewInfo setPressed(boolean pressed) {
        this.pressed = pressed;
        return this;
    }

    public FunctionViewInfo setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;

    }

    public FunctionViewInfo setPressedImageResId(int pressedImageResId) {
        this.pressedImageResId = pressedImageResId;
        return this;

    }

    public FunctionViewInfo setContentColorResId(int contentColorResId) {
        this.contentColorResId = contentColorResId;
        return this;

    }

    public FunctionViewInfo setPressedContentColorResId(int pressedContentColorResId) {
        this.pressedContentColorResId = pressedContentColorResId;
        return this;

    }

    public FunctionViewInfo setContentResId(int contentResId) {
        this.contentResId = contentResId;
        return this;

    }

    /**
     * Returns void, unlike most setters, so it cannot be part of a setter chain.
     */
    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public FunctionViewInfo setPressedContentResId(int pressedContentResId) {
        this.pressedContentResId = pressedContentResId;
        return this;

    }

    public void setPressedContentStr(String pressedContentStr) {
        this.pressedContentStr = pressedContentStr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSswitch() {
        return sswitch;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isHideContent() {
        return hideContent;
    }

    public boolean isListenTouch() {
        return mListenTouch;
    }

    public FunctionViewInfo setListenTouch(boolean listenTouch) {
        mListenTouch = listenTouch;
        return this;
    }

    public boolean isSpecialStatus() {
        return mSpecialStatus;
    }

    public FunctionViewInfo setSpecialStatus(boolean specialStatus) {
        mSpecialStatus = specialStatus;
        return this;
    }

    public FunctionViewInfo setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        return this;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two instances with the same key are equal whatever their other state, so a list lookup
        // with an info built from only a key finds the configured button.
        return obj instanceof  FunctionViewInfo && key == ((FunctionViewInfo) obj).getKey();
    }
}
