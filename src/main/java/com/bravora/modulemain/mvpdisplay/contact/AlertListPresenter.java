/*
 * Declares what the alert-list screen's presenter offers its AlertListView: tab choice, name and
 * channel checks, a search preset, loading an alert list and one alert's detail through
 * ResultCallback, binding a DeviceWrapper under an alertSN string, and building an alert item's
 * arguments. All nine members declared here are abstract.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.ResultCallback;
import com.bravora.commonutils.mvpbase.Presenter;

import java.util.List;

public interface AlertListPresenter extends Presenter<AlertListView> {

    void setTabIndex(int position);

    boolean isValidName(String name);

    void showSearchPreset(@NonNull String defaultSelectType, @NonNull String[] currentDate, @Nullable String[] channelNumber,
                          int searchKeyLen, int channelState, int titleId);

    boolean isChannelActive(int activeState);

    void loadAlerts(@Nullable List<AlertMessageList> sourceList, @Nullable ResultCallback<List<AlertMessageList>> loadCallback);

    void loadAlertDetail(@Nullable AlertMessageList initialAlertMessage, int channelTotalCount,
                         @Nullable ResultCallback<AlertMessageList> callback);

    void bindDevice(@NonNull DeviceWrapper message, @NonNull String alertSN);

    @NonNull
    List<String> getTabs();

    /**
     * Null is an allowed answer, so a caller must check it before handing the Bundle to a page.
     */
    @Nullable
    Bundle buildAlertArgs(@NonNull AlertMessageList alertItem, int index);
}
