/*
 * View contract for a screen that toggles a loading state and shows names, with a success flag and
 * a nullable list.
 */
package com.dalvafen.device.mvp.contact;

import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;

public interface ChannelListView extends MvpView {

    void setLoading(boolean loading);

    void showDeviceList(boolean success, @Nullable List<String> names);
}
