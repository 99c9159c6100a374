package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.Presenter;

import android.os.Bundle;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import android.content.Intent;
public interface IDeviceListPresenter extends Presenter<IDeviceListView> {

    default void deleteDevice(DeviceWrapper wrapper) {
    }
    default Bundle getGroupBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getGroupEditBundle(DeviceWrapper wrapper, boolean editMode) {
        return null;
    }
    default void handleResult(Intent intent) {
    }
    default void onInit() {
    }
    default void refreshDeviceList() {
    }
    default void updateBatteryBusyStatus(DeviceWrapper wrapper, boolean busy) {
    }
}
