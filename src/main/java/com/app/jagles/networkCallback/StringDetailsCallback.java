/*
 * One-method callback that carries three strings and two ints, one of which is an error code.
 */
package com.app.jagles.networkCallback;

public interface StringDetailsCallback {
    /**
     * 字符串详情回调公共接口
     */
    public void onDetails(String deviceInfo, String resultString, int aesKey, int errCode, String extra);
}
