package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
public interface IDeviceListView extends MvpView {

    default void onDeleteResult(boolean arg0) {
    }

    default void onDeviceAdded() {
    }

    default void refreshGroup(DeviceWrapper arg0) {
    }

    default void showDeviceList(Object arg0, boolean arg1) {
    }

    default void showShareDialog(String arg0, int arg1, String arg2, String arg3, boolean arg4, long arg5) {
    }
}
