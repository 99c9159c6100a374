package com.dalvafen.bussiness.device.talk;

import java.io.InputStream;

/**
 * 对讲相关的静态方法，当前均为空实现
 */
public final class TalkUtil {

    /**
     * @param session  设备对讲的会话
     * @param audioFmt 音频传输格式
     */
    public static void setMode(TalkSession session, int audioFmt) {
    }

    /**
     * @param session   设备对讲的会话
     * @param pcmData   PCM原始数据
     * @param callback  发送结果的回调
     * @param onSuccess 成功回调
     */
    public static void sendStream(TalkSession session, InputStream pcmData, int waitTime, TalkCallback onSuccess, TalkCallback callback) {
    }

    /**
     * @param session  设备对讲的会话
     * @param listener 发送进度的监听器
     */
    public static void setProgressListener(TalkSession session, ProgressListener listener) {
    }
}
