package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.text.TextUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.DeviceOptionWatcher;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Presenter of the X35 live control page (ContactPlaybackContract): the device's capabilities for
 * the page and the page's actions on the device.
 */
public class LiveControlPagePresenter extends BasePresenter<ContactPlaybackContract.PlaybackView> implements ContactPlaybackContract.PlaybackPresenter {

    private String uid;
    private int channel;
    private int from;
    private int channelCount = 1;
    private boolean landscape;
    private boolean resumed;
    private boolean visible = true;
    private PlayerController player;

    /** The device of the page, null when the uid is unknown. */
    DeviceWrapper getWrapper() {
        return TextUtils.isEmpty(uid) ? null : DeviceManager.getInstance().findDeviceByUid(uid);
    }

    private DeviceOptions getOptions() {
        DeviceWrapper wrapper = getWrapper();
        DeviceInstance device = wrapper == null ? null : wrapper.getDevice();
        return device == null ? null : device.getOptions();
    }

    private static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    // ---- the camera's options on the page ----

    /** The card format running, as the playback page's isLoading starts it. */
    private DeviceOptionWatcher formatWatcher;

    /**
     * Formats the camera's card; the page shows its wait dialog on true and hears the outcome in
     * showTFCardForceFormatTips(false, success, timeout), on the main thread.
     */
    @Override
    public boolean formatTfCard() {
        DeviceWrapper wrapper = getWrapper();
        if (wrapper == null) {
            return false;
        }
        if (formatWatcher == null) {
            formatWatcher = new DeviceOptionWatcher(wrapper, channel);
            formatWatcher.setStatusListener((success, timeout) -> new Handler(Looper.getMainLooper()).post(() -> {
                formatWatcher = null;
                if (getView() != null) {
                    getView().showTFCardForceFormatTips(false, success, timeout);
                }
            }));
        }
        return formatWatcher.startWatching(true);
    }

    /** The wait dialog closed: the format watch stops, as the playback page's cancelFormat. */
    @Override
    public void onFormatDialogDismissed() {
        if (formatWatcher != null) {
            formatWatcher.stop();
            formatWatcher = null;
        }
    }

    /** The lens-linkage page's name of the key the common page calls toggleWhiteLight (152). */
    @Override
    public void togglePrivacy() {
        toggleWhiteLight();
    }

    /**
     * Hands the "more" dialog its device handle (121), linkage (124; the lens linkage of a
     * lens-linkage camera) and light (159) switches, each as the camera holds the option the key
     * itself writes (LiveMoreDialog.onFunctionClick), and only those the camera reports.
     */
    @Override
    public void loadDetectionState() {
        DeviceOptions options = getOptions();
        if (options != null) {
            options.newGetBuilder().queryLinkage().setUseCache(true).setCallback((device, result, current, total) -> {
                if (getView() != null && result == 0) {
                    Boolean handle = modeSetting(options, "DeviceHandle");
                    Boolean linkage = getWrapper().isLensSupportLinkageDevice() ? options.getLensLinkage(true) : modeSetting(options, "Linkage");
                    Boolean light = modeSetting(options, "LightOn");
                    if (handle != null) {
                        getView().addDetectionSwitchFunction(handle);
                    }
                    if (linkage != null) {
                        getView().addDetectionFollowFunction(linkage);
                    }
                    if (light != null) {
                        getView().addSoundSelectFunction(light);
                    }
                }
            }).commit();
        }
    }

    /**
     * A switch of the camera's ModeSetting, where the editor writes DeviceHandle, Linkage and
     * LightOn (BaseOptionProvider.sectionOf) and no reader of DeviceOptions reads them; null when
     * the camera reported none.
     */
    private static Boolean modeSetting(DeviceOptions options, String key) {
        JSONObject tree = ((BaseOptionProvider) options).getOptionJson();
        JSONObject section = tree == null ? null : tree.optJSONObject("ModeSetting");
        Object value = section == null ? null : section.opt(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    @Override
    public void loadAlarmState() {
        loadDetectionState();
    }

    /** The page's PTZ pad shows: a camera that cruises gets the "more" dialog's cruise key (127). */
    @Override
    public void loadPtzState() {
        if (getView() != null && isTrue(getOptions() == null ? null : getOptions().supportsCruise())) {
            getView().addCruiseFunction();
        }
    }

    /** The channel menu (key 15): each channel by its number, as the screen's channel window numbers them. */
    @Override
    public void loadChannels() {
        DeviceWrapper wrapper = getWrapper();
        Map<Integer, Integer> channels = new ArrayMap<>();
        for (int i = 0; wrapper != null && i < wrapper.getChannelCount(); i++) {
            channels.put(i, i + 1);
        }
        if (getView() != null) {
            getView().onChannelNames(channels);
        }
    }

    /** The camera zooms its picture, and the zoom is kept for the channel (DevicePreviewPresenter2.setScale). */
    @Override
    public void setDigitalZoom(float zoom) {
        PtzController ptz = getPtz();
        if (ptz != null) {
            ptz.setZoom(zoom, isTrue(getOptions().isChannelZoomSupported(channel)));
            getWrapper().getDisplay().getDisplaySettings().setVolumeGain(zoom, channel);
        }
    }

    @Override
    public float getDigitalZoom() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper == null ? 0 : wrapper.getDisplay().getDisplaySettings().getGain(channel);
    }

    /**
     * What the camera answered shows on the page: its white light key (152), the channel key (15)
     * of a camera of channels, the "more" dialog's night vision key (136) of a camera with light
     * control (DeviceLightModeHelper.resolveModeType) (a dual-lens camera's channels are its lenses, on one page), the digital zoom ruler of a camera that zooms (its levels' scale style as
     * DevicePreviewPresenter2 gives it), and the card's format prompt while the card must be formatted.
     */
    private void showOptionState() {
        DeviceOptions options = getOptions();
        if (getView() == null || options == null) {
            return;
        }
        if (isTrue(options.supportsWhiteLight())) {
            getView().onWhiteLightState(isTrue(options.isWhiteLightEnabled(true)));
        }
        if (getWrapper().getChannelCount() > 1 && !getWrapper().isDualCameraDevice()) {
            getView().addChannelFunction();
        }
        if (getWrapper().getLightHelper().resolveModeType(channel) != 0) {
            getView().addAlarmFunction();
        }
        Integer zoomLevel = options.getZoomLevel(true);
        if (options.isZoomSupported() && zoomLevel != null) {
            getView().showRuleView(zoomLevel > 25 ? 4 : zoomLevel > 18 ? 3 : zoomLevel > 10 ? 2 : 1, Math.max(getDigitalZoom(), 1), true);
        }
        if ("force_format".equals(options.getTfCardStatus())) {
            getView().showTFCardForceFormatTips(true, false, false);
        }
    }

    private PtzController getPtz() {
        DeviceWrapper wrapper = getWrapper();
        DeviceInstance device = wrapper == null ? null : wrapper.getDevice();
        return device == null ? null : device.getChannel(channel).getPtzController();
    }

    // ---- arguments and life ----

    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            restoreState(args);
        }
    }

    @Override
    public void init() {
        DeviceWrapper wrapper = getWrapper();
        if (wrapper != null) {
            channelCount = Math.max(1, wrapper.getChannelCount());
        }
    }

    @Override
    public String getDeviceId() {
        return uid;
    }

    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public void selectChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public void setChannelCount(int count) {
        setChannel(count);
    }

    @Override
    public boolean isMultiChannel() {
        return channelCount > 1;
    }

    @Override
    public void onVisibleChanged(boolean visible, boolean byUser) {
        this.visible = visible;
    }

    /**
     * Connects the page's channel when it is neither connected nor connecting.
     */
    @Override
    public void startConnect() {
        DeviceWrapper wrapper = getWrapper();
        DeviceInstance device = wrapper == null ? null : wrapper.getDevice();
        if (device == null) {
            return;
        }
        if (!device.isChannelConnected(channel) && !device.isChannelConnecting(channel)) {
            device.connect(channel);
        }
    }

    @Override
    public void startPreview() {
        startConnect();
    }

    // ---- what the device offers ----

    private boolean isPtzSupported() {
        return isTrue(getOptions() == null ? null : getOptions().supportsPtz());
    }

    /**
     * Tells the page whether to show the PTZ pad: shown for a single camera with PTZ, hidden for
     * the others. It runs on the answer to the capability request onQualityChanged sends; the
     * page's own loadPtzState calls (from its onPtzSupported) don't lead back here.
     */
    private void showPtzState() {
        if (getView() == null) {
            return;
        }
        boolean ptz = isPtzSupported();
        DeviceWrapper wrapper = getWrapper();
        // A dual-lens camera's channels are its lenses, shown on one page: its PTZ is the camera's.
        if (ptz && (!isMultiChannel() || wrapper != null && wrapper.isDualCameraDevice())) {
            getView().onPtzSupported(true, false, true);
        } else {
            getView().onPtzUnsupported();
        }
    }

    /**
     * The page's stream plays (its setDeviceSize): the camera's capabilities are read (once read,
     * from what it answered), with its light device and notify type (the mode type of a camera of one
     * channel, where sectionOf puts them), then the page is told whether to show the PTZ pad.
     */
    @Override
    public void onQualityChanged(int quality) {
        DeviceOptions options = getOptions();
        if (options != null) {
            options.newGetBuilder().requestCapabilities().requestTfCardStatus().requestLightConfig().requestByKey("LightDevice").requestByKey("LightNotifyType").requestPtzInfo().setUseCache(true)
                    .setCallback((device, result, current, total) -> {
                        showPtzState();
                        showOptionState();
                    }).commit();
        }
    }

    @Override
    public boolean supportsPreset() {
        return isTrue(getOptions() == null ? null : getOptions().supportsPresetPoints());
    }

    @Override
    public boolean isSupportPreset() {
        return supportsPreset();
    }

    @Override
    public boolean isPtzProSupported() {
        return isPtzSupported() && supportsPreset();
    }

    @Override
    public boolean isControlAvailable() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && (!wrapper.isFromShare() || wrapper.getShare().containsFlags(8));
    }

    @Override
    public boolean isFullDuplex() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && (wrapper.isDoorBellDev() || wrapper.isOneKeyCallDev() || wrapper.isBinocularDevice());
    }

    @Override
    public boolean isSupportTalkMode() {
        return isFullDuplex();
    }

    @Override
    public boolean isLteDevice() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.getLTE() != null && wrapper.getLTE().isSupport();
    }

    @Override
    public boolean is4GDevice() {
        return isLteDevice();
    }

    /** The camera's SIM card is known (its ICCID, a virtual SIM's IMEI), as the settings page's header reads hasSimCard. */
    @Override
    public boolean hasLteCard() {
        return isLteDevice() && !TextUtils.isEmpty(getWrapper().getLTE().getCardId());
    }

    /**
     * Reads the camera's 4G info (its card), as the playback page reads it. The page rebuilds its row
     * (key 90) only on the PTZ answer, which a card read later is handed on with again.
     */
    @Override
    public void requestLteInfo() {
        DeviceOptions options = getOptions();
        if (options != null) {
            options.newGetBuilder().requestLteInfo().setCallback((device, result, current, total) -> {
                if (result == 0 && hasLteCard()) {
                    showPtzState();
                }
            }).commit();
        }
    }

    @Override
    public boolean isShareDevice() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.isFromShare();
    }

    @Override
    public boolean isShareGuest() {
        return isShareDevice();
    }

    @Override
    public boolean isLanDevice() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.isTemporaryDev();
    }

    // ---- the pages' names for what the twin presenters answer ----

    /** A refused connect (-20) of a camera one account holds alone: DevicePreviewPresenter2.hasDevices, the landscape page's same line. */
    @Override
    public boolean isLanLimited() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.isMonopolyDevice();
    }

    @Override
    public boolean isChannelSubAccount() {
        return isLanLimited();
    }

    /** A demo camera offers no playback: DevicePreviewPresenter2.initView. */
    @Override
    public boolean isVisitor() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.isDemo();
    }

    @Override
    public boolean isPlaybackLimited() {
        return isVisitor();
    }

    /** The common page asks isPtzProSupported on the same line of onShowPTZClicked. */
    @Override
    public boolean isPtzProForced() {
        return isPtzProSupported();
    }

    @Override
    public boolean isLandscapeStyle() {
        return landscape;
    }

    @Override
    public boolean isPlayback() {
        return from == 7 || from == 21;
    }

    @Override
    public Bundle getRechargeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", uid);
        bundle.putInt("channel", channel);
        return bundle;
    }

    @Override
    public Bundle getLteBundle() {
        Bundle bundle = getRechargeBundle();
        bundle.putInt("from", 22);
        return bundle;
    }

    @Override
    public Bundle get4GRechargeBundle() {
        return getLteBundle();
    }

    /** Switches the white light (the camera's own light) on or off. */
    @Override
    public void toggleWhiteLight() {
        DeviceOptions options = getOptions();
        if (options == null || !isTrue(options.supportsWhiteLight())) {
            return;
        }
        boolean on = isTrue(options.isWhiteLightEnabled(true));
        DeviceOptionEditor editor = options.newEditor();
        editor.withAuth();
        editor.setWhiteLight(!on);
        editor.setCallback((device, result, current, total) -> {
            if (getView() != null) {
                getView().onWhiteLightState(result == 0 ? !on : on);
            }
        });
        editor.commit();
    }


    @Override
    protected void onAttached() {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void setCropRect(int x, int y, int width, int height) {
    }

    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public void bindPlayer(PlayerController playerController, boolean checked, boolean manually) {
        this.player = playerController;
        if (playerController != null && checked) {
            playerController.setQuality(channelCount);
        }
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        uid = bundle.getString("uid_key");
        channel = bundle.getInt("channel", 0);
        from = bundle.getInt("from", 0);
    }

    @Override
    public void initView() {
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void resumeView() {
    }

    @Override
    public void destroyView() {
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return player != null && player.isRecording();
    }

    @Override
    public void showMoreMenu() {
    }

    @Override
    public boolean applyOption(boolean hasAudio) {
        return false;
    }

    @Override
    public boolean isOnlineMode() {
        return false;
    }

    @Override
    public boolean isRecordingMode() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return isPtzSupported();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return landscape;
    }

    @Override
    public void reconnect() {
    }

    @Override
    public boolean isActive() {
        return resumed && visible;
    }

    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public boolean hasDevices() {
        return false;
    }

    @Override
    public boolean hasPreview() {
        return false;
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public void toggleEdit() {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void selectIndex(int selectedIndex) {
    }

    @Override
    public void showFullscreen() {
    }

    @Override
    public void toggleDetails() {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public String getTitle() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper == null ? null : wrapper.getInfo().getNickname();
    }

    @Override
    public boolean canShowHotShot(@NonNull APHotShotInfo info) {
        return false;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        landscape = isLandscape;
    }

    @Override
    public void setShowAll(boolean all) {
    }

    @Override
    public void setPageIndex(int pageIndex) {
    }

    @Override
    public int getCount() {
        return channelCount;
    }

    @Override
    public void refreshPlayback() {
    }

    @Override
    public boolean isPreviewReady() {
        return false;
    }

    @Override
    public void openSettings() {
        Context context = getContext();
        DeviceWrapper wrapper = getWrapper();
        if (context == null || wrapper == null) {
            return;
        }
        IRouter router = Router.build(wrapper.isNVR() ? "com.bravora.modulemain.x350.view.X35DevSettingNvrActivity"
                : "com.bravora.modulemain.x350.view.X35DevSettingSingleActivity");
        router.with("uid_key", uid);
        router.with("channel", channel);
        router.go(context);
    }

    @Override
    public void setSpeed(int speedLevel) {
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public boolean isCloudEnabled() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.getCloud().isSupport();
    }

    @Override
    public Bundle buildAdArgs(ADInfo.DataBean data, int position, boolean isPlaying) {
        return null;
    }

    @Override
    public void closeMenu() {
    }

    @Override
    public Intent createShareIntent() {
        return null;
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void setFlags(boolean isLandscape, boolean isCloudEnabled) {
    }

    @Override
    public Bundle saveState() {
        return null;
    }

    @Override
    public void resetState() {
    }

    @Override
    public void restartPlayback() {
    }

    @Override
    public List<MultiItemData> getItems() {
        return null;
    }

    // ---- the pages' connect errors and tips ----

    /**
     * A camera of one channel offers a reconnect on its connect errors, as the landscape twin's
     * (DevicePreviewPresenter2.isEditable) and DisplayPresenter.needConnectPrompt do.
     */
    @Override
    public boolean isSupportReconnect() {
        DeviceWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.getChannelCount() == 1;
    }

    @Override
    public boolean isErrorActionSupported() {
        return isSupportReconnect();
    }

    /** A camera shared with this account refuses its password (-20): DevicePreviewPresenter2.isVisible. */
    @Override
    public boolean isSubAccount() {
        return isShareDevice();
    }

    // ---- the lens-linkage page's names ----

    /** The lens page's channel key (15) of a closeup camera of channels: its menu, as loadChannels. */
    @Override
    public void loadSpeeds() {
        loadChannels();
    }

    // ---- the 4G card on the page ----

    /** The lens-linkage page's name of hasLteCard: key 90's same lines (t9 or E7) as on the common page. */
    @Override
    public boolean isTrialActive() {
        return hasLteCard();
    }

    /** The lens-linkage page's name of requestLteInfo: key 90's same lines as on the common page. */
    @Override
    public void loadTrialInfo() {
        requestLteInfo();
    }

    /**
     * The 4G card's data is used fast: told once while the app runs, as the same screen's playback tab
     * tells it (PlaybackBannerPresenter.isActive, for this camera).
     */
    @Override
    public boolean shouldShowFlowTip() {
        Bundle state = new Bundle();
        state.putString("uid_key", uid);
        PlaybackBannerPresenter banner = new PlaybackBannerPresenter();
        banner.restoreState(state);
        return banner.isActive();
    }

    /** The lens-linkage page's name of shouldShowFlowTip (message 120, the same lines). */
    @Override
    public boolean is4GUsageTooFast() {
        return shouldShowFlowTip();
    }
}
