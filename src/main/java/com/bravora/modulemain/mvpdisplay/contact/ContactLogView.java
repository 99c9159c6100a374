package com.bravora.modulemain.mvpdisplay.contact;

import com.bradelor.moduleperson.log.CloudStoreStatus;
import com.bradelor.moduleperson.log.CloudStoreV2Status;
import com.bradelor.moduleperson.log.IOTStoreStatus;
import com.bravora.commonutils.mvpbase.MvpView;

/**
 * Log view that supplies three different loggers: summary, detail and list.
 */
public interface ContactLogView extends MvpView {
    IOTStoreStatus getSummaryLogger();

    CloudStoreV2Status getDetailLogger();

    CloudStoreStatus getListLogger();

    void setLogVisible(boolean isLogVisible);

    void showLogTitle(String title);

    void showLogPath(String log);

    void showLogDate(String date);

    /**
     * All parts of one log entry are passed in a single call.
     */
    void showLogDetail(String log, int channel, int logType, String msg, String time);

    void showLogMessage(String log);

    void setLogLevel(int logType);

    void showLogTag(String logTag);

    void clearLogs();

    void setLogChecked(boolean isVisible);

    /**
     * The sort argument is an int despite its is-prefixed name.
     */
    void setLogSort(int isSort, boolean isEnabled);

    void hideLogs();

    void setLogSelectable(boolean canSelect);


    void releaseLogs();

    void dismissLogs();

    void setLogLoading(boolean isLoading);

    void setLogCount(int log);

    void setLogPage(int index);

    default void onCloudChecked(boolean arg0) {
    }

    default void onDeviceTypeLoaded(String arg0) {
    }

    default void onPayCallback() {
    }

    default void onPayFailed(String arg0) {
    }

    default void onPaySuccess(String arg0) {
    }

    default void setRefreshing(boolean arg0) {
    }

    default void showBatteryTip(boolean arg0) {
    }

    default void showChannelBatteryTip(int arg0, boolean arg1) {
    }

    default void showError(int arg0) {
    }

    default void showLogs() {
    }

    default void showPayState(int arg0) {
    }
}
