package com.app.jagles.listener;

/**
 * 准备完成监听器
 */
public interface OnReadyListener {
}
