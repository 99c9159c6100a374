package com.app.jagles.listener;

/**
 * 数据回调监听器
 */
public interface OnValueListener {

    /**
     * 数据回调
     *
     * @param value 当前数值
     */
    void onValue(int value);
}
