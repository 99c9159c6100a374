/*
 * View contract for log, store-status and pay screens; every member is a default, so an
 * implementer overrides only what it displays. The three logger getters return null by default. A
 * caller of getSummaryLogger, getDetailLogger or getListLogger must therefore handle null unless
 * the view supplies an IOTStoreStatus, CloudStoreV2Status or CloudStoreStatus.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bradelor.moduleperson.log.CloudStoreStatus;
import com.bradelor.moduleperson.log.CloudStoreV2Status;
import com.bradelor.moduleperson.log.IOTStoreStatus;
import com.bravora.commonutils.mvpbase.MvpView;

public interface ContactLogView extends MvpView {
    default IOTStoreStatus getSummaryLogger() {
        return null;
    }

    default CloudStoreV2Status getDetailLogger() {
        return null;
    }

    default CloudStoreStatus getListLogger() {
        return null;
    }

    default void showLogTitle(String title) {
    }

    default void showLogPath(String log) {
    }

    default void showLogDate(String date) {
    }

    default void showLogDetail(String log, int channel, int logType, String msg, String time) {
    }

    default void showLogMessage(String log) {
    }

    default void setLogLevel(int logType) {
    }

    default void showLogTag(String logTag) {
    }

    default void clearLogs() {
    }

    default void setLogSort(int isSort, boolean isEnabled) {
    }

    default void hideLogs() {
    }

    default void setLogSelectable(boolean canSelect) {
    }


    default void releaseLogs() {
    }

    default void dismissLogs() {
    }

    default void setLogCount(int log) {
    }

    default void setLogPage(int index) {
    }

    /**
     * The cloud, device-type and pay callbacks also default to no-ops, so a view without pay UI
     * ignores them.
     */
    default void onCloudChecked(boolean arg0) {
    }

    default void onDeviceTypeLoaded(String arg0) {
    }

    default void onPayCallback() {
    }

    /**
     * Failure and success arrive as separate callbacks, each with a String, while onPayCallback
     * carries nothing.
     */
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
