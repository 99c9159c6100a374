// Stand-in for com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener of the Aliyun LinkVisual
// media SDK (not served).
package com.aliyun.iotx.linkvisual.media.video.listener;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;

public interface OnErrorListener {
    void onError(PlayerException e);
}
