/*
 * Declares the view callbacks used to show device grids and details, save a record, clear
 * selection, retry, and change loading or progress state. Each method has an empty default, so a
 * view overrides just the calls it handles.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;

public interface PlaybackView extends MvpView {
    default void showDeviceGrid(List<DeviceWrapper> items, boolean scrollSelectedItemToCenter) {
    }

    default void showDeviceDetail(@NonNull DeviceWrapper device) {
    }

    default void saveRecord(@NonNull String path, int count, @NonNull String format, @NonNull String deviceId, boolean asyncSave, long startTime) {
    }

    default void clearSelection() {
    }

    default void onRetry() {
    }

    default void setLoadingState(boolean isLoading) {
    }

    default void dismissProgress() {
    }
}
