package com.app.jagles.listener;

/**
 * 打开监听器
 */
public interface OnOpenListener {
}
