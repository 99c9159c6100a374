/*
 * One-method callback that carries a request id string, three ints and an extra string.
 */
package com.app.jagles.networkCallback;

public interface StringInfoCallback {
    /**
     * 字符串信息回调接口
     */
    public void onInfo(String requestId, int type, int aesKey, int errCode, String extra);
}
