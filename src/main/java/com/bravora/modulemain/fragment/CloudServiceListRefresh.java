/*
 * Last step of the cloud-service chain, run through the fragment's mainHandler: it ends loading
 * and updates the device's list entry according to cloud support and the fetched services. It
 * reaches the fragment and device only through the callback objects that led here.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.http.pojo.cloud.CloudServiceInfo;

import java.util.List;

/**
 * @description 获取到数据后刷新列表的任务类
 */
class CloudServiceListRefresh implements Runnable{

    private final CloudServiceListCallback listCallback;

    CloudServiceListRefresh(CloudServiceListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void run() {
        // Loading is hidden first, so every branch below ends with it hidden.
        listCallback.resultRunnable.serviceCallback.fragment.hideLoading();
        List<CloudServiceInfo> serviceInfos = listCallback.resultRunnable.serviceCallback.deviceWrapper.getCloud().getCloudServices();
        // A cloud-capable device with a null or empty service list gets item state 1, and any
        // other list shows its services; 0 fills the argument where DeviceCommandRunnable passes
        // its index.
        if (listCallback.resultRunnable.serviceCallback.deviceWrapper.getDevice().isSupportCloud(0)) {
            if (serviceInfos == null || serviceInfos.isEmpty()) {
                listCallback.resultRunnable.serviceCallback.fragment.updateItemState(listCallback.resultRunnable.serviceCallback.deviceWrapper
                        , 0, 1);
            } else {
                listCallback.resultRunnable.serviceCallback.fragment.showCloudService(listCallback.resultRunnable.serviceCallback.deviceWrapper
                        , 0);
            }
        } else {
            // A device for which isSupportCloud(0) is false is handed to the list adapter instead.
            listCallback.resultRunnable.serviceCallback.fragment.listAdapter.handleCloudService(listCallback.resultRunnable.serviceCallback.deviceWrapper
                    , 0);
        }
    }
}
