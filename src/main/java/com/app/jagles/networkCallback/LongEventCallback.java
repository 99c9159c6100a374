/*
 * One-method callback that delivers a long device id, three ints and a detail string.
 */
package com.app.jagles.networkCallback;

public interface LongEventCallback {
    /**
     * 事件回调的公共方法
     */
    public void onEvent(long deviceId, int channelId, int eventValue, int playHandle, String detailInfo);
}
