package com.app.jagles.networkCallback;

/**
 * Callback interface that reports a single boolean state on each call.
 */
public interface BooleanCallback {

    /**
     * 布尔状态回调公共接口
     * @param state 常规状态
     */
    public void onState(boolean state);

}
