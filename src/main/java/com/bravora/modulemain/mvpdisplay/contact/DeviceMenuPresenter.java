/*
 * Presenter contract that drives a DeviceMenuView. It reports loading, emptiness, count,
 * visibility, activity, selection, mute and online state, and handles edit, selection, seek, scale
 * and reconnect. Its restoreState needs a non-null Bundle. Player attachment, channel, zoom,
 * refresh, work mode and cloud checks are defaults that do nothing or answer false, 0 or null, so
 * an implementation adds only those its page uses.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

public interface DeviceMenuPresenter extends Presenter<DeviceMenuView> {
    boolean isLoading();

    boolean isEmpty();

    int getCount();

    boolean isVisible();

    boolean isActive();

    boolean applyOption(boolean force);

    void restoreState(@NonNull Bundle b);

    default void loadDevices() {
    }

    void initView();

    void resumeView();

    void destroyView();

    boolean canSwitch();

    default void toggleEdit() {
    }

    boolean isEditable();

    void cancelLoad();

    void selectIndex(int position);

    void clearSelection();

    void setShowAll(boolean all);

    boolean isSelected();

    void seekTo(int position);

    boolean hasDevices();

    boolean isMuted();

    void reconnect();

    void setScale(float scale);

    /**
     * Required, while getZoom below defaults to 0 and setZoom to nothing: setZoom(1.5f) then
     * getZoom() yields 0 until both are overridden.
     */
    float getScale();

    boolean isOnline();

    void setFlags(boolean multi, boolean manual);

    /**
     * bindPlayer and attachPlayer share the signature PlayerController, boolean, boolean and are
     * both no-ops by default; overriding one does not route calls to the other.
     */
    default void bindPlayer(PlayerController player, boolean online, boolean flag) {
    }

    List<MultiItemData> getItems();

    default void attachPlayer(PlayerController arg0, boolean arg1, boolean arg2) {
    }

    default int getTrialCount() {
        return 0;
    }

    default float getZoom() {
        return 0;
    }

    default boolean isCruiseSupported() {
        return false;
    }

    default boolean isFullDuplex() {
        return false;
    }

    default boolean isMultiChannel() {
        return false;
    }

    default boolean isPlaying() {
        return false;
    }

    default boolean isSleeping() {
        return false;
    }

    default void loadChannels() {
    }

    default void loadData() {
    }

    default void onPlayerReady(PlayerController controller, boolean firstTime, boolean fullScreen) {
    }

    default void parseArguments(Bundle arg0) {
    }

    default void refreshState() {
    }

    default void resume() {
    }

    default void setChannel(int arg0) {
    }

    default void setZoom(float arg0) {
    }

    default void startPreview() {
    }

    default boolean supportsReconnect() {
        return false;
    }

    default void switchChannel(int arg0) {
    }

    default void toggleDeviceSwitch() {
    }

    default void checkCloudService() {
    }
    default String getChangeEventKey() {
        return null;
    }
    /**
     * Returns a plain Object, null by default, so a caller must check for null and cast.
     */
    default Object onPageReady(Bundle bundle) {
        return null;
    }
    default void refreshWorkMode() {
    }
}
