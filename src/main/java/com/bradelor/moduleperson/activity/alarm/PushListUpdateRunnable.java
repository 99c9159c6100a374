/*
 * Applies a push alert list response through the activity's handler, using the same finishing and
 * stale-key checks as the alert list path. It converts the push payload into an AlertMessageList
 * so onMessagesLoaded handles both sources the same way. While converting, it lowers the
 * activity's rangeEnd to the oldest item time and copies over any read token.
 */
package com.bradelor.moduleperson.activity.alarm;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.http.pojo.message.PushAlertMessageListV6;

import java.util.List;

class PushListUpdateRunnable implements Runnable {
    final PushListCallback callback;
    final Integer code;
    final PushAlertMessageListV6 data;

    PushListUpdateRunnable(PushListCallback cb, Integer resultCode, PushAlertMessageListV6 d) {
        callback = cb;
        code = resultCode;
        data = d;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishing()) {
            return;
        }

        callback.activity.lastRequestKey = null;
        //如果请求已经过时，就不用处理返回结果了
        if (callback.requestKey != callback.activity.requestCounter.get()) {
            return;
        }

        // Stays null when the response, its data or its list is missing, and onMessagesLoaded then
        // receives null.
        AlertMessageList devList = null;
        List<AlertMessageInfo> alertList = (null == data || null == data.getData()) ?
                null : data.getData().getList();
        if (null != alertList) {
            devList = new AlertMessageList();
            devList.setFromNode(true);
            devList.setStart(callback.start);
            // count is taken as reported in the response, while list_count is the number of items
            // actually returned.
            devList.setCount(data.getData().getCount());
            devList.setList_count(alertList.size());
            devList.setList(alertList);

            long latestTime;
            // Keeps rangeEnd at the smallest item time. For example, rangeEnd 1000 with times 980
            // and 950 ends at 950, narrowed to int on assignment.
            for (int i = 0; i < alertList.size(); i++) {
                latestTime = alertList.get(i).getTime();
                if (callback.activity.rangeEnd > latestTime) {
                    callback.activity.rangeEnd = (int) latestTime;
                }
            }

            // The sts fields are filled only when a read token is present.
            if (null != data.getData().getReadToken()) {
                PushAlertMessageListV6.DataBean.ReadTokenBean readTokenBean = data.getData().getReadToken();
                devList.setSts_key_id(readTokenBean.getAppReadId());
                devList.setSts_key_secret(readTokenBean.getAppReadSecret());
                devList.setSts_token(readTokenBean.getAppReadToken());
            }
        }
        callback.activity.onMessagesLoaded(code, devList, callback.fromNode, callback.start, callback.count);
    }
}
