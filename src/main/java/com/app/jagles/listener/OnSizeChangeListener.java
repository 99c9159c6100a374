package com.app.jagles.listener;

/**
 * 窗口尺寸变化监听器
 */
public interface OnSizeChangeListener {

    /**
     * 窗口尺寸改变回调
     *
     * @param width  当前窗口宽度
     * @param height 当前窗口高度
     */
    void onSizeChanged(int width, int height);
}
