/*
 * Receives a signing reply and posts a SignRunnable to the presenter's handler. On success the
 * runnable passes the stored subject and body to startPay, and on a plain failure it shows
 * subject. The IOException is dropped.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudPureSignAliInfo;

import java.io.IOException;

class SignCallback extends ResultHandler<Integer, CloudPureSignAliInfo> {

    final CloudStorePresenter outer;

    final String subject;

    final String body;

    SignCallback(CloudStorePresenter presenter, String subject, String body) {
        outer = presenter;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public void onResultBack(Integer code, CloudPureSignAliInfo info, IOException e) {
        outer.handler.post(new SignRunnable(this, code, info));
    }
}
