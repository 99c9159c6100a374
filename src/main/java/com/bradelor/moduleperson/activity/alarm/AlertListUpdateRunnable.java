/*
 * Applies an alert list response through the activity's handler. It does nothing while the
 * activity is finishing, drops responses whose key no longer matches the activity's request
 * counter, and otherwise hands the list and paging values to onMessagesLoaded.
 */
package com.bradelor.moduleperson.activity.alarm;

import com.dalvafen.http.pojo.message.AlertMessageList;

class AlertListUpdateRunnable implements Runnable {
    final AlertListCallback callback;
    final Integer code;
    final AlertMessageList list;

    AlertListUpdateRunnable(AlertListCallback cb, Integer resultCode, AlertMessageList result) {
        callback = cb;
        code = resultCode;
        list = result;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishing()) {
            return;
        }

        // Reset before the staleness check, so even a discarded response clears it.
        callback.activity.lastRequestKey = null;
        //如果请求已经过时，就不用处理返回结果了
        if (callback.requestKey != callback.activity.requestCounter.get()) {
            return;
        }

        callback.activity.onMessagesLoaded(code, list, callback.fromNode, callback.start, callback.count);
    }
}
