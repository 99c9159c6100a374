/*
 * Lists what the alert-list page does for its presenter: a device's detail, menu and status, the
 * selectable message types, the chosen tab, and showing or clearing the alert list.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;

public interface AlertListView extends MvpView {

    void showDeviceDetail(@NonNull DeviceWrapper device);

    void showDeviceMenu(@NonNull DeviceWrapper device);

    void showSelection(int[] selectableMessageType);

    void setTabIndex(int tabIndex);

    void showAlerts(@NonNull List<AlertMessageList> alertList, boolean playback, int requestCode);

    void clearAlerts();

    void showDeviceStatus(@NonNull DeviceWrapper value);

    void setAlertEnabled(boolean enable);

    /**
     * Does nothing by default, so only pages that override it show anything.
     */
    default void showToastRes(int resId) {
    }
}
