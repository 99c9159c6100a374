/*
 * Handles a signing reply when the presenter's handler runs it. With no attached view it does
 * nothing. Otherwise it dismisses the log dialog in every branch, then starts payment with the
 * signed data or reports the failure.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.http.pojo.cloud.CloudPureSignAliInfo;
import com.bravora.modulemain.mvpdisplay.contact.ContactLogView;
import com.bravora.modulesrc.ResourceIds;

class SignRunnable implements Runnable {

    final SignCallback owner;

    final Integer code;

    final CloudPureSignAliInfo info;

    SignRunnable(SignCallback owner, Integer code, CloudPureSignAliInfo info) {
        this.owner = owner;
        this.code = code;
        this.info = info;
    }

    @Override
    public void run() {
        ContactLogView view = owner.outer.getView();
        if (owner.outer.getView() == null) {
            return;
        }

        // Success needs code 1, ack "200" and non-null data; a null info is a failure too. Ack
        // "571" shows the sign-rejected tip; any other failure shows the subject.
        if (code.intValue() == 1 && info != null && "200".equals(info.getAck()) && info.getData() != null) {
            view.dismissLogs();
            // getData is cast to String, so a successful reply must carry the signed data as a
            // string.
            owner.outer.startPay((String) info.getData(), owner.subject, owner.body);
        } else {
            view.dismissLogs();
            if (info != null) {
                if ("571".equals(info.getAck())) {
                    view.showLogPath(owner.outer.getResString(ResourceIds.signRejectedTip));
                } else {
                    view.showLogTitle(owner.subject);
                }
            } else {
                // A null info has no ack to inspect, so only the log count is set.
                view.setLogCount(6);
            }
        }
    }
}
