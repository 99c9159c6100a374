package com.app.jagles.listener;

/**
 * 帧监听器
 */
public interface OnFrameListener {

    /**
     * 获取到帧数据的回调
     */
    void onFrameData(float yOffset, float uOffset, float vOffset, float frameWidth, float frameHeight, byte[] rgbaData, int timestamp, int result);

    /**
     * 获取到帧信息的回调
     *
     * @param width     宽度
     * @param height    高度
     * @param timestamp 时间戳
     */
    void onFrameInfo(int width, int height, long timestamp);

    /**
     * 获取到帧时间戳的回调
     *
     * @param width     宽度
     * @param height    高度
     * @param timestamp 时间戳
     */
    void onFrameTimestamp(int width, int height, long timestamp, int frameRate, int type, long result);

}
