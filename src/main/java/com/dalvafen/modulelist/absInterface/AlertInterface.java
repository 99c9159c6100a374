package com.dalvafen.modulelist.absInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.base.ResultCallback;

import java.util.List;

/**
 * Alert list operations for one device; getNodeIp names the push node that serves them.
 */
public interface AlertInterface {

    int getAlarmCount();

    /**
     * The unread count as the badge shows it.
     */
    default String getAlarmCountText() {
        return String.valueOf(getAlarmCount());
    }

    boolean isSupport();

    long getLastAlertTime();

    void updateAlertMark(ConnectListener listener, boolean after);

    void reset();

    /**
     * Results come back through the callback as an int array.
     */
    void loadAlertList(int count, String alertIds, ResultCallback<int[]> callback);

    /**
     * keyword and alertIds may be null; types is not marked nullable.
     */
    void queryAlertMessages(@Nullable String keyword, int pageNum, int subCmd, int fileIndex, @Nullable String[] alertIds, List<Integer> types, ResultCallback<AlertMessageList> callback);

    String getNodeIp();

    void saveReadState(AlertMessageList list);

    /**
     * Unlike saveReadState, the argument must not be null.
     */
    void appendAlertList(@NonNull AlertMessageList list);

    void prepareRequest();

    void setPushTimestamp(long timestamp);

    void markAlertsRead(ConnectListener listener, int index);

    void markRead(@NonNull AlertMessageInfo msg);

    boolean isPushSupported();

    String getPushNode();

    void setPushNode(String pushNode);

}
