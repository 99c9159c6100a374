package com.app.jagles.networkCallback;

/**
 * Callback interface that pairs a request ID with the message returned for that request.
 */
public interface IntStringCallback {
    /**
     * 异步通知公用接口
     * @param requestId 请求ID
     * @param message 对应的信息
     */
    public void onMessage(int requestId, String message);
}
