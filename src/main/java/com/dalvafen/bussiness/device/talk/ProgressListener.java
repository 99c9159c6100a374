package com.dalvafen.bussiness.device.talk;

/**
 * 对讲数据发送状态监听器
 */
public interface ProgressListener {

    /**
     * 获取此时的状态信息
     *
     * @return 状态信息
     */
    String getStatus();

    /**
     * 通知此时发送进度
     *
     * @param progress 发送进度
     */
    void onProgress(double progress);
}
