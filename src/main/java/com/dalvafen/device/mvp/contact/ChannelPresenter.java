/*
 * Presenter contract driving a ProgressView: set up from a Bundle, it maps channel numbers to
 * names, looks up a name per channel, and reports enabled channels as a boolean array.
 */
package com.dalvafen.device.mvp.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

import java.util.Map;

public interface ChannelPresenter extends Presenter<ProgressView> {
    void setArguments(@NonNull Bundle args);

    void setChannelNames(@NonNull Map<Integer, String> names);

    @Nullable
    String getChannelName(int channel);

    @NonNull
    Bundle getExtras();

    @NonNull
    boolean[] getEnabledChannels();

}
