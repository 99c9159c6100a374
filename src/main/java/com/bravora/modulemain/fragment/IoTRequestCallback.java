/*
 * Handles the outcome of an IoT request made for the fragment, and requestType separates BIND,
 * UNBIND and other requests. A failure hides loading and shows a type-specific toast straight
 * away. A response hides loading and passes to an IoTResponseRunnable on the activity's UI thread.
 */
package com.bravora.modulemain.fragment;

import android.app.Activity;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

/**
 * @description IoT 请求结果回调
 */
class IoTRequestCallback implements IoTCallback {
    /**
     * Read by IoTResponseRunnable to choose its branch.
     */
    final DeviceListFragmentV2.IOTREQUESTTYPE requestType;
    final DeviceListFragmentV2 fragment;

    IoTRequestCallback(DeviceListFragmentV2 fragment, DeviceListFragmentV2.IOTREQUESTTYPE iotrequesttype) {
        this.fragment = fragment;
        this.requestType = iotrequesttype;
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        fragment.hideLoading();
        // Any request type other than BIND or UNBIND gets ResourceIds.Eo.
        if (this.requestType == DeviceListFragmentV2.IOTREQUESTTYPE.BIND) {  // 绑定
            SimpleToast.showToast(fragment.getActivity(), ResourceIds.a5);
        } else if (this.requestType == DeviceListFragmentV2.IOTREQUESTTYPE.UNBIND) {  //解绑
            SimpleToast.showToast(fragment.getActivity(), ResourceIds.Do);
        } else {
            SimpleToast.showToast(fragment.getActivity(), ResourceIds.Eo);
        }
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        fragment.hideLoading();
        Activity activity = fragment.getActivity();
        // With no attached activity, the response is dropped and no flag changes.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new IoTResponseRunnable(this, response));
    }
}
