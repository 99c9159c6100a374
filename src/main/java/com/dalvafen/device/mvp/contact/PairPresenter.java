/*
 * Presenter contract for a pairing screen bound to a ChannelListView: it is fed an Intent, starts
 * and stops pairing, and reports connection state, device name and channel count. It also takes
 * name switch requests answered through a ToggleCallback.
 */
package com.dalvafen.device.mvp.contact;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

public interface PairPresenter extends Presenter<ChannelListView> {
    void setIntent(@NonNull Intent intent);

    void stopPairing();

    boolean isConnected();

    @Nullable
    String getDeviceName();

    int getChannelCount();

    void requestSwitch(@NonNull String name, ToggleCallback callback);

    boolean hideLoading();

    @NonNull
    Intent getLaunchIntent();

    void startPairing();
}
