package com.dalvafen.device.mvp.contact;

import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter exposing device identity; every getter may return null.
 */
public interface DevicePresenter extends Presenter<Object> {
    @Nullable
    String getDeviceSn();

    @Nullable
    String getDeviceId();

    @Nullable
    String[] getChannelNames();

}
