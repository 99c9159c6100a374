// Stand-in for com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener of the Aliyun LinkVisual
// media SDK (not served).
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnPlayerStateChangedListener {
    void onPlayerStateChange(int playerState);
}
