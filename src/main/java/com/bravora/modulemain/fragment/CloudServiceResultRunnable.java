/*
 * Handles the cloud-service result through the fragment's mainHandler and chooses between showing
 * an error and fetching the service list. Code 0x01 with true data goes on to
 * requestCloudServiceList; every other outcome shows a toast and hides loading.
 */
package com.bravora.modulemain.fragment;

import android.widget.Toast;

import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.modulesrc.ResourceIds;

/**
 * @description 获取到结果的任务类
 */
class CloudServiceResultRunnable implements Runnable{

    /**
     * Package-visible so CloudServiceListCallback and CloudServiceListRefresh can reach the
     * fragment and device through it.
     */
    final CloudServiceCallback serviceCallback;

    private final Integer resultCode;
    private final Object resultData;

    CloudServiceResultRunnable(CloudServiceCallback serviceCallback, Integer resultCode, Object resultData) {
        this.serviceCallback = serviceCallback;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    @Override
    public void run() {
        // resultCode is unboxed for these comparisons, so it must not be null.
        if (resultCode == 0x01) {
            // For code 0x01, resultData must be a non-null Boolean, or the cast and unboxing
            // throw.
            boolean result = (boolean) resultData;
            if (!result) {
                Toast.makeText(serviceCallback.fragment.context, ResourceIds.Fj, Toast.LENGTH_SHORT).show();
                serviceCallback.fragment.hideLoading();
                return;
            }
            // Loading stays on here; CloudServiceListRefresh hides it when the list request
            // answers.
            serviceCallback.deviceWrapper.getCloud().requestCloudServiceList(new CloudServiceListCallback(this));
        } else if (resultCode == -2) {
            // For -2, resultData carries an Integer error code that ErrorMessages turns into the
            // toast text.
            Toast.makeText(serviceCallback.fragment.context, ErrorMessages.getErrorMessage(serviceCallback.fragment.context, (Integer) resultData), Toast.LENGTH_SHORT).show();
            serviceCallback.fragment.hideLoading();
        } else {
            Toast.makeText(serviceCallback.fragment.context, ResourceIds.Bj, Toast.LENGTH_SHORT).show();
            serviceCallback.fragment.hideLoading();
        }
    }
}
