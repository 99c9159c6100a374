package com.dalvafen.bussiness.device.talk;

import java.io.InputStream;

/**
 * 设备对讲的会话
 */
public interface TalkSession {

    /**
     * 查询设备是否已经连接
     *
     * @return 是否已经连接
     */
    boolean isConnected();

    /**
     * 释放资源
     */
    void release();

    /**
     * 呼叫，让设备等待对讲数据
     *
     * @param callback 呼叫结果的回调
     */
    void call(TalkCallback callback);

    /**
     * 获取对讲过程的音频数据发送状态
     *
     * @return 音频数据发送状态
     */
    int getState();

    /**
     * 静音开关
     *
     * @param muted 此时静音开关的状态
     * @return 操作结果
     */
    int setMuted(boolean muted);

    /**
     * 设置播放的音量
     *
     * @param volume 音量大小
     */
    void setVolume(int volume);

    /**
     * 广播音频
     *
     * @param pcmData     音频PCM原始数据
     * @param timeout     等待设备时长
     * @param callback    广播结果回调
     * @param extraCallback 设备返回结果的回调
     */
    void playStream(InputStream pcmData, int timeout, TalkCallback callback, TalkCallback extraCallback);

    /**
     * 设置发送进度回调
     *
     * @param listener 发送进度的监听器
     */
    void setListener(ProgressListener listener);

    /** Pauses the talk: the session stays connected and is muted (setMuted(true)). */
    default int pause() {
        return setMuted(true);
    }
}
