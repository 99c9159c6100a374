package com.dalvafen.bussiness.device.talk;

import android.content.Context;

import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.base.DeviceController;

/**
 * Binds a device and its connector, then builds talk sessions from them; callers bind before
 * calling createTalk.
 */
public interface TalkFactory {

    /**
     * 绑定设备
     *
     * @param device 设备实例
     */
    void bindDevice(DeviceController device);

    /**
     * 绑定设备的连接预览器
     *
     * @param connector 连接预览器实例
     */
    void bindConnector(DeviceConnector connector);

    /**
     * 创建对讲实例
     *
     * @param context 上下文
     * @return 对讲实例
     */
    TalkSession createTalk(Context context);
}
