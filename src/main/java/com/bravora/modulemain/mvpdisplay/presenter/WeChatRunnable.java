/*
 * Applies a WeChat payment reply when the presenter's handler runs it. On success (code 1 and an
 * empty error description), mode 1 copies pay parameters into info, stores it on the presenter and
 * calls launchWeChatPay, while any other mode passes the data string to startPay. Failures show a
 * mapped error toast or set the log count to 6.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.text.TextUtils;

import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatRunnable implements Runnable {

    final WeChatCallback owner;

    final Integer code;

    final CloudWeChatInfo info;

    WeChatRunnable(WeChatCallback owner, Integer code, CloudWeChatInfo info) {
        this.owner = owner;
        this.code = code;
        this.info = info;
    }

    @Override
    public void run() {
		MvpView view = owner.outer.getView();
        if (view == null) {
            return;
        }
        if (code.intValue() == 1 && TextUtils.isEmpty(info.getError_description())) {
            JSONObject dataJson;
            try {
                if (owner.mode == 1) {
                    // Fields are parsed from info.toString(), which must be JSON with a data
                    // object holding all seven keys. A missing key throws after the earlier
                    // setters have already run.
                    dataJson = new JSONObject(info.toString()).getJSONObject("data");
                    info.setAppid(dataJson.getString("appid"));
                    info.setPrepayid(dataJson.getString("prepayid"));
                    info.setPartnerid(dataJson.getString("partnerid"));
                    info.setPackge(dataJson.getString("package"));
                    info.setNonce_str(dataJson.getString("noncestr"));
                    info.setTimestamp(dataJson.getString("timestamp"));
                    info.setSign(dataJson.getString("sign"));
                    owner.outer.weChatInfo = info;
                    owner.outer.launchWeChatPay();
                } else {
                    String data = new JSONObject(info.toString()).getString("data");
                    owner.outer.startPay(data, owner.tradeNo, "cloud", owner.extra);
                }
            } catch (JSONException e) {
                // A parse failure is only printed, so the view gets no message and payment does
                // not start.
                e.printStackTrace();
            }
        } else if (info != null) {
            view.showToastShort(ErrorMessages.getErrorMessage(owner.outer.getContext(), info.getError()));
        } else {
            owner.outer.getView().setLogCount(6);
        }
    }
}
