package com.app.jagles.networkCallback;

/**
 * Listener interface with the same frame timestamp signature as FrameTimestampCallback, kept as
 * its own type.
 */
public interface FrameTimestampListener {
    /**
     * 帧时间戳的监听接口
     *
     * @param channel    频道号
     * @param playHandle 播放器句柄
     * @param timestamp  时间戳
     */
    public void onFrame(int channel, int playHandle, long timestamp, int frameType);
}
