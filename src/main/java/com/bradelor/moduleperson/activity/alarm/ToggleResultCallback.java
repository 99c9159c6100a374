package com.bradelor.moduleperson.activity.alarm;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import java.io.IOException;

/**
 * Result handler for the message-alert toggle request; it remembers the requested switch state so
 * the switch can be set once the request is answered.
 */
class ToggleResultCallback extends ResultHandler<Integer, LoginUserInfo> {
    final MessageAlertActivity activity;
    final boolean checked;

    ToggleResultCallback(MessageAlertActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onResultBack(Integer resultCode, LoginUserInfo result, IOException e) {
        // Only a result code of 1 with a user info body counts as success here; any other combination
        // leaves the switch untouched.
        if (resultCode == null || resultCode != 1
                || result == null) {
            return;
        }
        //在主线程上设置开关状态
        activity.handler.post(new ToggleUpdateRunnable(this));
    }
}
