/*
 * Middle link of the participation chain: it receives the channel status reply and calls
 * CloudServiceManager.clearCachedServices only on success. In every case it then requests activity
 * detail, whose answer ActivityDetailForwarder pairs with the saved participation info.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;

import java.io.IOException;

class ParticipateResultCallback extends ResultHandler<Integer, BaseInfo> {
    final ActivityParticipateCallback owner;
    final ActivityParticipateInfo activityInfo;

    ParticipateResultCallback(ActivityParticipateCallback callback, ActivityParticipateInfo info) {
        owner = callback;
        activityInfo = info;
    }

    @Override
    public void onResultBack(Integer responseCode, BaseInfo data, IOException error) {
        if (1 == responseCode) {
            CloudServiceManager.clearCachedServices();
        }
        owner.manager.requestActivityDetail(new ActivityDetailForwarder(this));
    }
}
