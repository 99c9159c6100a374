/*
 * One-method callback that passes a single string message to its implementer.
 */
package com.app.jagles.networkCallback;

public interface StringCallback {
    /**
     * 字符串回调公共接口
     */
    public void onText(String message);
}
