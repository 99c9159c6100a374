/*
 * Presenter contract for a ChannelNameView: it is set up from a Bundle and exposes its extras, a
 * nullable device id and a nullable selected name.
 */
package com.dalvafen.device.mvp.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

public interface ChannelNamePresenter extends Presenter<ChannelNameView> {
    void setArguments(@NonNull Bundle args);

    @NonNull
    Bundle getExtras();

    @Nullable
    String getDeviceId();

    @Nullable
    String getSelectedName();

}
