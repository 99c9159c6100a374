/*
 * View contract for the alert list screen. A presenter uses it to set refreshing, bind a device
 * and channel, switch selection and select-all, show time ranges, sort order, detail and filter
 * panels, and to fetch a CloudServicesLogger. The service, connection, tip and switch callbacks
 * are empty defaults, so an implementer overrides only those it reacts to. showToast is the one
 * default that acts.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.modulemain.helper.log.CloudServicesLogger;

import java.util.List;

public interface AlertView extends MvpView {

    default void setPageVisible(int page, boolean selected) {
    }

    void setRefreshing(boolean refreshing);

    void showEmptyState();

    void refreshAlertList();

    void clearAlertList();

    void bindDevice(DeviceWrapper device, int index);

    void setCheckable(boolean checked);

    void setAlertFlags(boolean checkable, boolean checked);

    /**
     * Takes the two flags as ints, where setAlertFlags takes them as booleans.
     */
    void showTime(String date, int checkable, int checked);

    void setAllSelected(boolean checked);

    /**
     * @param currentPage 第几页
     * @param index       第几个点
     * @param isMulti     索引列表
     */
    void showIndexes(int currentPage, int index, List<Integer> isMulti);

    void dismissDialog();

    /**
     * 修改点的数量
     *
     * @param isEdit 值为true时显示更新点的数量
     * @param count  告警中点的数量
     */
    void showAlertCount(boolean isEdit, int count);

    void setTimeRange(long start, long end);

    void setSortOrder(int type);

    void showAlertDetail(String alertSuggestDate, int channel, int alertIndex, int page, int size, boolean checked);

    void hideAlertDetail();

    void showAlertFilter();

    void showMore();

    /**
     * Has no default, so every implementer must return a CloudServicesLogger here.
     */
    CloudServicesLogger getLogger();

    default void getPlayerView() {
    }

    default void setServiceActive(boolean arg0) {
    }

    default void showAuthFailed() {
    }

    default void showChannelRecordOffTip(int arg0, boolean arg1) {
    }

    default void showCloseResult(boolean arg0) {
    }

    default void showCloudGuide() {
    }

    default void showConnected() {
    }

    default void showConnecting() {
    }

    default void showContracts(int arg0) {
    }

    default void showDeviceInfo(String arg0, int arg1, int arg2) {
    }

    default void showDisconnected() {
    }

    default void showNoService() {
    }

    default void showRecordOffTip(boolean arg0) {
    }

    default void showServiceDetail(String arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5) {
    }

    default void showServicePeriod(long arg0, long arg1) {
    }

    default void showServiceTime(long arg0, long arg1) {
    }

    default void updateSwitch(boolean arg0, boolean arg1) {
    }
    /**
     * Both arguments pass through unchanged to showToastRes, which comes in through MvpView:
     * showToast(id, true) becomes showToastRes(id, true).
     */
    default void showToast(int resId, boolean longToast) {
        showToastRes(resId, longToast);
    }
}
