/*
 * Marks each alert in an AlertMessageList as read or unread from a JSON list of read-state
 * records, then asks the AlarmHelper for that day's count. The count reply goes through
 * AlertMessageListCallback, which calls storeUnreadCount to set the unread count and hand the list
 * to the result callback. The read marking runs only for state 1 with non-empty JSON, while the
 * count request is made in every case.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.http.pojo.device.database.AlarmMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.base.ResultCallback;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

class AlarmMessageFetchCallback extends BusCallback {
    final int dayTag;
    final AlarmHelper owner;
    final AlertMessageList alertList;
    final ResultCallback callback;

    AlarmMessageFetchCallback(AlarmHelper helper, AlertMessageList list,
                              int dayOffset, ResultCallback cb) {
        this.owner = helper;
        this.alertList = list;
        this.dayTag = dayOffset;
        this.callback = cb;
    }

    /**
     * Sets the unread count and reports success with the updated list; a null callback just skips
     * the report.
     */
    static void storeUnreadCount(AlertMessageList list, ResultCallback resultCallback, String uid, int unreadCount, int count) {
        list.setUnread_count(unreadCount);
        if (resultCallback != null) {
            resultCallback.onResult(true, list);
        }
    }

    @Override
    public void onDataAvailable(int state, String rawJson, IOException error) {
        if(state == 1 && !TextUtils.isEmpty(rawJson)) {
            TypeToken<List<AlarmMessageInfo>> typeToken = new TypeToken<List<AlarmMessageInfo>>(){};
            List<AlarmMessageInfo> items = JsonUtils.getGson().fromJson(rawJson, typeToken.getType());
            if (items != null && !items.isEmpty()) {
                // Time of the first flagged record; any alert at or before it counts as read even
                // without its own record.
                long readTimestamp = -1;
                for (AlarmMessageInfo temp : items) {
                    if(temp.isFlag()) {
                        readTimestamp = temp.getTime();
                        break;
                    }
                }
                // One instance is refilled for each alert, which works because indexOf compares at
                // call time and the instance is never kept; a match therefore follows
                // AlarmMessageInfo's equals.
                AlarmMessageInfo target = new AlarmMessageInfo();
                for (AlertMessageInfo record : alertList.getList()) {
                    target.setEseeid(record.getEseeid());
                    target.setChannel(record.getChannel());
                    target.setType(record.getType());
                    target.setTime(record.getTime());
                    target.setDateStr(DateUtils.formatDate(target.getTime()));
                    target.setDevTime(record.getDev_time());

                    int index = items.indexOf(target);
                    record.setRead(index >= 0);
                    if (!record.isRead() && readTimestamp != -1) {
                        record.setRead(readTimestamp >= record.getTime());
                    }
                }
            } else {
                // No records at all means every alert is shown unread.
                for (AlertMessageInfo temp : alertList.getList()) {
                    temp.setRead(false);
                }
            }
        }
        owner.fetchDayCount(owner.deviceWrapper.getUID(), owner.formatDayTag(dayTag),
                alertList.getCount(), false, new AlertMessageListCallback(alertList, callback));
    }
}
