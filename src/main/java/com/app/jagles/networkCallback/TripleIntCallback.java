/*
 * Declares a one-method callback that delivers three int values in one call.
 */
package com.app.jagles.networkCallback;

public interface TripleIntCallback {
    /**
     * 三个int数值的公共返回接口
     */
    public void onValues(int value0, int value1, int value2);
}
