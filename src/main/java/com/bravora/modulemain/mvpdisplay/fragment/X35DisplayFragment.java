package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import android.view.View;
import com.app.jagles.view.GLTextureView;

import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.pojo.Size;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.dalvafen.bussiness.player.PlayerController;

import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import java.util.List;
import java.util.Map;
import android.net.Uri;
/**
 * Base of the page fragments of the X35 live/playback screens. The host screen registers each page
 * with its arguments, the shared function helper and itself; it then fans the player events out
 * to every page and asks the pages before it leaves or changes orientation.
 */
public abstract class X35DisplayFragment extends BaseMVPFragment {

    /**
     * Function buttons shared by all pages of one screen.
     */
    protected DisplayFunctionManager displayHelper;
    /**
     * The host screen.
     */
    protected LiveControlView presenter;
    /**
     * The host screen, as the pages that report calls back to it name it.
     */
    protected LiveControlView displayCallback;

    private PlayerController playerController;

    /**
     * The display screen hands over its function manager (the dual-lens screen's differs from the
     * common screen's).
     */
    public void setDisplayHelper(DisplayFunctionManager displayHelper) {
        this.displayHelper = displayHelper;
    }

    public void setPresenter(LiveControlView host) {
        this.presenter = host;
        this.displayCallback = host;
    }

    public void setControlView(LiveControlView host) {
        setPresenter(host);
    }

    public LiveControlView getDisplayCallback() {
        return displayCallback;
    }

    public LiveControlView getDisplayHost() {
        return presenter;
    }

    // ---- page kind ----

    // The page kinds are told apart by class name, so that this base compiles without its pages.
    public boolean isEventControl() {
        return isPage(PAGES + "X35EventControlFragment") || isPage(PAGES + "X35EventControl4LandFragment")
                || isPage(PAGES + "X35LensLinkageDeviceEventControlFragment")
                || isPage(PAGES + "X35LensLinkageDeviceEventControl4LandFragment");
    }

    public boolean isPlaybackControl() {
        return isEventControl();
    }

    public boolean isOneKeyCall() {
        return isPage(PAGES + "X35OneKeyCallControlFragment");
    }

    /**
     * The binocular call and tamper pages live in the feature package, which builds on this base;
     * they are told apart by their class name so that this base does not depend on them.
     */
    public boolean isCallControl() {
        return isPage("com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularCallControlFragment");
    }

    public boolean isForceDemolitionControl() {
        return isPage("com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularForceDemolitionControlFragment");
    }

    private static final String PAGES = "com.bravora.modulemain.mvpdisplay.fragment.";

    private boolean isPage(String className) {
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    // ---- visibility and leaving ----

    /**
     * The host shows or hides this page. The pages hook in under onVisibleChanged or
     * onPageVisibleChanged; the last one in the chain marks the page visible.
     */
    public void onUserVisibleChanged(boolean visible, boolean firstLaunch) {
        onVisibleChanged(visible, firstLaunch);
    }

    public void onVisibleChanged(boolean visible, boolean firstLaunch) {
        onPageVisibleChanged(visible, firstLaunch);
    }

    public void onPageVisibleChanged(boolean visible, boolean firstLaunch) {
        setUserVisibleHint(visible);
    }

    public void setShowing(boolean visible, boolean firstLaunch) {
        onUserVisibleChanged(visible, firstLaunch);
    }

    /**
     * Asked before the page is left; false keeps the host open. The pages hook in under
     * handleBack, onBackPressed or onBack.
     */
    public boolean onExitRequested(boolean active) {
        return handleBack(active);
    }

    public boolean handleBack(boolean active) {
        return onBackPressed(active);
    }

    public boolean onBackPressed(boolean active) {
        return onBack(active);
    }

    public boolean onBack(boolean active) {
        return true;
    }

    /**
     * The host is closing; screenOff is true when the screen turned off.
     */
    public void onPageExit(boolean screenOff) {
    }

    /**
     * Asked before the host opens another screen; false keeps it.
     */
    public boolean isFullScreenEnabled() {
        return canLeave();
    }

    public boolean canLeavePage() {
        return isFullScreenEnabled();
    }

    public boolean canLeave() {
        return true;
    }

    /**
     * Asked before the orientation changes; the base allows it.
     */
    public boolean shouldAllowChange(boolean force) {
        return canSwitchScreen(force);
    }

    public boolean canSwitchScreen(boolean landscape) {
        return true;
    }

    /**
     * Whether this page wants the status bar shown while it is current.
     */
    public boolean canRecord() {
        return false;
    }

    /**
     * Whether a call is in progress on this page.
     */
    public boolean isSnapshotting() {
        return false;
    }

    public boolean shouldShowStatusBar() {
        return canRecord();
    }

    public boolean shouldShowNavigationBar() {
        return isSnapshotting();
    }

    public boolean isSensorVisible() {
        return false;
    }

    public void setAlpha(float ratio) {
    }

    public void setDisplayRatio(float ratio) {
    }

    // ---- player events, fanned out by the host ----

    /** The presenters hand the page its player; some pages keep it under setPlayer, some here. */
    public void bindPlayer(PlayerController controller) {
        setPlayer(controller);
    }

    public void setPlayer(PlayerController controller) {
        this.playerController = controller;
        if (presenter != null) {
            presenter.bindPlayer(controller);
        }
    }

    protected PlayerController getPlayer() {
        return playerController;
    }

    /** The player's channel report; the lens-linkage page hooks in under onChannelChanged. */
    public void onConnectState(boolean connected, int errorCode, int channel) {
        onChannelChanged(connected, errorCode, channel);
    }

    public void onBufferInfo(int channel, int[] extra, int[] plate, int[] dynamic) {
    }

    /** The player's page report; the lens-linkage page hooks in under onVideoRegionChanged. */
    public void onVideoSize(int width, int height, int sarNum, int sarDen) {
        onVideoRegionChanged(width, height, sarNum, sarDen);
    }

    public void onZoomChanged(float zoom, boolean remote) {
    }

    public void onRotate(float pitch, float yaw, float roll) {
    }

    public void onErrorCode(int errorCode) {
    }

    public void onPtzResult(int command, int result, int streamType, int level) {
    }

    public void onStatusChanged(int status) {
    }

    // ---- host state for the pages ----

    public boolean isConnected() {
        return presenter != null && presenter.isConnected();
    }

    public int getCurrentChannel() {
        return presenter != null ? presenter.getCurrentChannel() : getArgumentChannel();
    }

    private int getArgumentChannel() {
        Bundle args = getArguments();
        return args != null ? args.getInt("channel", 0) : 0;
    }

    public Size getVideoSize() {
        return presenter != null ? presenter.getVideoSize() : null;
    }

    public boolean isSoundOn() {
        return presenter != null && presenter.isSoundOn();
    }

    public void startPlayback() {
        if (presenter != null) {
            presenter.startPlayback();
        }
    }

    public void hideDisplayWindow() {
        if (presenter != null) {
            presenter.hideDisplayWindow();
        }
    }

    /**
     * The host's calendar dialog; null in landscape before the host has made one.
     */
    @Nullable
    protected Dialog getCalendarDialog(boolean landscape) {
        return presenter != null ? presenter.createDialog(landscape) : null;
    }

    @Nullable
    protected Dialog createProgressDialog(boolean landscape) {
        return getCalendarDialog(landscape);
    }

    // ---- messages ----

    protected String getResString(int resId) {
        return getString(resId);
    }

    protected String getResourceString(int resId) {
        return getString(resId);
    }

    protected String getLocalString(int resId) {
        return getString(resId);
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        if (getContext() != null) {
            android.widget.Toast.makeText(getContext(), text,
                    longToast ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        showToastText(text, longToast);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        if (getContext() != null) {
            showToastText(getString(resId), longToast);
        }
    }

    @Override
    public void showToastResShort(int resId) {
        showToastRes(resId, false);
    }

    @Override
    public void showToastShort(String text) {
        showToastText(text, false);
    }

    public void showToast(int resId) {
        showToastResShort(resId);
    }

    public void showToastRes(int resId) {
        showToastResShort(resId);
    }

    // ---- page hooks the host and presenters drive; a page overrides those it needs ----

    public void onOrientationChanged(boolean landscape, boolean force) {
    }

    public void onScale(float scale, boolean finished) {
    }

    public void onZoomGesture(float scale, boolean reset) {
    }

    public void onVideoRegionChanged(int left, int top, int right, int bottom) {
    }

    /** The recording ended: the host's float view hides its clock. */
    public void clearDeviceInfo() {
        if (presenter != null) {
            presenter.clearDeviceInfo();
        }
    }

    public void clearDeviceMode() {
    }

    /** The recording's elapsed time (ms), shown by the host's float view as its clock. */
    public void setDeviceMode(int mode) {
        if (presenter != null) {
            presenter.setDeviceMode(mode);
        }
    }

    /**
     * The presenter's snapshot or recording answer (saved, path, tip), which the pages pass up: the
     * host screen shows the tip and the picture.
     */
    public void showDeviceMessage(boolean show, String message, boolean enabled) {
        if (presenter != null) {
            presenter.showDeviceMessage(show, message, enabled);
        }
    }

    public void startStatusTimer(int status) {
    }

    public void stopStatusTimer() {
    }

    public void resetPlayState() {
    }

    public void setQuality(int quality, boolean fromDevice) {
    }

    public void stopPlayback() {
    }

    // ---- the host's views and state ----

    /**
     * The host's picture surface.
     */
    public View getDisplayView() {
        return presenter == null ? null : presenter.getSurfaceView();
    }

    protected View getContentLayout() {
        return presenter != null ? presenter.getContentLayout() : getView();
    }

    public X35LensLinkageSensor getLensSensor() {
        return presenter != null ? presenter.getLensSensor() : null;
    }

    public X35LensLinkageView getLinkageView() {
        return presenter != null ? presenter.getLinkageView() : null;
    }

    public GLSurfaceViewOrg getSurfaceView() {
        return presenter != null ? presenter.getSurfaceView() : null;
    }

    public GLTextureView getTextureView() {
        return presenter != null ? presenter.getTextureView() : null;
    }

    public View getPlayerView() {
        return presenter != null ? presenter.getSurfaceView() : getView();
    }

    public PlayerEventLogger getPlayLogger() {
        return presenter != null ? presenter.getPlayLogger() : null;
    }

    protected PlayerEventLogger getEventLogger() {
        return getPlayLogger();
    }

    protected PlayerEventLogger getLogger() {
        return getPlayLogger();
    }

    public int getChannel() {
        return getCurrentChannel();
    }

    /**
     * The channel the host shows (X35LiveControlFragment's name for getChannel).
     */
    public int getChannelCount() {
        return getChannel();
    }

    protected boolean isPlayReady() {
        return isConnected();
    }

    /**
     * A page connects again by itself when the device asks for it.
     */
    protected boolean isAutoPlay() {
        return true;
    }

    protected boolean isInteracting() {
        return false;
    }

    public boolean isPlaybackPaused() {
        return presenter != null && presenter.isPlaybackPaused();
    }

    public void onPlayStart() {
    }

    protected void reconnect() {
        startPlayback();
    }

    protected void reload() {
        startPlayback();
    }

    public void resetView() {
        if (presenter != null) {
            presenter.resetView();
        }
    }

    public void showChannelDialog(View anchor) {
        if (presenter != null) {
            presenter.showChannelDialog(anchor);
        }
    }

    protected void hidePanel() {
        hideDisplayWindow();
    }

    protected void hidePlayPrompt() {
        hideDisplayWindow();
    }

    protected void dismissPopups() {
        hideDisplayWindow();
    }

    protected void close() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    protected void closeDisplay() {
        close();
    }

    /**
     * As the pages' check (PermissionUtil.hasStoragePermission) reads: the READ_MEDIA set from
     * API 33 on; asked by the activity with code 101, which the X35 screens answer (FileUtils.init, then
     * each page).
     */
    protected void requestStoragePermission() {
        PermissionUtil.requestStoragePermission(getContext());
    }

    protected void requestPermission() {
        requestStoragePermission();
    }

    // ---- tips ----

    protected void showTipText(String text) {
        showToastShort(text);
    }

    protected void showPlayMessage(String text) {
        showToastShort(text);
    }

    protected void showTips(int resId, boolean shortToast) {
        showToastRes(resId, !shortToast);
    }

    protected void showRecordTips(String text, boolean shortToast) {
        showToastText(text, !shortToast);
    }

    /**
     * The host's screenshot view shows a saved snapshot.
     */
    protected void showSnapshotSaved() {
    }

    protected void showManual() {
    }

    // ---- the page's set-up under the names the pages use ----

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Runs before the presenters are attached: the pages add their presenters here.
     */
    @Override
    protected void initViews() {
        initPresenters();
        registerPresenters();
    }

    protected void initPresenters() {
    }

    protected void registerPresenters() {
    }

    /**
     * Runs after the presenters are attached.
     */
    @Override
    protected void initData() {
        initView();
    }

    protected void initView() {
    }

    // The lens-linkage live page holds these page members under its own names: handed on.
    public void addAlarmFunction() {
        showLightItem();
    }
    public void addCallFunction() {
    }
    public void addChannelFunction() {
        showSpeedItem();
    }
    public void addChannelSwitchFunction() {
    }
    public void addCruiseFunction() {
        showCruiseItem();
    }
    public void addDetectionFollowFunction(boolean enabled) {
    }
    public void addDetectionSwitchFunction(boolean enabled) {
        showAlarmItem(enabled);
    }
    public void addDownloadFunction() {
    }
    public void addPtzCheckFunction(boolean checked) {
    }
    public void addPtzFunction() {
    }
    public void addSoundSelectFunction(boolean enable) {
        showAlarmSoundItem(enable);
    }
    public void attachViews(View group, View contentView) {
    }
    public void bindDevice(DeviceInfoProvider info, Bundle args) {
    }
    public void bindDeviceStatus(DeviceWrapper device, int status, String time) {
    }
    public void bindTalkViews(View relativeAnchor, View talkBackView) {
    }
    public void bindZoomViews(View view, View view1) {
    }
    public boolean canLeavePreview() {
        return false;
    }
    public void closeMenu() {
    }
    public void disableDigitalZoom() {
    }
    public void dismissPlayPrompt() {
    }
    public void enableDigitalZoom(int type, float value, boolean animated) {
    }
    public boolean ensureRecordStopped() {
        return false;
    }
    public void exitPage() {
    }
    public void exitPreview() {
    }
    public String getDisplayTag() {
        return null;
    }
    public String getFloatType() {
        return null;
    }
    public Object handleBundleCommand(Bundle bundle) {
        return null;
    }
    public void hideAd() {
    }
    public void hideAdBanner() {
    }
    public void hideAdFloat() {
    }
    public void hideCruiseItem() {
    }
    public void hideGuide() {
    }
    public void hideLightItem() {
    }
    public void hideLoadingView() {
    }
    public void hideModeItem() {
    }
    public void hidePlayControl() {
    }
    public void hidePtzControl() {
    }
    public void hidePtzItem() {
    }
    public void hideRuleView() {
    }
    public void hideTips() {
    }
    public boolean isAudioOn() {
        return false;
    }
    public boolean isCalling() {
        return false;
    }
    public boolean isCompactLayout() {
        return false;
    }
    public boolean isForceDemolitionMode() {
        return false;
    }
    public boolean isPlaybackMode() {
        return false;
    }
    public boolean isPlaybackState() {
        return false;
    }
    public boolean isPtzMenuShowing() {
        return false;
    }
    public void onActionSucceed() {
    }
    public void onAdClicked(ADInfo.DataBean data, int position, boolean needCheckReview) {
    }
    public void onAlarmStarted() {
    }
    public void onAudioFocusChanged(boolean on) {
    }
    public void onBatteryChanged(String executor, int stateCode, boolean isCharge) {
    }
    public void onBatteryStatus(String op, int batteryValue, boolean isCharging) {
    }
    public void onCallAnswered(boolean answered, boolean talkOn) {
    }
    public void onChannelChanged(boolean byUser, int position, int channel) {
    }
    public void onChannelNames(Map<Integer, Integer> map) {
        setSpeedOptions(map);
    }
    public void onChannelSignal(boolean hasSignal) {
    }
    public void onCloseRequested() {
    }
    public void onCloudExpire(boolean isTrial, long mills) {
    }
    public void onCloudExpired() {
    }
    public void onCloudInfoLoaded() {
    }
    public void onCloudStoreRequested(DeviceInfoProvider eseeDevice, Bundle args) {
    }
    public void onControlModeChanged(int value) {
    }
    public void onControlReset() {
    }
    public void onCruiseStateChanged(boolean enable) {
    }
    public void onCruiseStatusChanged(boolean cruising) {
    }
    public void onDefinitionSupported() {
    }
    public void onDeviceBound(DeviceWrapper deviceWrapper, int channel, boolean checkLoading) {
    }
    public void onDeviceChanged(DeviceWrapper wrapper, boolean edit) {
    }
    public void onDeviceReady() {
    }
    public void onDeviceStateChanged(DeviceWrapper device, int state, boolean value) {
    }
    public void onDirectionChanged(int direction) {
    }
    public void onDisplayRefreshed() {
    }
    public void onFirstFrame(int width, int height) {
    }
    public void onFullDuplexReady() {
    }
    public void onGainsChanged(int channel, int[] firstGains, int[] secondGains, int[] thirdGains) {
    }
    public void onGateState(boolean status, boolean enable) {
    }
    public void onHalfDuplexReady() {
    }
    public void onHidePanel() {
    }
    public void onHotShotConnectResult(boolean isSuccess) {
    }
    public void onHotShotResult(boolean success) {
    }
    public void onKeyDirection(int keyCode) {
    }
    public void onLensDoubleTap() {
    }
    public void onLensDragEnd() {
    }
    public void onLensDragStart() {
    }
    public void onLensLongPress() {
    }
    public void onLensReset() {
    }
    public void onLensTouchDown() {
    }
    public void onLensTouchUp() {
    }
    public void onLoadFailed() {
    }
    public void onLocationChanged(double latitude, double longitude) {
    }
    public void onLockStateChanged(boolean locked) {
    }
    public void onLteFlow(float lteValue) {
    }
    public void onLteFlowChanged(float flow) {
    }
    public void onLteTestFinished(boolean isTimeOut, boolean showToast, boolean isCancelByUser) {
    }
    public void onManualClicked() {
    }
    public void onMicStateChanged(boolean open) {
    }
    public void onPageHidden() {
    }
    public void onPageRefresh() {
    }
    public void onPanoramaShown() {
    }
    public void onPlayEnabledChanged(boolean value) {
    }
    public void onPlayStarted() {
    }
    public void onPlayStateChanged(boolean playing) {
    }
    public void onPlaybackReady() {
    }
    public void onPlaybackSupported() {
    }
    public void onPresetUpdated() {
    }
    public void onProgressChanged(long time, int type) {
    }
    public void onPtzDirection(int keyCode) {
    }
    public void onPtzLoaded(boolean loading) {
    }
    public void onPtzStart() {
    }
    public void onPtzStop() {
    }
    public void onPtzSupported() {
    }
    public void onPtzSupported(boolean hasSensor, boolean isHidden, boolean isPTZSupport) {
    }
    public void onPtzUnsupported() {
    }
    public void onQualityChanged(boolean quality) {
    }
    public void onQualityChanged(int level) {
    }
    public void onRecordCountTimeoutAction(int index) {
    }
    public void onRecordSaved(Uri uri) {
    }
    public void onReleased() {
    }
    public void onReload() {
    }
    public void onScaleChanged(int orientation, float x, boolean fromUser) {
    }
    public void onSensorClick(int type, int x, int y, int width) {
    }
    public void onSensorDirection(int direction) {
    }
    public void onShowTips() {
    }
    public void onShowTips(DeviceWrapper wrapper, int type, String tips) {
    }
    public void onSnapshotFinished() {
    }
    public void onSnapshotSaved() {
    }
    public void onSpeakerChanged(boolean enable) {
    }
    public void onStreamChanged(boolean locked, boolean flag) {
    }
    public void onStreamError() {
    }
    public void onStreamStopped() {
    }
    public void onSwitchChanged(boolean main) {
    }
    public void onTalkAvailable() {
    }
    public void onTalkDurationChanged(boolean talking, long duration) {
    }
    public void onTalkIdle() {
    }
    public void onTalkModeChanged(int state) {
    }
    public void onTalkReady() {
    }
    public void onTalkStateChanged(boolean success, boolean sendEvent) {
    }
    public void onTalkStopped(boolean sendEvent) {
    }
    public void onTalkUnavailable() {
    }
    public void onTipsDismiss(DeviceWrapper deviceWrapper, int status, boolean reset) {
    }
    public void onTipsRequested(int tipsId) {
    }
    public void onTrialTimeLeft(boolean isIotCloudDevice, long availableTimeMillis) {
    }
    public void onViewHidden() {
    }
    public void onWhiteLightState(boolean isOn) {
        showPrivacyItem(isOn);
    }
    public void openRecharge(DeviceInfoProvider device, Bundle param) {
    }
    public void openUri(Uri uri) {
    }
    public void playPlaybackIconAnimation(boolean value) {
    }
    public void refreshAdContainer(int index) {
    }
    public void refreshAlarmFunction() {
    }
    public void refreshChannelSwitchFunction() {
    }
    public void refreshChannels() {
    }
    public void refreshGuide() {
    }
    public void refreshList() {
    }
    public void refreshMenu() {
    }
    public void refreshView() {
    }
    public void releaseDisplay() {
    }
    public void removeCruiseFunction() {
    }
    public void removeDownloadFunction() {
    }
    public void removePtzFunction() {
    }
    public void requestClose() {
    }
    public void selectDevice(boolean selected) {
    }
    public void setChannelItems(Map<Integer, Integer> map) {
    }
    public void setChannelSignal(boolean hasSignal) {
    }
    public boolean setControlMode(int value) {
        return false;
    }
    public void setDeviceMode(boolean networkDisable) {
    }
    public void setEditMode(boolean editable) {
    }
    public void setEnabledState(boolean force) {
    }
    public void setOrientationMode(int orientation) {
    }
    public void setPlaySpeed(int speed) {
    }
    public void setPtzAvailable(boolean available) {
    }
    public void setSpeedOptions(Map<Integer, Integer> modeList) {
    }
    public boolean setTalkMode(int status) {
        return false;
    }
    public void showAdBanner(View topView, View bottomView) {
    }
    public void showAdFloat(View topView, View bottomView) {
    }
    public void showAlarmConfirmDialog() {
    }
    public void showAlarmItem(boolean pressed) {
    }
    public void showAlarmSoundItem(boolean value) {
    }
    public void showCloseDialog() {
    }
    public void showCloudError() {
    }
    public void showCloudExpire(boolean show) {
    }
    public void showCloudPurchaseDialog() {
    }
    public void showCloudUpgrade() {
    }
    public void showConfirmTipDialog() {
    }
    public void showCruiseItem() {
    }
    public void showDefaultBackground(boolean first, boolean second, boolean third) {
    }
    public void showDeviceDialog(DeviceWrapper wrapper, boolean showDefaultStatus) {
    }
    public void showDeviceIdentity() {
    }
    public void showDeviceMenu() {
    }
    public void showDeviceTipDialog(DeviceWrapper device, boolean enabled) {
    }
    public void showDigitalZoomGuide() {
    }
    public void showFunctionHint(String hint) {
    }
    public void showGoRecordTips() {
    }
    public void showHotShotList(List<APHotShotInfo> infos) {
    }
    public void showHumanoidLayout() {
    }
    public void showIotTipDialog() {
    }
    public void showLensLinkageItem(boolean locked) {
    }
    public void showLensPopup(boolean show) {
    }
    public void showLightItem() {
    }
    public void showModeItem() {
    }
    public void showNoPtzSupport() {
    }
    public void showOpenUrlDialog(Uri uri, boolean openInApp) {
    }
    public void showPlayBack() {
    }
    public void showPlayLoading() {
    }
    public void showPlaybackEntry() {
    }
    public void showPrivacyItem(boolean pressed) {
    }
    public void showPtzControl(boolean firstShow, boolean presetSupported, boolean ptzProSupported) {
    }
    public void showPtzItem() {
    }
    public void showPtzMenu(boolean ptzProShow) {
    }
    public void showPtzTip() {
    }
    public void showRechargeDialog(boolean noTraffic, boolean showRecharge) {
    }
    public void showRecordError() {
    }
    public void showRecordPrompt() {
    }
    public void showRemainingTime(boolean type, long time) {
    }
    public void showRuleText(String text) {
    }
    public void showRuleView(int minValue, float currentValue, boolean isAdjustZoom) {
        enableDigitalZoom(minValue, currentValue, isAdjustZoom);
    }
    public void showSpeedItem() {
    }
    public void showTFCardForceFormatTips(boolean lack, boolean client, boolean success) {
    }
    public void showTimeoutDialog() {
    }
    public void showToastTip() {
    }
    public void showTrackingItem(boolean pressed) {
    }
    public void showTrafficTips(DeviceWrapper device, int type, String text) {
    }
    public void showUriDialog(Uri toLoadUri, boolean openInH5) {
    }
    public void showWaitingPrompt() {
    }
    public void startSensorHint() {
    }
    public void stopSensorHint() {
    }
    public void switchChannel(int channel) {
    }
    public void updateChannel(int channel) {
    }
    public void updateDeviceList(boolean reset, int index, int channel) {
    }
    public void updateLensPosition(double x, double y) {
    }
    public void updateStatus() {
    }
    public void updateTitle() {
    }
}
