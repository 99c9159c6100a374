package com.app.jagles.listener;

/**
 * 动作监听器
 */
public interface OnActionListener {

    /**
     * 确定动作回调
     */
    void onAction();
}
