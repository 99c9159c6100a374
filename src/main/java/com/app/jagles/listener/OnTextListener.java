package com.app.jagles.listener;

/**
 * 字符串监听器
 */
public interface OnTextListener {

    /**
     * 字符串回调
     *
     * @param command 当前字符串
     * @param result  结果码
     */
    void onTextResult(String command, int result);
}
