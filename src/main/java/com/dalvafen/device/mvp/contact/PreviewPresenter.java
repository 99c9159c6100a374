/*
 * Presenter contract used by the preview activity: it takes the launch extras, drives playback on
 * an attached JAGLSurfaceView, reports per-channel enabled state and device details, and ends
 * setup through finishSetup. The activity reads the serial, names and device id only after
 * setArguments.
 */
package com.dalvafen.device.mvp.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.mvpbase.Presenter;

public interface PreviewPresenter extends Presenter<PreviewView> {
    void setArguments(@NonNull Bundle args);

    @Nullable
    String getDeviceId();

    @NonNull
    Bundle getExtras();

    void attachSurface(@NonNull JAGLSurfaceView surfaceView);

    boolean isChannelEnabled(int channel);

    @Nullable
    String getDeviceSn();

    @Nullable
    String[] getChannelNames();

    void finishSetup();

    void pausePlay();

    void startPlay();

}
