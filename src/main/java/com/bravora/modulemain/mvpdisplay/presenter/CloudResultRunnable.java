package com.bravora.modulemain.mvpdisplay.presenter;

import android.text.TextUtils;

import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.modulemain.mvpdisplay.contact.ContactLogView;

class CloudResultRunnable implements Runnable {

    final CloudResultCallback owner;

    final Integer code;

    final CloudResultStatusInfo info;

    CloudResultRunnable(CloudResultCallback owner, Integer code, CloudResultStatusInfo info) {
        this.owner = owner;
        this.code = code;
        this.info = info;
    }

    @Override
    public void run() {
        ContactLogView view = owner.outer.getView();
        if (view == null) {
            return;
        }
        // info is checked for null before it is read, so a null info falls to the last branch. An
        // empty types array selects the startPay overload without types.
        if (code.intValue() == 1 && info != null && TextUtils.isEmpty(info.getError_description())) {
            view.dismissLogs();
            if (owner.types.length > 0) {
                owner.outer.startPay(info.getOrder_sign(), owner.uid, owner.source, owner.types);
            } else {
                owner.outer.startPay(info.getOrder_sign(), owner.uid, owner.source);
            }
        } else if (info != null) {
            view.showToastShort(ErrorMessages.getErrorMessage(owner.outer.getContext(), info.getError()));
        } else {
            // A null info on failure shows count 6 instead of an error message.
            view.setLogCount(6);
        }
    }

}
