// Stand-in for com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener of the Aliyun LinkVisual
// media SDK (not served).
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnCompletionListener {
    void onCompletion();
}
