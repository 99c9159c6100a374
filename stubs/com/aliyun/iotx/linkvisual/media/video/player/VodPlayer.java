// Stand-in for com.aliyun.iotx.linkvisual.media.video.player.VodPlayer of the Aliyun LinkVisual
// media SDK (not served): the recording player. Like LivePlayer it has no stream engine, so
// prepare() fails and nothing plays; a recording that never plays never completes.
package com.aliyun.iotx.linkvisual.media.video.player;

import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;

public class VodPlayer extends LivePlayer {
    private OnCompletionListener completionListener;

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void pause() {
    }

    /** Position in the recording, in milliseconds. */
    public long getCurrentPosition() {
        return 0;
    }
}
