/*
 * Static methods that match the HelperListener callbacks, each taking the listener plus that
 * callback's arguments. Every body is empty, so a call neither reaches the listener nor changes
 * any state.
 */
package com.dalvafen.device.helper;

public final class ListenerNotifier {

    public static void onDiscoveryFinished(BleDeviceHelper.HelperListener l) {
    }

    public static void onConnectFailed(BleDeviceHelper.HelperListener l) {
    }

    public static void onError(BleDeviceHelper.HelperListener l, int errorCode) {
    }

    public static void onApnFailed(BleDeviceHelper.HelperListener l, int result) {
    }

    public static void onRebootFailed(BleDeviceHelper.HelperListener l, int result) {
    }

    public static void onResetSuccess(BleDeviceHelper.HelperListener l) {
    }

    public static void onApnSuccess(BleDeviceHelper.HelperListener l) {
    }

    public static void onRebootSuccess(BleDeviceHelper.HelperListener l) {
    }

    public static void onResetFailed(BleDeviceHelper.HelperListener l, int result) {
    }

    /**
     * Takes the same nullable status values as HelperListener.onDeviceStatus, where null stands
     * for a status byte of 0xFF or a missing payload.
     */
    public static void onDeviceStatus(BleDeviceHelper.HelperListener l, Integer wifiState, Integer btState) {
    }

}
