// Stand-in for com.aliyun.iotx.linkvisual.media.video.PlayerException of the Aliyun LinkVisual
// media SDK (not served).
package com.aliyun.iotx.linkvisual.media.video;

public class PlayerException extends Exception {
    private final int subCode;

    public PlayerException(String message, int subCode) {
        super(message);
        this.subCode = subCode;
    }

    public int getSubCode() {
        return subCode;
    }
}
