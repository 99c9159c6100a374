/*
 * Receives a cloud status reply and posts a CloudResultRunnable to the presenter's handler. The
 * runnable reads this callback's types, uid and source to pick the startPay call. The IOException
 * argument is dropped.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;

import java.io.IOException;

class CloudResultCallback extends ResultHandler<Integer, CloudResultStatusInfo> {

    final CloudStorePresenter outer;

    final int[] types;

    final String uid;

    final String source;

    CloudResultCallback(CloudStorePresenter presenter, int[] types, String uid, String source) {
        outer = presenter;
        this.types = types;
        this.uid = uid;
        this.source = source;
    }

    @Override
    public void onResultBack(Integer code, CloudResultStatusInfo info, IOException e) {
        outer.handler.post(new CloudResultRunnable(this, code, info));
    }
}
