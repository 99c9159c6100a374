/*
 * Receives the result of a WeChat profile request and, only when the state is 1 and a response is
 * present, hands the profile to WeChatInfoRunnable on the UI thread through the fragment's
 * Activity; every other result is ignored. The union and open ids are carried along for that later
 * update.
 */
package com.bravora.modulemain.fragment;

import android.app.Activity;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.WeChatInfo;

import java.io.IOException;

class WeChatInfoCallback extends ResultHandler<Integer, WeChatInfo> {

    WeChatInfoCallback(PersonCenterFragment02 fragment, String unionId, String openId) {
        this.fragment = fragment;
        this.unionId = unionId;
        this.openId = openId;
    }

    final PersonCenterFragment02 fragment;
    final String unionId;
    final String openId;

    @Override
    public void onResultBack(Integer state, WeChatInfo response, IOException exception) {
        if (state == 1 && response != null) {
            ((Activity) fragment.mContext).runOnUiThread(new WeChatInfoRunnable(this, response));
        }
    }

}
