package com.app.jagles.listener;

/**
 * 状态监听器
 */
public interface OnStateListener {
}
