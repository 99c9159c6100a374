/*
 * Declares a one-method callback that delivers five int values in a single call.
 */
package com.app.jagles.networkCallback;

public interface FiveIntCallback {

    /**
     * 五个int数值的公共接口
     */
    public void onCounters(int value0, int value1, int value2, int value3, int value4);
}
