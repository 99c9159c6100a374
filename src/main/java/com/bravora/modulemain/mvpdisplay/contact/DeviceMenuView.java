/*
 * View contract for the device menu. The four members without a body, showMultiChannelMode,
 * showEditableUnknown, showGatewayMode and selectSplitCount, must be implemented. Every other
 * list, status, progress, cloud, zoom and mode callback is an empty default.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.Map;

public interface DeviceMenuView extends MvpView {

    default void showDeviceList() {
    }

    default void clearDeviceList() {
    }

    default void refreshDevices() {
    }

    void showMultiChannelMode();

    void showEditableUnknown();

    default void showError() {
    }

    default void showConnecting() {
    }

    default void setCount(int count) {
    }

    void showGatewayMode();

    default void hideNoNetwork() {
    }

    default void setEditable(boolean isEditable) {
    }

    default void bindDevice(DeviceWrapper device, int state, String deviceName) {
    }

    default void updateDeviceStatus(Map<Integer, Integer> statusMap) {
    }

    default void updateProgress(int percentage, float progress, boolean isSuccess) {
    }

    void selectSplitCount(int index);

    default void hideCloudDesk() {
    }

    default void hideLoadingState() {
    }

    default void hideZoomBar() {
    }

    default void showAlternateMode() {
    }

    default void showCloudServiceOpened() {
    }

    default void showDefaultMode() {
    }

    default void showLoadingState() {
    }

    default void showLteTip(DeviceWrapper arg0, int arg1, String arg2) {
    }

    default void showPlaybackEntry() {
    }

    default void showSingleChannelMode() {
    }

    /**
     * Takes the same int, float, boolean shape as PlaybackView.showRuleView; both default to
     * nothing.
     */
    default void showZoomBar(int arg0, float arg1, boolean arg2) {
    }
}
