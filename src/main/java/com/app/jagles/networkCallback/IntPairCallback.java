/*
 * Declares a one-method callback that delivers two int values and returns nothing.
 */
package com.app.jagles.networkCallback;

public interface IntPairCallback {
    public void onPair(int first, int second);
}
