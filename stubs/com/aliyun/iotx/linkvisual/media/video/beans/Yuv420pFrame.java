// Stand-in for com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame of the Aliyun LinkVisual
// media SDK (not served): one decoded YUV420p picture.
package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

public class Yuv420pFrame {
    private final ByteBuffer directBuffer;

    public Yuv420pFrame(ByteBuffer directBuffer) {
        this.directBuffer = directBuffer;
    }

    public ByteBuffer getDirectBuffer() {
        return directBuffer;
    }
}
