package com.app.jagles.listener;

/**
 * 关闭监听器
 */
public interface OnCloseListener {
}
