package com.app.jagles.listener;

/**
 * 时间监听器
 */
public interface OnTimeListener {

    /**
     * 时间更新回调
     *
     * @param timestamp 当前时间戳
     * @param update    更新类型
     */
    void onTimeUpdate(long timestamp, int update);
}
