/*
 * One-method callback that reports a video stream update as fifteen values. These are a channel, a
 * play handle and a timestamp, two identifying strings, display and YUV dimensions, several int
 * flags and counters, a float scale and an extra byte array. The explicit abstract modifier
 * changes nothing, because interface methods are abstract already.
 */
package com.app.jagles.networkCallback;

public interface StreamDataCallback {
    /**
     * 视频流数据的通用回调接口
     */
    public abstract void onStreamData(int channel,
                                      int playHandle,
                                      long timestamp,
                                      String deviceId,
                                      String serverName,
                                      int width,
                                      int height,
                                      int directPlay,
                                      int bufferCount,
                                      int dataTypeViaFormat,
                                      int frameId,
                                      float scale,
                                      int yuvWidth,
                                      int yuvHeight,
                                      byte[] extend);
}
