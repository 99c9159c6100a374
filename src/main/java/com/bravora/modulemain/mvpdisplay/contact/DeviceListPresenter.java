package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter for the device list, bound to DeviceListView, with selection, refresh, paging and
 * bundle builders.
 */
public interface DeviceListPresenter extends Presenter<DeviceListView> {


    boolean isOnline();

    /**
     * Varargs: an empty call passes an empty array, not null.
     */
    void deleteItems(String... snList);

    String getTitle();

    boolean isSelected();

    boolean isEnabledState();

    void hideIndicator();

    /**
     * Returns a boxed Integer, so callers must allow for null.
     */
    Integer getSelectedIndex();

    void setCheckable(boolean checkable);

    Bundle buildArgs(ADInfo.DataBean ctrl, int groupId);

    void onRefreshAll();

    boolean isExpanded();

    String getSubtitle();

    void updateUi();

    /**
     * The bundle must be non-null, per the NonNull annotation.
     */
    void restoreState(@NonNull Bundle savedInstanceState);

    void setTab(int tab);

    boolean isLoaded();

    void detachView();

    boolean isBusy();

    void hideLoading();

    int getCount();

    boolean isLocked();

    boolean isReady();

    void clearCache();

    boolean isRunning();

    void setItemChecked(int position, boolean checked);

    Bundle buildResult();

    boolean applyChange(boolean success);

    boolean isDirty();

    Bundle getArgs();

    boolean isActive();

    void loadMore();

    void setRefreshing(boolean isAll);

    Bundle buildBundle(boolean isRobotDisabled, long mScene);

    void setAutoPlay(boolean autoPlay);

    default Bundle buildDownloadArgs(boolean arg0, long arg1) {
        return null;
    }

    default Bundle getCloudArgs() {
        return null;
    }

    default String getCloudExpireArg() {
        return null;
    }

    default int getDailyLimit() {
        return 0;
    }

    default Bundle getDeviceBundle() {
        return null;
    }

    default Bundle getDownloadBundle(boolean arg0, long arg1) {
        return null;
    }

    default Bundle getRechargeArgs() {
        return null;
    }

    default int getTrialDays() {
        return 0;
    }

    default void handleTfCardError() {
    }

    default void handleTfCardFull() {
    }

    default void initData(Bundle arg0) {
    }

    default boolean isChannelOffline() {
        return false;
    }

    default boolean isDailyLimitReached() {
        return false;
    }

    default boolean isDeviceOffline() {
        return false;
    }

    default boolean isDownloadBlocked(boolean arg0) {
        return false;
    }

    default boolean isOpenCloudTipForViewFullVideo() {
        return false;
    }

    default boolean isRecordSupported() {
        return false;
    }

    default void loadData() {
    }

    default void loadDevice() {
    }

    default void loadDevice(int arg0, boolean arg1) {
    }

    default void openCloud() {
    }

    default void refreshStatus() {
    }

    default void setArguments(Bundle arg0) {
    }

    default void setChannel(int arg0) {
    }

    default void setCloudConfirmEnabled(boolean arg0) {
    }

    default void setCloudMode(boolean arg0) {
    }

    default void setCloudPromptEnabled(boolean arg0) {
    }

    default boolean shouldShowCloudBuyPrompt() {
        return false;
    }

    default boolean shouldShowCloudConfirm() {
        return false;
    }

    default boolean shouldShowCloudPrompt() {
        return false;
    }

    default void start() {
    }

    default boolean supportsPlayFast() {
        return false;
    }

    default void upgradeCloud() {
    }

    default Bundle buildChannelArgs() {
        return null;
    }
    default boolean isEditing() {
        return false;
    }
    default boolean isMultiSelect() {
        return false;
    }
    default void refreshList() {
    }
    default void resetSelection() {
    }
}
