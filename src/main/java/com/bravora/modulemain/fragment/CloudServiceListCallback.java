/*
 * Runs once the service list request answers and posts a CloudServiceListRefresh to the fragment's
 * mainHandler. It reaches the fragment through the result runnable that created it.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;

import java.io.IOException;

/**
 * @description 获取到数据的回调类
 */
class CloudServiceListCallback extends ResultHandler<Integer, CloudServiceInfoList> {

    final CloudServiceResultRunnable resultRunnable;

    CloudServiceListCallback(CloudServiceResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void onResultBack(Integer integer, CloudServiceInfoList pojo, IOException e) {
        // The returned list and exception are dropped; the refresh reads the services back from
        // the device wrapper's cloud object.
        resultRunnable.serviceCallback.fragment.mainHandler.post(new CloudServiceListRefresh(this));
    }
}
