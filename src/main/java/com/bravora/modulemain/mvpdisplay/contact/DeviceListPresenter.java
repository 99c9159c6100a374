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

    boolean isOpenCloudTipForViewFullVideo();

    default boolean isEnabledState() {
        return false;
    }

    default void hideIndicator() {
    }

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

    default boolean isLoaded() {
        return false;
    }

    void detachView();

    boolean isBusy();

    default void hideLoading() {
    }

    int getCount();

    boolean supportsPlayFast();

    boolean isReady();

    void clearCache();

    boolean isRunning();

    void setItemChecked(int position, boolean checked);

    default Bundle buildResult() {
        return null;
    }

    boolean applyChange(boolean success);

    boolean isDirty();

    Bundle getArgs();

    boolean isActive();

    void loadMore();

    void setRefreshing(boolean isAll);

    Bundle buildBundle(boolean isRobotDisabled, long mScene);

    void setAutoPlay(boolean autoPlay);

    // ---------------------------------------------------------------------------------------
    // Names the playback pages use, carried out by the members above (DevicePlaybackPresenter
    // and PlaybackBannerPresenter): restoreState reads the page arguments; setItemChecked selects
    // a channel; loadMore opens the cloud rebind flow and deleteItems the cloud store (both after
    // checking the cloud state); buildResult is {uid_key, channel}; getArgs the recharge
    // arguments; buildBundle the download arguments; updateUi loads the cloud banner;
    // setAutoPlay/isOnline keep the "cloud tip closed" flag; isBusy tells the once-a-day cloud
    // prompt; isEnabledState that the channel's cloud service is active; isRecordSupported is
    // supportsPlayFast (a single battery camera: the card playback's speed key).
    // ---------------------------------------------------------------------------------------

    default void setArguments(Bundle args) {
        if (args != null) {
            restoreState(args);
        }
    }

    default void initData(Bundle args) {
        setArguments(args);
    }

    default void loadDevice(int channel, boolean fromState) {
        setItemChecked(channel, fromState);
    }

    default void setChannel(int channel) {
        setTab(channel);
    }

    default void start() {
        detachView();
    }

    default void loadDevice() {
        detachView();
    }

    default void loadData() {
        detachView();
    }

    default void refreshStatus() {
        updateUi();
    }

    default void openCloud() {
        loadMore();
    }

    default void upgradeCloud() {
        deleteItems();
    }

    default void upgradeCloud(String referFrom) {
        deleteItems(referFrom);
    }

    default Bundle getCloudArgs() {
        return buildResult();
    }

    default Bundle getDeviceBundle() {
        return buildResult();
    }

    default Bundle getRechargeArgs() {
        return getArgs();
    }

    default Bundle buildDownloadArgs(boolean video, long timeMillis) {
        return buildBundle(video, timeMillis);
    }

    default Bundle getDownloadBundle(boolean video, long timeMillis) {
        return buildBundle(video, timeMillis);
    }

    default boolean isDownloadBlocked(boolean countTimeTrial) {
        return applyChange(countTimeTrial);
    }

    /** Remaining trial plays of a cellular device's playback; 0 without a trial. */
    default int getRemainingTrialCount() {
        return 0;
    }

    default int getTrialDays() {
        return getRemainingTrialCount();
    }

    default boolean isDailyLimitReached() {
        return isBusy();
    }

    default int getDailyLimit() {
        return getCount();
    }

    default boolean shouldShowCloudPrompt() {
        return !isOnline();
    }

    default void setCloudPromptEnabled(boolean enabled) {
        setAutoPlay(!enabled);
    }

    default boolean isRecordSupported() {
        return supportsPlayFast();
    }

    default void setCloudMode(boolean cloud) {
        setCheckable(cloud);
    }

    default boolean isFastPlayTipShown() {
        return false;
    }

    default boolean shouldShowUpgradeDialog() {
        return isDirty();
    }

    default String getCloudExpireArg() {
        return getSubtitle();
    }

    default boolean shouldShowCloudBuyPrompt() {
        return isDirty();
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

    default void switchChannel(int channel, boolean fromState) {
        setItemChecked(channel, fromState);
    }
}
