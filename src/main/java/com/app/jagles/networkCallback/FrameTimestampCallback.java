package com.app.jagles.networkCallback;

/**
 * Callback interface for frame timestamps, keyed by channel and player handle, with the frame
 * type.
 */
public interface FrameTimestampCallback {
    /**
     * 帧时间戳的回调方法
     * @param channel 频道号
     * @param playHandle 播放器句柄
     * @param timestamp 时间戳
     */
    public void onFrame(int channel, int playHandle, long timestamp, int frameType);
}
