/*
 * Declares a presenter contract bound to a PlaybackView. It reacts to device selection and
 * favourite changes, builds Bundles for a device's detail or favourite state, launches intents and
 * refreshes its view.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.Presenter;

public interface DialogView extends Presenter<PlaybackView> {
    void launchIntent(@NonNull Intent intent);

    void onDeviceSelected(@NonNull DeviceWrapper device);

    void setFavoriteState(@NonNull DeviceWrapper device, boolean isFavorite);

    /**
     * A null return means there is no Bundle for this device and favourite state, so callers must
     * check before passing it on.
     */
    @Nullable
    Bundle getDeviceBundle(@NonNull DeviceWrapper device, boolean isFavorite);

    void refreshView();

    @Nullable
    Bundle getDetailBundle(@NonNull DeviceWrapper device);
}
