/*
 * Presenter contract for an alert list tied to one device's video. Its type argument is
 * DeviceVideoView, so it drives that view and not AlertView. fetchAlerts takes a page, a
 * cloud-or-local flag and a position, and applyFilter takes the sort, time, device-type and tag
 * choices. The Bundle state methods are saveState and restoreState, and restoreState needs a
 * non-null Bundle. Most player and capability members are defaults: they do nothing or answer
 * false, and the rest forward to other members.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.Presenter;

import java.util.List;

public interface AlertPresenter extends Presenter<DeviceVideoView> {

    /**
     * attachPlayer and configurePlayer both take a PlayerController and both do nothing by
     * default; overriding one does not make the other act.
     */
    default void attachPlayer(PlayerController playerController) {
    }

    default boolean hasDevices() {
        return false;
    }

    boolean hasAlerts();

    void resetAlerts();

    boolean canDelete();

    void startPlayTiming();

    void setChannel(int index);

    DeviceWrapper getDevice();

    /**
     * 加载告警
     */
    void fetchAlerts(int page, boolean isCloud, int position);

    void setAlertType(int alertType);

    boolean hasCloudService();

    void restoreState(@NonNull Bundle inArgs);

    Bundle saveState();

    void openTfCardSettings();

    void applyFilter(boolean isSelect, String filter, int sortType, int timeFilter, int deviceType, String[] s, List<Integer> checkedTags);

    int getUnreadCount();

    void openCallSettings();

    boolean isSameDevice(DeviceWrapper alarmDeviceInfo);

    void showAlertList(List<AlertMessageInfo> alarmList);

    /** 数据是否为空 */
    boolean isEmpty();

    void toggleStretching();

    int getAlertCount();

    boolean isPlaying();

    boolean isOneKeyCallSupported();

    void setSelectedPage(int page);

    void setRefreshing(boolean refreshing);

    void setAutoRefresh(boolean isRefresh);

    void showThumbnail(String s, int i);

    void setGoingToPlayback(boolean visible);

    int getTotalCount();

    boolean isLoading();

    void selectAll();

    int getRemainingTrialTimes();

    void deleteAlert(@NonNull AlertMessageInfo info);

    boolean hasAlert(int index);

    void filterAlerts(String input);

    void reportPlayInfo();

    void syncAlerts();

    int getPageSize();

    default void cancelDownload() {
    }

    default void configurePlayer(PlayerController player) {
    }

    /**
     * Implementers supply only getDevice; this returns whatever that gives, null included.
     */
    default DeviceWrapper getDeviceWrapper() {
        return getDevice();
    }

    default boolean hasExtraDefinition() {
        return false;
    }

    default boolean isAutoDefinitionSupported() {
        return false;
    }

    default boolean isRefreshing() {
        return false;
    }
    default void onViewAttached() {
    }

    /** Opens the camera's playback page at the alarm (seconds): the same as fetchAlerts. */
    default void openPlaybackPage(int timeSeconds, boolean cloud, int messageTag) {
        // The arguments pass straight through in order: openPlaybackPage(90, true, 3) becomes
        // fetchAlerts(90, true, 3), so timeSeconds lands in page and messageTag in position.
        fetchAlerts(timeSeconds, cloud, messageTag);
    }
}
