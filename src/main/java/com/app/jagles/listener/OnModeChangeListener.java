package com.app.jagles.listener;

/**
 * 模式切换监听器
 */
public interface OnModeChangeListener {

    /**
     * 模式切换回调
     *
     * @param mode 当前模式
     */
    void onModeChanged(int mode);
}
