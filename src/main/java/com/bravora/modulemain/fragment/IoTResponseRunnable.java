/*
 * Applies an IoT response to the fragment on the UI thread. For bind or unbind it shows a toast.
 * It sets the fragment's wasLoggedIn flag when isIoTResponseValid accepts the response against a
 * string resource.
 */
package com.bravora.modulemain.fragment;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

class IoTResponseRunnable implements Runnable{

    /**
     * Supplies both the fragment and the request type.
     */
    final IoTRequestCallback requestCallback;

    private final IoTResponse response;

    IoTResponseRunnable(IoTRequestCallback requestCallback, IoTResponse response) {
        this.requestCallback = requestCallback;
        this.response = response;
    }

    @Override
    public void run() {
        if (requestCallback.requestType == DeviceListFragmentV2.IOTREQUESTTYPE.BIND) {
            // The toast appears before the validity check, whatever its result.
            SimpleToast.showToast(requestCallback.fragment.getActivity(), ResourceIds.dk);
            if (requestCallback.fragment.isIoTResponseValid(requestCallback.fragment.getStringById(ResourceIds.Fo), response)) {
                requestCallback.fragment.wasLoggedIn = true;
            }
        } else if (requestCallback.requestType == DeviceListFragmentV2.IOTREQUESTTYPE.UNBIND) {
            SimpleToast.showToast(requestCallback.fragment.getActivity(), ResourceIds.Ik);
            // Unbind checks against ResourceIds.Go and clears the flag, while bind and other
            // requests use ResourceIds.Fo and set it.
            if (requestCallback.fragment.isIoTResponseValid(requestCallback.fragment.getStringById(ResourceIds.Go), response)) {
                requestCallback.fragment.wasLoggedIn = false;
            }
        } else {
            // Other request types show no toast and are checked only when the data is non-null and
            // not the empty string.
            if (response.getData() != null && !response.getData().equals("")) {
                if (requestCallback.fragment.isIoTResponseValid(requestCallback.fragment.getStringById(ResourceIds.Fo), response)) {
                    requestCallback.fragment.wasLoggedIn = true;
                }
            }
        }
    }
}
