package com.bravora.modulemain.mvpdisplay.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackListView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.dalvafen.bussiness.player.PlayerController;

import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import android.widget.ImageView;
import java.util.List;
import android.view.MotionEvent;
import android.net.Uri;
/**
 * Base of the page fragments of the older display screen (CommonDisplayActivityV3). The host
 * registers each page with its arguments, the shared function manager and itself, fans the player
 * events out to the pages and asks them before it closes.
 */
public abstract class DisplayFragment extends BaseMVPFragment {

    /**
     * Function buttons shared by all pages of the screen (under both names the pages use).
     */
    protected DisplayFunctionManager functionManager;
    protected DisplayFunctionManager functionHelper;
    protected DisplayFunctionManager displayHelper;

    /**
     * The host screen, under the names the pages use for it.
     */
    protected PlaybackListView displayView;
    protected PlaybackListView displayHost;
    protected PlaybackListView displayHolder;
    protected PlaybackListView displayManager;
    protected PlaybackListView functionViewHelper;

    private PlayerController playerController;

    public void setFunctionManager(DisplayFunctionManager manager) {
        this.functionManager = manager;
        this.functionHelper = manager;
        this.displayHelper = manager;
    }

    public void setHostView(PlaybackListView host) {
        this.displayView = host;
        this.displayHost = host;
        this.displayHolder = host;
        this.displayManager = host;
        this.functionViewHelper = host;
    }

    /**
     * The play logger is the host screen's; pages that are views of two contracts get it here.
     */
    public com.bravora.modulemain.helper.log.PlayerEventLogger getPlayLogger() {
        return displayView != null ? displayView.getPlayLogger() : null;
    }

    /**
     * The host screen's player surface, which the page's own presenters (as the page's views) bind to.
     */
    public com.bravora.commonutils.weight.GLSurfaceViewOrg getSurfaceView() {
        return displayView != null ? displayView.getSurfaceView() : null;
    }

    public void attachDisplayView(PlaybackListView host) {
        setHostView(host);
    }

    public void setDisplayView(PlaybackListView host) {
        setHostView(host);
    }

    public void setDisplayHolder(PlaybackListView host) {
        setHostView(host);
    }

    public void setDisplayHost(PlaybackListView host) {
        setHostView(host);
    }

    public PlaybackListView getDisplayHost() {
        return displayHost;
    }

    public PlaybackListView getDisplayCallback() {
        return displayHost;
    }

    public boolean isEventControl() {
        // Told apart by class name, so that this base compiles without its pages.
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName();
            if (name.equals("com.bravora.modulemain.mvpdisplay.fragment.EventControlFragment")
                    || name.equals("com.bravora.modulemain.mvpdisplay.fragment.EventControl4LandFragment")) {
                return true;
            }
        }
        return false;
    }

    // ---- presenters the pages register (under the names they use) ----

    protected void attachPresenter(Presenter presenter) {
        addPresenter(presenter);
    }

    protected void bindPresenter(Presenter presenter) {
        addPresenter(presenter);
    }

    protected void registerPresenter(Presenter presenter) {
        addPresenter(presenter);
    }

    protected void setPresenter(Presenter presenter) {
        addPresenter(presenter);
    }

    /**
     * The PTZ pages take the PTZ presenter of the live page.
     */
    public void setPresenter(PtzPresenter presenter) {
        addPresenter(presenter);
    }

    public void setPtzPresenter(PtzPresenter presenter) {
        setPresenter(presenter);
    }

    // ---- visibility and leaving ----

    /**
     * The host shows or hides the page; the pages hook in under one of the names below.
     */
    public void setShowing(boolean visible, boolean firstLaunch) {
        onPageVisibleChanged(visible, firstLaunch);
    }

    public void onPageVisibleChanged(boolean visible, boolean firstLaunch) {
        onPageStateChanged(visible, firstLaunch);
    }

    public void onPageStateChanged(boolean visible, boolean firstLaunch) {
        onSelectedChanged(visible, firstLaunch);
    }

    public void onSelectedChanged(boolean visible, boolean firstLaunch) {
        setUserVisibleHint(visible);
    }

    /**
     * Asked before the host closes; false keeps it open.
     */
    public boolean canExit(boolean fromUser) {
        return handleBack(fromUser);
    }

    public boolean handleBack(boolean fromUser) {
        return handleBackPress(fromUser);
    }

    public boolean handleBackPress(boolean fromUser) {
        return handleBackPressed(fromUser);
    }

    public boolean handleBackPressed(boolean fromUser) {
        return onBackPressed(fromUser);
    }

    public boolean onBackPressed(boolean fromUser) {
        return true;
    }

    /**
     * The host is closing; screenOff is true when the screen turned off.
     */
    public void onExit(boolean screenOff) {
    }

    public boolean canHandleClick() {
        return true;
    }

    public boolean checkCanOperate() {
        return true;
    }

    // ---- player events fanned out by the host ----

    /**
     * The connection state of the channel; the pages hook in under one of the names below.
     */
    public void onConnectState(boolean connected, int errorCode, int channel) {
        onDeviceStatusUpdate(connected, errorCode, channel);
    }

    public void onDeviceStatusUpdate(boolean connected, int errorCode, int channel) {
        onChannelChanged(connected, errorCode, channel);
    }

    public void onChannelChanged(boolean connected, int errorCode, int channel) {
        onChannelSelected(connected, errorCode, channel);
    }

    public void onChannelSelected(boolean connected, int errorCode, int channel) {
        onPlayerReady(connected, errorCode, channel);
    }

    public void onPlayerReady(boolean connected, int errorCode, int channel) {
        onDisplayChanged(connected, errorCode, channel);
    }

    public void onDisplayChanged(boolean connected, int errorCode, int channel) {
    }

    public void bindPlayer(PlayerController controller) {
        this.playerController = controller;
        if (displayView != null) {
            displayView.bindPlayer(controller);
        }
    }

    public void setPlayerController(PlayerController controller) {
        bindPlayer(controller);
    }

    protected PlayerController getPlayer() {
        return playerController;
    }

    public void onBufferInfo(int channel, int[] extra, int[] plate, int[] dynamic) {
    }

    public void onVideoSize(int width, int height, int sarNum, int sarDen) {
    }

    public void onRotate(float pitch, float yaw, float roll) {
    }

    public void onErrorCode(int errorCode) {
    }

    public void onPtzResult(int command, int result, int streamType, int level) {
    }

    public void setDisplayRatio(float ratio) {
    }

    public void onPlayStart(int width, int height, int start, int end) {
    }

    public void onPlayStarted(int quality) {
    }

    public void onPlayStopped() {
    }

    public void onPlaybackStopped() {
    }

    public void onRecordStart(int channel) {
    }

    public void onRecordStop() {
    }

    public void onStartListen(int count) {
    }

    public void onStopListen() {
    }

    public void onSlideProgress(float progress) {
    }

    public void onTalkStateChanged(boolean talking, String deviceId, boolean checkVoice) {
    }

    public void onLayoutChanged(int left, int top, int right, int bottom) {
    }

    public void updatePlayState(boolean playing, boolean single) {
    }

    public void setPlaybackVisible(boolean visible, boolean loading) {
    }

    public void showDeviceMessage(boolean show, String message, boolean enabled) {
        displayView.showDeviceMessage(show, message, enabled);
    }

    public void setDeviceMode(int mode) {
    }

    public void clearDeviceInfo() {
    }

    public void onControlsHidden() {
    }

    public void onPlayStart() {
    }

    public void onSnapshotClick() {
    }

    public void refreshPlayState() {
    }

    public void resetFunctionState() {
    }

    public void changeDisplayMode(int mode, boolean fromUser) {
    }

    public void changeQuality(int quality, boolean fromUser) {
    }

    public void switchScreenMode(int mode, boolean fromUser) {
    }

    public void takeScreenshot() {
    }

    public void stopPlay() {
    }

    public void retry() {
        startPlayback();
    }

    // ---- the host's state ----

    public int getCurrentChannel() {
        if (displayView != null) {
            return displayView.getCurrentChannel();
        }
        Bundle args = getArguments();
        return args != null ? args.getInt("channel", 0) : 0;
    }

    public int getChannel() {
        return getCurrentChannel();
    }

    public Size getVideoSize() {
        return displayView != null ? displayView.getVideoSize() : null;
    }

    protected Size getScreenSize() {
        return getVideoSize();
    }

    /**
     * A function button is a fifth of the screen's short side square.
     */
    protected Size getFunctionItemSize() {
        int side = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int item = Math.min(side, height) / 5;
        return new Size(item, item);
    }

    public boolean isConnected() {
        return displayView != null && displayView.isConnected();
    }

    protected boolean isActive() {
        return isAdded() && getUserVisibleHint();
    }

    protected boolean isPlaying() {
        return isConnected();
    }

    protected boolean isPlayable() {
        return isConnected();
    }

    protected boolean isPlayerReady() {
        return playerController != null && isConnected();
    }

    protected boolean isPlaybackDisabled() {
        return false;
    }

    protected boolean isFullScreen() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isSoundOn() {
        return displayView != null && displayView.isSoundOn();
    }

    public void startPlayback() {
        if (displayView != null) {
            displayView.startPlayback();
        }
    }

    public void hideDisplayWindow() {
        if (displayView != null) {
            displayView.hideDisplayWindow();
        }
    }

    protected void dismissPopups() {
        hideDisplayWindow();
    }

    protected void hidePlayLoading() {
        hideLoading();
    }

    public void showChannelDialog(View anchor) {
        if (displayView != null) {
            displayView.showChannelDialog(anchor);
        }
    }

    public void showDisplayModeWindow(View anchor) {
        if (displayView != null) {
            displayView.showDisplayModeWindow(anchor);
        }
    }

    protected void showResolutionWindow() {
        if (displayView != null) {
            displayView.showQualitySettings();
        }
    }

    protected void exitDisplay() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** As PermissionUtil.requestStoragePermission asks: the READ_MEDIA set from API 33 on (the pages' answers read three results there). */
    protected void requestStoragePermission() {
        requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? PermissionConstants.MEDIA_PERMISSIONS : PermissionConstants.STORAGE_PERMISSIONS, 101);
    }

    // ---- strings and messages ----

    protected String getResString(int resId) {
        return getString(resId);
    }

    protected String getSourceString(int resId) {
        return getString(resId);
    }

    protected String getSrcString(int resId) {
        return getString(resId);
    }

    protected String getStringSafe(int resId) {
        return getContext() != null ? getString(resId) : "";
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        // Presenters toast from their cloud answers too (DevicePlaybackPresenter's disableCloud
        // callback comes on the HTTP thread): the toast is shown on the main thread.
        android.app.Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
        }
    }

    public void showToastText(String text) {
        showToastText(text, false);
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

    public void showToast(int resId) {
        showToastResShort(resId);
    }

    @Override
    public void showToastResShort(int resId) {
        showToastRes(resId, false);
    }

    @Override
    public void showToastShort(String text) {
        showToastText(text, false);
    }

    protected void showTip(String text) {
        showToastShort(text);
    }

    protected void showTip(int resId) {
        showToastResShort(resId);
    }

    protected void showPrompt(String text, boolean longToast) {
        showToastText(text, longToast);
    }

    protected void showPromptDialog(String text, boolean cancelable) {
        showLoading();
    }

    // ---- the page's set-up under the names the pages use ----

    /**
     * Runs before the presenters are attached: the pages add their presenters here.
     */
    @Override
    protected void initViews() {
        initPresenter();
        initPresenters();
        registerPresenters();
        bindPresenter();
        attachPresenter();
    }

    protected void initPresenter() {
    }

    protected void initPresenters() {
    }

    protected void registerPresenters() {
    }

    protected void bindPresenter() {
    }

    protected void attachPresenter() {
    }

    /**
     * Runs after the presenters are attached.
     */
    @Override
    protected void initData() {
        initView();
        initAssets();
        onViewCreatedInit();
        onInitialized();
        initPage();
        setupFunctionList();
    }

    protected void initView() {
    }

    protected void initAssets() {
    }

    protected void onViewCreatedInit() {
    }

    protected void onInitialized() {
    }

    protected void initPage() {
    }

    public void addChannelFunction() {
    }
    public void addCloudFunctions() {
    }
    public void addDownloadFunction() {
    }
    public void addImageFunctions() {
    }
    public void addPlayButton() {
    }
    public void addTimedRecordButton() {
    }
    public void bindShareIcon(ImageView mShareDeviceIn) {
    }
    public void clearPrompts() {
    }
    public boolean confirmStopTalk() {
        return false;
    }
    public String getChangeTag() {
        return null;
    }
    public String getPageTag() {
        return null;
    }
    public Object handleEventBundle(Bundle msg) {
        return null;
    }
    public void hideBatteryPrompt() {
    }
    public void hidePtzLoading() {
    }
    public void hideQualityButtons() {
    }
    public void hideSplitButton() {
    }
    public void hideSplitButtons() {
    }
    public boolean isEventPage() {
        return false;
    }
    public boolean isEventPlayable() {
        return false;
    }
    public boolean needsListRefresh() {
        return false;
    }
    public void onAdClicked() {
    }
    public void onAdClosed() {
    }
    public void onAdLoaded(ADInfo.DataBean bean, int position) {
    }
    public void onAdViewsReady(View v1, View v2) {
    }
    public void onAudioStateChanged(boolean enabled) {
    }
    public void onBannerViewsReady(View v1, View v2) {
    }
    public void onBatteryStatus(String level, int voltage, boolean charging) {
    }
    public Object onBusBundle(Bundle bundle) {
        return null;
    }
    public void onCallEnded(boolean reset) {
    }
    public void onChildClick(View view, int position) {
    }
    public void onCloudExpired() {
    }
    public void onCloudMessage(String str) {
    }
    public void onCloudStateReset() {
    }
    public void onCloudStatusChanged(boolean isOpen, boolean isToday) {
    }
    public void onCoverStateChanged(boolean errorRed, boolean coverOnPurchase, boolean coverOnDevice) {
    }
    public void onDataCleared() {
    }
    public void onDecoderChanged(int position) {
    }
    public void onDetailChanged(boolean emergency) {
    }
    public void onDetailCleared() {
    }
    public void onDetailLoaded() {
    }
    public void onDetailReload() {
    }
    public void onDeviceChanged() {
    }
    public void onDeviceChanged(DeviceWrapper wrapper, boolean list) {
    }
    public void onDeviceInfoReady(DeviceInfoProvider deviceInfo, Bundle bundle) {
    }
    public void onDeviceRemoved() {
    }
    public void onDeviceRenamed(DeviceWrapper deviceWrapper, int position, String oldName) {
    }
    public void onDeviceUpdated(DeviceWrapper deviceWrapper, int position, boolean success) {
    }
    public void onDevicesReloaded() {
    }
    public void onEventDatesLoaded(List<EventItem> dto, int dayMask) {
    }
    public void onEventListLoaded(boolean immediate, List<EventItem> dto, int dayMask) {
    }
    public void onExitClick() {
    }
    public boolean onItemTouch(final View itemView, final FunctionViewInfo info, int position, final MotionEvent event) {
        return false;
    }
    public void onLightSupported() {
    }
    public void onLightUnsupported() {
    }
    public void onLoadingStarted(int hourType) {
    }
    public void onNeedConnect() {
    }
    public void onNetworkChanged() {
    }
    public void onPageChanged(int total, int index, int pageType, int viewMode) {
    }
    public void onPlayComplete(boolean finish) {
    }
    public void onPlayConnected(int timeout, int reconnectTime) {
    }
    public void onPlayError(int code, int channel) {
    }
    public void onPlaySpeedChanged(int type) {
    }
    public void onPlayStatistics(long timeStamp, int durationStatistics) {
    }
    public void onPlayTimeChanged(boolean isLive, long playTime) {
    }
    public void onPlayTimeUpdated(int totalSeconds) {
    }
    public void onPlaybackComplete() {
    }
    public void onPlaybackUnavailable() {
    }
    public void onPresetSync(boolean isSuccess, int lastPreset, int nameRandom) {
    }
    public void onPreviewScrolled(int l, int t, int oldl, int oldt) {
    }
    public void onPtzAction(int type) {
    }
    public void onPtzDirection(int mode) {
    }
    public void onPtzStep(int action, int maxValue, int currentValue, int singleStepCount) {
    }
    public void onPtzSupported() {
    }
    public void onRecordStateChanged(boolean recording, boolean success) {
    }
    public void onRecordTypeChanged(boolean support, int newType, int totalSize, String free) {
    }
    public void onRetry() {
    }
    public void onScreenModeChanged(int mode, int[] channels, int[] states, int[] extras) {
    }
    public void onSelectionChanged(boolean selected, int position, int viewMode) {
    }
    public void onShareUri(Uri uri) {
    }
    public void onSnapshotSaved() {
    }
    public void onStopRequested() {
    }
    public void onSupportInfo(int previewIndex, int[] cruiseIndexs, int[] talkIndexs, int[] mseccess) {
    }
    public void onSurfaceReady() {
    }
    public void onTalkResult(boolean cancelTalk, boolean enabled) {
    }
    public void onTimedRecordStart() {
    }
    public boolean prepareLeave() {
        return false;
    }
    public void removeCloudFunctions() {
    }
    public void removeDownloadFunction() {
    }
    public void removeFlipFunction() {
    }
    public void removeImageFunctions() {
    }
    public void removePtzButton() {
    }
    public void requestPlay() {
    }
    public void resetCloudView() {
    }
    public void resetPtz() {
    }
    public Object restoreState(Bundle localBackup) {
        return null;
    }
    public void savePlayPosition(boolean isManual) {
    }
    public void setAudioPaused(boolean paused) {
    }
    public void setFunctionsState(boolean enabled) {
    }
    public void setListMode(boolean list) {
    }
    public void setMorePopupVisible(boolean show) {
    }
    public void setPtzEnabled(boolean enabled) {
    }
    protected void setupFunctionList() {
    }
    public void showCloudReminder() {
    }
    public void showCountdownDialog() {
    }
    public void showCruise() {
    }
    public void showCruiseMenuButton() {
    }
    public void showEmptyPrompt() {
    }
    public void showLoadingPrompt() {
    }
    public void showNetworkSpeed(String speed) {
    }
    public void showOfflinePrompt() {
    }
    public void showPtzLoading() {
    }
    public void showRecordDuration(boolean gone, long total) {
    }
    public void showSnapshotHide() {
    }
    public void showSplitButtons() {
    }
    public void showStorageMissingPrompt() {
    }
    public void showTfCardErrorPrompt() {
    }
    public void showTfCardFullPrompt() {
    }
    public void updateFunctionState(boolean requestData) {
    }
    public void updatePlayState(boolean state, boolean fast, boolean changed) {
    }
    public void updateRecordTime(long time, int state) {
    }
    public void updateZoom(float preEmdZoomValue, final float minValue, final float maxValue) {
    }
}
