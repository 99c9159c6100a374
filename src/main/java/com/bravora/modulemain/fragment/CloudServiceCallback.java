/*
 * Receives the cloud-service result for one device and posts it to the fragment's mainHandler as a
 * CloudServiceResultRunnable. That runnable may fetch the service list and refresh the device's
 * entry.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;

/**
 * @description 获取到结果的回调类
 */
class CloudServiceCallback extends ResultHandler<Integer, Object> {

    final DeviceListFragmentV2 fragment;
    final DeviceWrapper deviceWrapper;

    CloudServiceCallback(DeviceListFragmentV2 fragment, DeviceWrapper deviceWrapper) {
        this.fragment = fragment;
        this.deviceWrapper = deviceWrapper;
    }

    @Override
    public void onResultBack(Integer integer, Object o, IOException e) {
        // The IOException is not passed on; only the code and data reach the runnable.
        fragment.mainHandler.post(new CloudServiceResultRunnable(this, integer, o));
    }
}
