package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.DeviceController;

/**
 * Final outcome of an event query for one device.
 */
public interface EventResultListener {

    /**
     * @param result 0:有数据 1:无数据 2:获取数据出错
     */
    void onEventResult(DeviceController device, int result);
}
