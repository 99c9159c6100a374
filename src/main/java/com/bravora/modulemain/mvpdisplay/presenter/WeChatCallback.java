/*
 * Receives a WeChat payment reply and posts a WeChatRunnable to the presenter's handler. The
 * runnable uses the stored mode to choose between launchWeChatPay and startPay with tradeNo and
 * extra. The IOException is dropped.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;

import java.io.IOException;

class WeChatCallback extends ResultHandler<Integer, CloudWeChatInfo> {

    final CloudStorePresenter outer;

    final int mode;

    final String tradeNo;

    final int extra;

    WeChatCallback(CloudStorePresenter presenter, int mode, String tradeNo, int extra) {
        outer = presenter;
        this.mode = mode;
        this.tradeNo = tradeNo;
        this.extra = extra;
    }

    @Override
    public void onResultBack(Integer code, CloudWeChatInfo info, IOException e) {
        outer.handler.post(new WeChatRunnable(this, code, info));
    }
}
