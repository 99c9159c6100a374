/*
 * Last link of the participation chain: after the detail request finishes, it passes that
 * request's response code and error to the caller's original callback, together with the
 * participation info saved earlier instead of the detail data.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;

import java.io.IOException;

class ActivityDetailForwarder extends ResultHandler<Integer, ActivityDetailInfo> {
    final ParticipateResultCallback owner;

    ActivityDetailForwarder(ParticipateResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onResultBack(Integer responseCode, ActivityDetailInfo data, IOException error) {
        if (null != owner.owner.callback) {
            owner.owner.callback.onResultBack(responseCode, owner.activityInfo, error);
        }
    }
}
