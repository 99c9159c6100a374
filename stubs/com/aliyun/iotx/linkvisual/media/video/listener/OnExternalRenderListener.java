// Stand-in for com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener of the Aliyun LinkVisual
// media SDK (not served).
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnExternalRenderListener {
    void onVideoFrameUpdate(int width, int height, long pts);
}
