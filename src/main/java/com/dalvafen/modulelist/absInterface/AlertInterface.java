package com.dalvafen.modulelist.absInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.base.ResultCallback;

import java.util.List;

/**
 * Alert list operations for one device; getAlertDeviceId names that device.
 */
public interface AlertInterface {

    int getAlertCount();

    boolean isSupport();

    long getLastAlertTime();

    void updateAlertMark(ConnectListener listener, boolean after);

    void clearAlertMessages();

    /**
     * Results come back through the callback as an int array.
     */
    void loadAlertList(int count, String alertIds, ResultCallback<int[]> callback);

    /**
     * keyword and alertIds may be null; types is not marked nullable.
     */
    void queryAlerts(@Nullable String keyword, int pageNum, int subCmd, int fileIndex, @Nullable String[] alertIds, List<Integer> types, ResultCallback<AlertMessageList> callback);

    String getAlertDeviceId();

    void setAlertList(AlertMessageList list);

    /**
     * Unlike setAlertList, the argument must not be null.
     */
    void appendAlertList(@NonNull AlertMessageList list);

    void refreshAlerts();

    void deleteAlert(long id);

    void markAlertsRead(ConnectListener listener, int index);

    void addAlertMessage(@NonNull AlertMessageInfo msg);

    boolean hasMoreAlerts();

    String getAlertCursor();

    void setAlertFilter(String filter);

}
