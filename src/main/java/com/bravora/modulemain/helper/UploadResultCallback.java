/*
 * Reports the result of re-uploading the private store list: the upload's result code goes
 * straight into a view command for the device held by the originating PasswordSyncCallback.
 */
package com.bravora.modulemain.helper;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

class UploadResultCallback extends ResultHandler<Integer, BaseInfo> {
    final PasswordSyncCallback syncCallback;

    UploadResultCallback(final PasswordSyncCallback syncCallback) {
        super();
        this.syncCallback = syncCallback;
    }

    @Override
    public void onResultBack(Integer result, BaseInfo baseInfo,
                              IOException exception) {
        this.syncCallback.listener.onCommand(DeviceListHelper.createViewCommand(this.syncCallback.device, result, 17, 0));
    }
}
