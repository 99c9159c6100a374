/*
 * Static hooks that take a DeviceListView or any MvpView plus provider, bundle or ImageView
 * arguments. Every body is empty, so a call returns at once without touching the view or its
 * arguments, and passing null for any of them never throws here since nothing is dereferenced.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

import android.os.Bundle;
import android.widget.ImageView;

import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;

/**
 * DeviceListView 的默认空实现
 */
public final class DeviceViewHelper {

    public static void bindView(DeviceListView view, DeviceInfoProvider infoProvider, Bundle savedState) {
    }

    public static void setAvatar(DeviceListView view, ImageView imageView) {
    }

    public static void onBackPressed(DeviceListView view) {
    }

    public static void onRefresh(DeviceListView view) {
    }

    public static void bindShareIcon(MvpView view, ImageView arg1) {
    }

    public static void hideBanner(MvpView view) {
    }

    public static void onDeviceInfoReady(MvpView view, DeviceInfoProvider arg1, Bundle arg2) {
    }

    public static void onDeviceRemoved(MvpView view) {
    }

    public static void onDevicesReloaded(MvpView view) {
    }

    public static void setIcon(MvpView view, ImageView arg1) {
    }

    public static void showEmpty(MvpView view) {
    }
}
