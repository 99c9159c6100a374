/*
 * Connection listener that, when the day-count command answers, stores the unread count in the
 * held AlertMessageList and returns the list to the held callback via
 * AlarmMessageFetchCallback.storeUnreadCount. Connection status events are passed with this
 * listener to ConnectStatusUtils.dispatchConnectStatus, whose boolean result is returned.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.base.ResultCallback;

public final class AlertMessageListCallback implements ConnectListener {
    /**
     * Both fields are fixed at construction.
     */
    public final AlertMessageList alertMessageList;
    public final ResultCallback callback;

    public AlertMessageListCallback(AlertMessageList alertMessageList, ResultCallback resultCallback) {
        this.alertMessageList = alertMessageList;
        this.callback = resultCallback;
    }

    @Override
    public final void onCommandResult(String uid, int unreadCount, int count) {
        AlarmMessageFetchCallback.storeUnreadCount(this.alertMessageList, this.callback, uid, unreadCount, count);
    }

    @Override // com.dalvafen.bussiness.listener.ConnectListener
    public boolean handleConnectStatus(String name, int error, int status) {
        return ConnectStatusUtils.dispatchConnectStatus(this, name, error, status);
    }
}
