package com.app.jagles.networkCallback;

/**
 * Callback interface called once the first frame shows, with the video width and height.
 */
public interface FirstFrameCallback {
    /**
     * 第一帧数据回显成功回调的公共接口
     * @param width 视频宽度
     * @param height 视频高度
     */
    public void OnPlayedFirstFrame(int width, int height);
}
