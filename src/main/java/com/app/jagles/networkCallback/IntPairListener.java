/*
 * One-method listener that receives two ints, whose parameters are named width and height.
 */
package com.app.jagles.networkCallback;

public interface IntPairListener {
    /**
     * 包含两个int数值的基础监听接口
     */
    public void onPairUpdate(int width, int height);
}
