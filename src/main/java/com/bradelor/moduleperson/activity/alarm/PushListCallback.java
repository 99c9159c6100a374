/*
 * Receives the push alert list response and posts it to the activity's handler, with the request
 * key and paging values captured when the request was made, so PushListUpdateRunnable can convert
 * and apply it.
 */
package com.bradelor.moduleperson.activity.alarm;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.message.PushAlertMessageListV6;

import java.io.IOException;

class PushListCallback extends ResultHandler<Integer, PushAlertMessageListV6> {
    final MessageAlertActivity activity;
    final int requestKey;
    final int start;
    final boolean fromNode;
    final int count;

    PushListCallback(MessageAlertActivity activity, int requestKey, int start, boolean fromNode, int count) {
        this.activity = activity;
        this.requestKey = requestKey;
        this.start = start;
        this.fromNode = fromNode;
        this.count = count;
    }

    @Override
    public void onResultBack(Integer resultCode, PushAlertMessageListV6 result, IOException e) {
        // Cleared on every response, including failed ones, before the result is checked for
        // staleness.
        activity.requestId = 0L;
        //更新列表信息
        activity.handler.post(new PushListUpdateRunnable(this, resultCode, result));
    }
}
