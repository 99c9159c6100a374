/*
 * Receives the alert list response and posts it to the activity's handler, together with the
 * request key and paging values captured when the request was made, so AlertListUpdateRunnable can
 * apply it.
 */
package com.bradelor.moduleperson.activity.alarm;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.message.AlertMessageList;

import java.io.IOException;

class AlertListCallback extends ResultHandler<Integer, AlertMessageList> {
    final MessageAlertActivity activity;
    final int requestKey;
    final boolean fromNode;
    final int start;
    final int count;

    AlertListCallback(MessageAlertActivity activity, int requestKey, boolean fromNode, int start, int count) {
        this.activity = activity;
        this.requestKey = requestKey;
        this.fromNode = fromNode;
        this.start = start;
        this.count = count;
    }

    @Override
    public void onResultBack(Integer resultCode, AlertMessageList result, IOException e) {
        // Cleared on every response, failed or stale, so the activity no longer treats a request
        // as outstanding.
        activity.requestId = 0L;
        //更新列表信息
        activity.handler.post(new AlertListUpdateRunnable(this, resultCode, result));
    }
}
