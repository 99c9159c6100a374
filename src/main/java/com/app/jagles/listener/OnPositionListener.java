package com.app.jagles.listener;

/**
 * 位置监听器
 */
public interface OnPositionListener {

    /**
     * 位置改变回调
     *
     * @param offsetX X轴偏移
     * @param offsetY Y轴偏移
     */
    void onPositionChanged(int offsetX, int offsetY);
}
