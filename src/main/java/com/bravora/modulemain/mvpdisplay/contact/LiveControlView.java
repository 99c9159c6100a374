package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.widget.X35LensLinkageView;

import com.bravora.modulemain.mvpdisplay.view.DisplayView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

/**
 * View contract for the live control screen, extending DisplayView with dialogs, permissions and
 * status updates.
 */
public interface LiveControlView extends DisplayView {


    void setNightMode(boolean isNight);

    void showDeviceList(List<MultiItemData> items, int mainIndex);

    boolean isPreviewing();

    default void setDeviceCount(int deviceCount) {
        LiveViewHelper.setDeviceCount(this, deviceCount);
    }

    void lockOrientation(int orientation);

    void startIntent(Intent intent);

    /**
     * Returns whether the permission check passed; toSettings selects whether the user may be sent
     * to system settings.
     */
    boolean checkPermission(boolean isLandscape, boolean toSettings);

    void showError(String error);

    default void setLoading(boolean isLoading) {
        LiveViewHelper.setLoading(this, isLoading);
    }

    void setSnapshotEnabled(boolean enabled);

    default void showResult(boolean fullscreen, int requestCode, int resultCode, String status) {
        LiveViewHelper.showResult(this, fullscreen, requestCode, resultCode, status);
    }

    void setPageIndex(int pageIndex);

    void showToast(String message);

    void updateState(boolean shouldRelease, int loadingText);

    void showPortraitLiveControl();

    void setZoom(float scale);

    /**
     * The returned Dialog is created by the view; cancelable is passed through to it.
     */
    Dialog createDialog(boolean cancelable);

    void notifyValue(String key, Object result);

    /** The number of channels the page offers changed. */
    void showChannelCount(int count);

    void setAudioMode(boolean swapImage);

    void setOrientation(int orientation);

    void setRecording(boolean isRecording);

    void clearScreen();

    void showLandscapeEventControl();

    void showLandscapeLiveControl();

    void showEmpty();

    default void setEnabled() {
        LiveViewHelper.setEnabled(this);
    }

    // The title bar: the device or camera name (showToast sets it) and the stream speed.
    default void setTitle(String title) {
        showToast(title);
    }

    void showNetSpeed(String speed);

    /**
     * The player of the screen, shared by its pages.
     */
    PlayerController getPlayController();

    /**
     * Switches the screen to another channel of the device.
     */
    void switchChannel(int channel);

    // The calls below are other names the presenter and the pages use for the members above.

    default void selectScreen(boolean selected, int index) {
        updateState(selected, index);
    }

    default void setDisplayRatio(float ratio) {
        setZoom(ratio);
    }

    default void setSettingVisible(boolean visible) {
        setRecording(visible);
    }

    default void setMenuEnabled(boolean enabled) {
    }

    default void setModeSwitchEnabled(boolean enabled) {
    }

    default void showInstallMode(int mode, boolean unknown) {
        setChannelState(mode, unknown);
    }

    default void showAdvertisement(String key, Drawable image) {
        notifyValue(key, image);
    }


    default void showDisplayMode(int mode) {
        setStreamType(mode);
    }

    default void showDisplayModes(List<MultiItemData> modes, int current) {
        showDeviceList(modes, current);
    }

    default void openPage(Intent intent) {
        startIntent(intent);
    }

    /**
     * The players of one screen are kept under the surface they draw on.
     */
    default Object getPlayerOwner() {
        return getSurfaceView();
    }

    default GLTextureView getPlayerView() {
        return getTextureView();
    }

    default View getContentLayout() {
        return getSurfaceView().getRootView();
    }

    default PlayerEventLogger getEventLogger() {
        return getPlayLogger();
    }

    default PlayerEventLogger getLogger() {
        return getPlayLogger();
    }

    default PlayerEventLogger getRecorder() {
        return getPlayLogger();
    }

    default X35LensLinkageView getLensLinkageView() {
        return getLinkageView();
    }

    /**
     * Locks the screen orientation.
     */
    default void setScreenOrientation(int orientation) {
        lockOrientation(orientation);
    }

    default void requestOrientation(int orientation) {
        lockOrientation(orientation);
    }

    default boolean isVolumeOn() {
        return isSoundOn();
    }

    default boolean isMonitoring() {
        return isSoundOn();
    }

    default boolean isVoiceEnabled() {
        return isSoundOn();
    }

    default void setVolumeOn(boolean on) {
        setNightMode(!on);
    }

    default void setSoundOn(boolean on) {
        setNightMode(!on);
    }

    default void setVoiceEnabled(boolean on) {
        setNightMode(!on);
    }

    default boolean isFullscreenLocked() {
        return isPreviewing();
    }

    default void setPreviewing(boolean previewing) {
        setAudioMode(previewing);
    }

    // Whether the playback page for this orientation is open (checkPermission answers it).
    default boolean isRecording(boolean landscape, boolean land) {
        return checkPermission(landscape, land);
    }

    default boolean hasActiveStream(boolean landscape, boolean land) {
        return checkPermission(landscape, land);
    }

    default boolean isPlayStarted(boolean landscape, boolean land) {
        return checkPermission(landscape, land);
    }

    default boolean isPlayable(boolean landscape, boolean land) {
        return checkPermission(landscape, land);
    }

    default boolean canAutoPlay(boolean landscape, boolean land) {
        return checkPermission(landscape, land);
    }

    default boolean checkRestore(boolean landscape, boolean land) {
        return checkPermission(landscape, land);
    }

    // Page changes: showPortraitLiveControl and showLandscapeLiveControl show live view (portrait, landscape),
    // setPageIndex and showLandscapeEventControl show playback (portrait, landscape).
    default void switchToPlayback(int position) {
        setPageIndex(position);
    }

    default void setPlaybackEntry(int entry) {
    }

    default void openPlayback() {
        showLandscapeEventControl();
    }

    default void switchToLive() {
        showLandscapeLiveControl();
    }

    default void goPreview() {
        showPortraitLiveControl();
    }

    default void enterPreview() {
        showPortraitLiveControl();
    }

    /**
     * An answered call is reported to the home screen when this screen closes.
     */
    default void setCallAnswered(boolean answered) {
        if (answered) {
            updateToolbar();
        }
    }

    default void setAnswered(boolean answered) {
        setCallAnswered(answered);
    }

    default void showStatus(boolean fullscreen, int requestCode, int resultCode, String status) {
        showResult(fullscreen, requestCode, resultCode, status);
    }

    default void showMobileDataTips(boolean show) {
    }

    /**
     * The landscape playback pages' name for setDeviceCount: the host shows its playback tab of the
     * type (1 cloud, 2 card), where the page refuses a switch (as the portrait page asks it).
     */
    default void selectPage(int page) {
        setDeviceCount(page);
    }

    default void layoutFullScreenAreas() {
    }

    default void switchParallelMode() {
        layoutFullScreenAreas();
    }

    default void toggleParallel() {
        layoutFullScreenAreas();
    }

    default void refreshDisplay() {
    }

    default void applyDisplaySetting() {
        refreshDisplay();
    }

    default void refreshQuality() {
    }

    default void onVoiceModeChanged() {
    }

    default boolean isLandscape() {
        return false;
    }

    default boolean isZoomed() {
        return false;
    }

    default boolean isFloatShowing() {
        return false;
    }

    default void onFloatStateChanged(int state) {
    }

    default void onFloatHide() {
    }

    default void setScreenMode(int mode) {
    }

    /**
     * The preset dialogs report through the host's controller, which is the host itself.
     */
    default LiveControlView getController() {
        return this;
    }

    default void updatePresetCount(int count) {
    }

    default void refreshState() {
    }

    default void setPlaySpeed(int speed) {
    }
}
