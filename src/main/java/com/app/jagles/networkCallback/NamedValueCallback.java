/*
 * One-method callback that carries an event name string plus two int values.
 */
package com.app.jagles.networkCallback;

public interface NamedValueCallback {
    /**
     * 带状态标识的通用监听
     */
    public void onNamedValue(String eventName, int report, int channel);
}
