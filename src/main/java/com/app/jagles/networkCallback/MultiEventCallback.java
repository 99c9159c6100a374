/*
 * Two-method callback: onStatus delivers six int values, and onBlob delivers an int category
 * together with a byte array and a string.
 */
package com.app.jagles.networkCallback;

public interface MultiEventCallback {
    /**
     * 多类型事件回掉公共方法
     */
    public void onStatus(int eventCode, int interestedMask, int deviceType, int param, int flags, int seen);

    /**
     * 通用事件信息回调的公共方法
     */
    public void onBlob(int category, byte[] eventBytes, String eventText);
}
