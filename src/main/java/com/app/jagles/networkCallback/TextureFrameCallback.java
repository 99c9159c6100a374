/*
 * One-method callback that reports a frame's width, height, long timestamp and angle.
 */
package com.app.jagles.networkCallback;

public interface TextureFrameCallback {
    /**
     * 视频图像直接送显的回调接口
     */
    public void OnDirectTextureFrameUpdata(int width, int height, long timestamp, int angle);
}
