/*
 * Declares a one-method callback that hands a byte array to its implementer.
 */
package com.app.jagles.networkCallback;

public interface ByteDataCallback {
    /**
     * 帧数据回调公用方法
     */
    public void onData(byte[] bytes);
}
