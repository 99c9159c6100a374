/*
 * Presenter over a plain MvpView exposing a nullable serial, device id and array of channel names.
 */
package com.dalvafen.device.mvp.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

public interface DevicePresenter extends Presenter<MvpView> {
    @Nullable
    String getDeviceSn();

    @Nullable
    String getDeviceId();

    @Nullable
    String[] getChannelNames();

}
