/*
 * Handles the participation reply. It logs the outcome, and on a usable reply it extends the
 * camera end time and asks for channel status, handing off to ParticipateResultCallback, which
 * later refreshes the activity detail and reports back through the stored callback.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;

import java.io.IOException;

class ActivityParticipateCallback extends ResultHandler<Integer, ActivityParticipateInfo> {
    final CloudServiceManager manager;
    final String uid;
    final ResultHandler callback;

    ActivityParticipateCallback(CloudServiceManager ctx, String uid, ResultHandler callback) {
        this.manager = ctx;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void onResultBack(Integer responseCode, ActivityParticipateInfo data, IOException error) {
        // The claim result is logged before any checks, so failures are recorded too.
        manager.logClaimResult(1 == responseCode);
        // Failure, and a success with an empty cloud list, report -1 with null data and end here.
        if (1 != responseCode || null == data || null == data.getData() || null == data.getData().getCloud_list() || data.getData().getCloud_list().size() <= 0) {
            if (callback != null) {
                callback.onResultBack(-1, null, null);
            }
            return;
        }
        // The service length from the reply is applied before the channel status request is sent.
        manager.extendCameraEndtime(0, data.getData().getService_length());
        manager
                .requestChannelStatus(true, uid, true, manager.activityGoods.getType_video(),
                        new ParticipateResultCallback(this, data), null);
    }
}
