package com.dalvafen.bussiness.device.talk;

import com.dalvafen.bussiness.device.base.DeviceController;

/**
 * Receives the outcome of a talk call or stream as an int result, along with the device it came
 * from.
 */
public interface TalkCallback {

    /**
     * 返回呼叫结果
     *
     * @param device 此回调的设备实例
     * @param result 呼叫结果
     */
    void onResult(DeviceController device, int result);
}
