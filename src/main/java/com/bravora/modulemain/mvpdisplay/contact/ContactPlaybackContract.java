/*
 * Groups the mode and tip constants with the view and presenter pair for the playback and live
 * page. A PlaybackPresenter drives a PlaybackView, its type argument, and the view side is made
 * entirely of defaults, so a page overrides only what it shows. The presenter side mixes required
 * members for zoom, crop, player binding, lifecycle, state queries, paging, seeking, sharing and
 * Bundle state with defaults that answer false, 0 or null or do nothing. The constants are plain
 * static ints, and three of them hold 1.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * Holds no instance state, only static int fields and the two nested interfaces, so nothing here
 * needs constructing.
 */
public class ContactPlaybackContract {

    /** 编辑模式 */
    public static int MODE_EDIT = 2;

    /** 正常模式 */
    public static int MODE_NORMAL = 1;
    /** The cellular-trial tip type; presenters send it as MODE_NORMAL. */
    public static int MODE_NORMAL_PLACEHOLDER = 1;
    /**
     * Equal to MODE_NORMAL and MODE_NORMAL_PLACEHOLDER, so a switch on the raw int takes the same
     * branch for all three: case 1 matches each of them.
     */
    public static int TIP_TYPE_IOT_TRIAL = 1;


    /**
     * isSupported and getPlayLogger are its only members that return a value, false and null. A
     * presenter querying a page that overrides neither therefore sees every control as unsupported
     * and gets no logger.
     */
    public interface PlaybackView extends MvpView {
        // No caller reaches these through a PlaybackView (LiveControlPagePresenter, its one presenter, calls only
        // onPtzSupported/onPtzUnsupported and the page members below them), and the live pages implementing it
        // do these jobs under their own names; so the members are defaults, as onPtzSupported/onPtzUnsupported are.

        /**
         * The camera has a PTZ pad: hasSensor shows the direction sensor, isHidden keeps it
         * folded, isPtzSupport offers the PTZ panel.
         */
        default void onPtzSupported(boolean hasSensor, boolean isHidden, boolean isPtzSupport) {
        }

        /**
         * The default does nothing, so a page that overrides onPtzSupported but not this keeps
         * whatever PTZ state it last showed.
         */
        default void onPtzUnsupported() {
        }

        /** The "more" dialog's detection alarm switch (121), pressed when on. */
        default void addDetectionSwitchFunction(boolean enabled) {
        }

        /** The "more" dialog's alarm follow switch (124). */
        default void addDetectionFollowFunction(boolean enabled) {
        }

        /** The "more" dialog's alarm light switch (159). */
        default void addSoundSelectFunction(boolean enable) {
        }

        /** The "more" dialog's cruise key (127). */
        default void addCruiseFunction() {
        }

        /** The channel key (15) of a camera of channels. */
        default void addChannelFunction() {
        }

        /** The "more" dialog's night vision key (136), named by the camera's light mode. */
        default void addAlarmFunction() {
        }

        /** The channel menu's items: channel to the number shown. */
        default void onChannelNames(Map<Integer, Integer> map) {
        }

        /** The digital zoom ruler: its scale style, the zoom shown, shown at once. */
        default void showRuleView(int minValue, float currentValue, boolean isAdjustZoom) {
        }

        /** The white light key (152), pressed when on. */
        default void onWhiteLightState(boolean isOn) {
        }

        /** The card must be formatted (the first flag), is formatted (the second) or timed out (the third). */
        default void showTFCardForceFormatTips(boolean force, boolean formatted, boolean timeout) {
        }

        default void setFullscreen(boolean isFullscreen) {
        }

        /**
         * setRecording and setRecordEnabled, further down, are separate no-op defaults; overriding
         * one leaves the other empty.
         */
        default void setRecording(boolean isPlaying) {
        }

        /**
         * Three independent flags; nothing here stops two or all three from being true at once.
         */
        default void updateModes(boolean isSmoothMode, boolean isHqMode, boolean isAutoMode) {
        }

        default void setQuality(int quality) {
        }

        default void setEnabled(boolean isEnabled) {
        }

        default void setMute(boolean isMute) {
        }


        default void play() {
        }

        default void stopRecord() {
        }

        /**
         * model must not be null; inArgs has no nullness annotation.
         */
        default void bindListener(@NonNull DeviceInfoProvider model, Bundle inArgs) {
        }

        default void pause() {
        }

        default void showBuffering() {
        }

        default void hideBuffering() {
        }

        default void setHeaderVisible(boolean visible) {
        }

        default void updateStreamCounts(Map<Integer, Integer> map) {
        }

        default void showDeviceList() {
        }

        default void hideControls() {
        }

        default void showControls() {
        }


        default void setPlaying(boolean playing) {
        }

        /**
         * Takes two Views in a fixed order, pager first and preview second, so swapping the
         * arguments swaps their roles in any override.
         */
        default void swapViews(View pager, View preview) {
        }

        default void hideLoading() {
        }

        default void setLoading(boolean loading) {
        }

        default void setSpeed(float speed) {
        }

        default void showMenu() {
        }

        default void setControlsVisible(boolean screenBar, boolean showBars) {
        }

        default void setRecordEnabled(boolean isEnable) {
        }

        default void showSnapshot() {
        }

        default void showPreviewViews(View vTabLayout, View vPreview) {
        }

        default void showLoadingError() {
        }

        default void showNoAccess() {
        }

        default void setWindowMode(int windowMode) {
        }

        default void hideTitle() {
        }

        /**
         * The Uri must be non-null. The isDecrypt flag is the only difference from showPhoto,
         * which takes the Uri alone.
         */
        default void showImage(@NonNull Uri imageLink, boolean isDecrypt) {
        }

        default void setLocked(boolean isLocked) {
        }

        default void clearPreview() {
        }

        default void bindDevice(DeviceWrapper device, int index, boolean flag) {
        }

        default void setPreviewIndex(int index) {
        }

        /**
         * Null by default, so a presenter logging through it must check for null unless the page
         * overrides this.
         */
        default PlayerEventLogger getPlayLogger() {
            return null;
        }

        default void showDevice(DeviceWrapper wrapper, int deviceId, String deviceName) {
        }

        default void setAllFlags(boolean isAP, boolean isShared, boolean isSingle) {
        }

        default void showPhoto(@NonNull Uri imageLink) {
        }

        default void setVolume(float volume) {
        }

        default void hideTimeline() {
        }

        /**
         * Title, int code and an isShow flag arrive together, the same three-argument shape that
         * PlayerControlView.showPlayError has.
         */
        default void showPlayError(String title, int errorCode, boolean isShow) {
        }

        default void refreshControls() {
        }

        /**
         * Answers false for every id by default: isSupported(1) and isSupported(2) are both false.
         */
        default boolean isSupported(int control) {
            return false;
        }

        default void setPosition(double x, double y) {
        }

        default void resetPlayer() {
        }

        /**
         * percentage is an int and progress a float, so the two values arrive separately.
         * DeviceMenuView has the same updateProgress signature.
         */
        default void updateProgress(int percentage, float progress, boolean isSuccess) {
        }

        default void release() {
        }

        default void stopPlayback() {
        }

        default void hideSnapshot() {
        }

        default void showPrompt() {
        }

        default void showSettings() {
        }

        default void showReplay() {
        }

        /**
         * data must be non-null; an empty list still satisfies that.
         */
        default void showHotShots(@NonNull List<APHotShotInfo> data) {
        }

        default void showExitDialog() {
        }

        /**
         * 显示广告
         *
         * @param data 广告数据
         * @param code 状态码
         * @param checked 是否选中
         */
        default void showAd(ADInfo.DataBean data, int code, boolean checked) {
        }

        default void showAdClose() {
        }
    }


    /**
     * Its required members run from setZoom through getItems; everything after them has a body
     * that answers false, 0 or null or does nothing.
     */
    public interface PlaybackPresenter extends  Presenter<PlaybackView> {

        /**
         * setZoom and getZoom are required, while the separate digital zoom pair further down is
         * not.
         */
        void setZoom(float zoom);

        /**
         * Four ints for origin and size. setVideoRegion and setVideoSize below take the same shape
         * but default to nothing.
         */
        void setCropRect(int x, int y, int width, int height);

        float getZoom();

        /**
         * Same PlayerController-and-two-booleans shape as DeviceMenuPresenter.bindPlayer, but
         * required here.
         */
        void bindPlayer(PlayerController playerController, boolean checked, boolean manually);

        /**
         * The Bundle must be non-null; the matching saveState is required too.
         */
        void restoreState(@NonNull Bundle bundle);

        void initView();

        void setVolume(int volume);

        void resumeView();

        void destroyView();



        void onPause();

        void onResume();

        /**
         * isLive, isEmpty, isLoading and the other boolean queries down to isActive have no
         * default, so each implementation must answer them.
         */
        boolean isLive();

        boolean isEmpty();

        /** 是否正在刷新 */
        boolean isLoading();

        boolean isRecording();

        void showMoreMenu();

        /**
         * Takes and returns a boolean, unlike the queries around it.
         */
        boolean applyOption(boolean hasAudio);

        /** 是否可以显示 Online 模式 */
        boolean isOnlineMode();

        /** 是否可以显示 Record 模式 */
        boolean isRecordingMode();

        boolean isSupported();

        /** 是否可见 */
        boolean isVisible();


        boolean isMuted();

        /**
         * Required, while setChannel and selectChannel below default to nothing, so on a stock
         * implementation neither setter changes what this returns.
         */
        int getChannel();

        boolean isEditable();

        boolean isFullscreen();

        void reconnect();

        /** 是否可用 */
        boolean isActive();

        boolean canSwitch();

        boolean hasDevices();

        boolean hasPreview();

        void cancelLoad();

        void toggleEdit();

        void clearSelection();

        void selectIndex(int selectedIndex);

        void showFullscreen();

        void toggleDetails();

        boolean isPaused();

        void pausePlayback();

        String getTitle();

        /**
         * info must be non-null; connectHotShot takes the same type but defaults to false.
         */
        boolean canShowHotShot(@NonNull APHotShotInfo info);

        /**
         * May return null, so a caller must check before reading extras from it.
         */
        @Nullable
        Bundle getExtras();

        void setLandscape(boolean isLandscape);

        void setShowAll(boolean all);

        void setPageIndex(int pageIndex);

        int getCount();

        void refreshPlayback();

        boolean isPreviewReady();

        void openSettings();


        void setSpeed(int speedLevel);

        boolean isLandscape();

        /** 是否支持云 */
        boolean isCloudEnabled();

        /**
         * getAdBundle has the same three parameters but defaults to null, so this is the one of
         * the two an implementation must provide.
         */
        Bundle buildAdArgs(ADInfo.DataBean data, int position, boolean isPlaying);

        void closeMenu();

        /**
         * Must not return null, so a caller can pass the Intent on without a check.
         */
        @NonNull
        Intent createShareIntent();

        void seekTo(int position);

        /**
         * Takes both flags at once, beside setLandscape, which takes the first alone.
         */
        void setFlags(boolean isLandscape, boolean isCloudEnabled);

        Bundle saveState();

        void resetState();

        void restartPlayback();

        /**
         * Required, unlike getControlModes and getTalkModes below, which default to null rather
         * than to an empty list.
         */
        List<MultiItemData> getItems();
    

        default void cancelHotShot() {
        }

        default void checkNetwork() {
        }

        /**
         * Default false for any argument, null included.
         */
        default boolean connectHotShot(APHotShotInfo arg0) {
        return false;
        }

        default boolean formatTfCard() {
        return false;
        }

        /**
         * This and the other Bundle and Intent getters down to getRechargeIntent default to null,
         * so a caller starting an Activity with them must check first.
         */
        default Bundle get4GRechargeBundle() {
        return null;
        }

        default Bundle getAdBundle(ADInfo.DataBean arg0, int arg1, boolean arg2) {
        return null;
        }

        default List<MultiItemData> getControlModes() {
        return null;
        }

        default String getDeviceId() {
        return null;
        }

        /**
         * Default 0, and setDigitalZoom does nothing, so setDigitalZoom(2f) followed by
         * getDigitalZoom() gives 0 until both are overridden.
         */
        default float getDigitalZoom() {
        return 0;
        }

        default Intent getHomeIntent() {
        return null;
        }

        default Bundle getLteBundle() {
        return null;
        }

        default Bundle getRechargeBundle() {
        return null;
        }

        default Intent getRechargeIntent() {
        return null;
        }

        default List<MultiItemData> getTalkModes() {
        return null;
        }

        /**
         * Default 0, as DeviceMenuPresenter.getTrialCount also returns.
         */
        default int getTrialCount() {
        return 0;
        }

        default boolean hasLteCard() {
        return false;
        }

        default void init() {
        }

        default boolean is4GDevice() {
        return false;
        }

        default boolean is4GUsageTooFast() {
        return false;
        }

        default boolean isChannelSubAccount() {
        return false;
        }

        default boolean isControlAvailable() {
        return false;
        }

        /**
         * The argument does not change the default answer: isCruising(true) and isCruising(false)
         * both give false.
         */
        default boolean isCruising(boolean arg0) {
        return false;
        }

        default boolean isErrorActionSupported() {
        return false;
        }

        default boolean isFullDuplex() {
        return false;
        }

        default boolean isHideDurationSupported() {
        return false;
        }

        default boolean isLanDevice() {
        return false;
        }

        default boolean isLanLimited() {
        return false;
        }

        default boolean isLandscapeStyle() {
        return false;
        }

        default boolean isListMenuStyle() {
        return false;
        }

        default boolean isLteDevice() {
        return false;
        }

        default boolean isMultiChannel() {
        return false;
        }

        default boolean isPlayback() {
        return false;
        }

        default boolean isPlaybackLimited() {
        return false;
        }

        default boolean isPtzProForced() {
        return false;
        }

        default boolean isPtzProSupported() {
        return false;
        }

        default boolean isSensorVisibilityFixed() {
        return false;
        }

        default boolean isShareDevice() {
        return false;
        }

        default boolean isShareGuest() {
        return false;
        }

        default boolean isStreamLimited(boolean arg0) {
        return false;
        }

        default boolean isSubAccount() {
        return false;
        }

        /**
         * isSupportPreset and supportsPreset are separate defaults, both false; overriding one
         * leaves the other false.
         */
        default boolean isSupportPreset() {
        return false;
        }

        default boolean isSupportReconnect() {
        return false;
        }

        default boolean isSupportTalkMode() {
        return false;
        }

        default boolean isTalkModeHighlight() {
        return false;
        }

        default boolean isTrialActive() {
        return false;
        }

        default boolean isVisitor() {
        return false;
        }

        default void loadAdBanner() {
        }

        default void loadAdFloat() {
        }

        default void loadAlarmState() {
        }

        default void loadChannels() {
        }

        default void loadDetectionState() {
        }

        default void loadPtzState() {
        }

        default void loadSpeeds() {
        }

        default void loadTrialInfo() {
        }

        default void onBufferChannel(int arg0) {
        }

        default void onFormatDialogDismissed() {
        }

        default void onQualityChanged(int arg0) {
        }

        default void onResumePlay() {
        }

        default void onVideoWidth(int arg0) {
        }

        default void onVisibleChanged(boolean arg0, boolean arg1) {
        }

        default void openUsageGuide() {
        }

        default void refreshTrial() {
        }

        default void refreshTrialState() {
        }

        default void reportPlaySuccess() {
        }

        default void reportStop() {
        }

        default void requestLteActivation() {
        }

        default void requestLteInfo() {
        }

        default void selectChannel(int arg0) {
        }

        default void setArguments(Bundle arg0) {
        }

        default void setChannel(int arg0) {
        }

        default void setChannelCount(int arg0) {
        }

        default void setDigitalZoom(float arg0) {
        }

        default void setGateSwitch(boolean arg0) {
        }

        default void setIotTipEnabled(boolean arg0) {
        }

        default void setMoreChannel(int arg0) {
        }

        default void setSplitMode(int arg0) {
        }

        default void setTipsEnabled(boolean arg0) {
        }

        default void setVideoRegion(int arg0, int arg1, int arg2, int arg3) {
        }

        default void setVideoSize(int arg0, int arg1, int arg2, int arg3) {
        }

        default boolean shouldShowFlowTip() {
        return false;
        }

        default void startConnect() {
        }

        default void startPreview() {
        }

        /**
         * Default false, and stopSpeedTest does nothing, so neither has any effect unless both are
         * overridden.
         */
        default boolean startSpeedTest() {
        return false;
        }

        default void startTrial() {
        }

        default void stopSpeedTest() {
        }

        default boolean supportsPreset() {
        return false;
        }

        default void syncLightMode(int arg0) {
        }

        default void togglePrivacy() {
        }

        default void toggleWhiteLight() {
        }
    }

}
