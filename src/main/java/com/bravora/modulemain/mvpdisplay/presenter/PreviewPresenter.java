/*
 * Presenter for a single device's preview screen. restoreState reads the device uid, channel and
 * source from a Bundle and resolves the device wrapper. onAttached then releases NVR or group
 * channel players, turns off smoothing and deinterlacing, shows the name and whether it can be
 * edited, starts a 3-second refresh loop, registers a local broadcast receiver and may request a
 * preview ad. setPlayer and setWindow choose a panorama-derived display mode and stream defaults.
 * Each aspect choice ends in setSpeed, which maps a mode to a scale and saves it in the device's
 * DisplaySettings. Ad image URLs are kept in static fields and reused across instances while the
 * app language is unchanged.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackListView;
import com.bravora.modulemain.pojo.DisplayItemInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PreviewDisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PreviewPresenter extends BasePresenter<PlaybackListView> implements PlaybackPresenter {
    /**
     * Resolved in restoreState and null when neither manager knows the uid; onAttached returns
     * early in that case, while most other methods use it without a null check.
     */
    private DeviceWrapper device;
    /**
     * Underlying device of the wrapper; the refresh task reads players from it and
     * applyDisplayMode reads per-channel model and lens codes from it.
     */
    private DeviceInstance baseDevice;
    /**
     * Assigned in setPlayer, so applyDisplayMode and applyStreamSettings check it for null when
     * they run before a player is bound.
     */
    private PlayerController playerView;
    private PreferenceStore settingStore;
    /**
     * Selected channel index, read from the Bundle (0 when absent) and replaced by setWindow; it
     * keys most per-channel DisplaySettings reads and writes.
     */
    private int channel;
    /**
     * Only the value 4, which is also the default when the Bundle lacks "from", lets
     * requestPreviewAd go on.
     */
    private int fromSource;
    private BroadcastReceiver optionReceiver;
    /**
     * Both item lists are built lazily on first use by setFullScreenFlag and then reused for the
     * life of this presenter.
     */
    private List<MultiItemData> standardItems;
    private List<MultiItemData> wideItems;
    /**
     * Static, so the fetched ad URLs survive this presenter and are reused by later ones as long
     * as cachedLanguage equals the current language.
     */
    private static String previewAdImageUrl;
    private static String previewIotAdImageUrl;
    private static String cachedLanguage;
    /**
     * Runs the refresh loop on the main thread; onDestroy2 removes its callbacks to end the loop.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Polls the channel speed every 3 seconds and shows it
    private final Runnable refreshTask = new Runnable() {
        // Stall counting starts only after the first sample with a positive speed, so slow
        // start-up is not counted.
        private boolean waitingForData = true;
        // Counts samples below the threshold; a faster sample does not reset it, only passing 3
        // does.
        private int stallCount;

        @Override
        public void run() {
            // Rescheduling comes first so every early continue still leaves the next tick queued;
            // the loop ends only through removeCallbacks.
            mainHandler.postDelayed(this, 3000);
            // Players are looked up by the hash code of the view's surface view, so only players
            // bound to this screen's surface are polled.
            List<AbstractPlayer> channels = baseDevice.getPlayers(PreviewPresenter.this.getView().getSurfaceView().hashCode());
            for (AbstractPlayer channelDev : channels) {
                if (channelDev == null || channelDev.isReleased()) {
                    continue;
                }
                // A missing PROP_PLAYBACK_STATE counts as playing; only an explicit false skips
                // the player.
                Object playbackState = channelDev.getProperties().get("PROP_PLAYBACK_STATE");
                if (playbackState != null && !((Boolean) playbackState)) {
                    continue;
                }
                // Integer division by 1024, for example 20480 gives 20 and anything under 1024
                // shows as 0.
                int speed = channelDev.getSpeed() / 1024;
                PreviewPresenter.this.getView().showSpeed("" + speed);
                checkStall(channelDev, speed);

                if (device.getChannelCount() != 1) {
                    continue;
                }
                int deviceType = channelDev.getType();
                if (3 == deviceType) {
                    continue;
                }
                channelDev.getType();
            }
        }

        // Applies only to standalone devices; other devices never count stalls.
        private void checkStall(AbstractPlayer channel, int currentSpeed) {
            if (!device.isStandaloneDevMaybe()) {
                return;
            }
            // The first positive sample only ends the waiting phase and is itself not compared
            // against the threshold.
            if (waitingForData) {
                if (currentSpeed > 0) {
                    waitingForData = false;
                }
                return;
            }
            PropertyBag accessor = channel.getProperties();
            if (accessor == null) {
                return;
            }
            // For example a type 0 player with PROP_STREAM_TYPE 0 gives 10, any other stream type
            // gives 2, type 1 gives 10 and other types give 0, so their speed never falls below
            // it.
            int threshold = resolveBufferThreshold(channel);
            if (currentSpeed < threshold) {
                stallCount++;
                // The counter resets to 0 once the fifth below-threshold sample arrives (count 4
                // exceeds 3), after the type-specific state is read.
                if (stallCount > 3) {
                    int type = channel.getType();
                    if (type == 0) {
                        Object streamState = accessor.get("PROP_STREAM_STATE");
                        ((Boolean) streamState).booleanValue();
                    } else if (type == 1) {
                        Object playState = accessor.get("PROP_PLAYBACK_STATE");
                        if (playState != null) {
                            ((Boolean) playState).booleanValue();
                        }
                    }
                    stallCount = 0;
                }
            }
        }

        private int resolveBufferThreshold(AbstractPlayer channel) {
            int deviceType = channel.getType();
            if (deviceType == 0) {
                // A missing PROP_STREAM_TYPE counts as 0, which selects the higher threshold of
                // 10.
                int resolution = ((Integer) channel.getProperties().getOrDefault("PROP_STREAM_TYPE", 0)).intValue();
                return resolution == 0 ? 10 : 2;
            }
            return deviceType != 1 ? 0 : 10;
        }
    };

    @Override
    public void restoreState(@NonNull Bundle arguments) {
        // Must run before onAttached, since onAttached and nearly every other method depend on the
        // device resolved here.
        String deviceUid = arguments.getString("uid_key");
        channel = arguments.getInt("channel");
        fromSource = arguments.getInt("from", 4);
        // Single devices are searched first, then device groups, so a uid found in DeviceManager
        // never reaches the group lookup.
        device = DeviceManager.getInstance().findDeviceByUid(deviceUid);
        if (device == null) {
            device = DeviceGroupManager.getInstance().getWrapper(deviceUid);
        }
        // baseDevice stays null when no device was found.
        if (device != null) {
            baseDevice = device.getDevice();
        }
    }

    @Override
    protected void onAttached() {
        // Without a device nothing is set up: no logger data, no refresh loop, no receiver and no
        // ad request.
        if (device == null) {
            return;
        }
        PlayerEventLogger logger = getView().getPlayLogger();
        logger.setDeviceId(device.getUID());
        logger.setFullScreen(device.isGroup());
        logger.setDeviceModel(device.getModel());
        logger.setLkv(device.isLvDevice());
        // Players of NVR, touch-NVR and group channels are released before this screen starts its
        // own.
        stopChannelPlayers();
        DisplaySettings settings = device.getDisplay().getDisplaySettings();
        // Smoothing and deinterlacing are switched off in the shared settings on every attach.
        settings.setSmoothing(false);
        settings.setDeinterlace(false);
        showMore();
        // The first speed sample is taken 3 seconds after attach.
        mainHandler.postDelayed(refreshTask, 3000);
        // settingStore exists only from here on; requestPreviewAd and setTitle read the ad no-tips
        // list from it.
        settingStore = new PreferenceStore(getContext().getApplicationContext(), "setting");
        device.getDevice().stopStream(settingStore.getPlayMode());
        // Refreshes the name and editability only for option type 5 on this device and this
        // channel, and only in portrait.
        optionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("DEVICE_OPTION_CHANGED".equals(intent.getAction()) && intent.getIntExtra("OPTION_TYPE", 0) == 5) {
                    String uid = intent.getStringExtra("uid_key");
                    if (!TextUtils.isEmpty(uid) && uid.equals(device.getUID())) {
                        int triggerChannel = intent.getIntExtra("channel", -1);
                        // A missing channel extra defaults to -1, which the non-negative check
                        // rejects.
                        if (triggerChannel >= 0 && triggerChannel == channel && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            showMore();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(optionReceiver, filter);
        // Called last so settingStore is already assigned when the ad logic reads its no-tips
        // list.
        requestPreviewAd();
    }

    @Override
    public void onDestroy2() {
        // Stops the refresh loop before the receiver goes, so no tick runs against a destroyed
        // view.
        mainHandler.removeCallbacks(refreshTask);
        if (optionReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(optionReceiver);
            // Cleared so a second call skips the unregister step.
            optionReceiver = null;
        }
        super.onDestroy2();
    }

    @Override
    public void onPlayerBound() {
        // Colors are initialized before applyDefaultMode picks the aspect mode.
        PreviewDisplayUtils.initColors(getContext());
        applyDefaultMode();
    }

    @Override
    public void selectIndex(int index) {
        // applyStreamSettings writes its default sharpness through the same setOffset call.
        device.getDisplay().getDisplaySettings().setOffset(index, channel);
    }

    @Override
    public void requestChannelCount() {
        getView().setCount(device.getChannelCount());
    }

    @Override
    public void setPlayer(PlayerController controller) {
        playerView = controller;
        controller.setQuality(device.getChannelCount());
        // Single-channel devices always get 0; others get the stored color mode.
        controller.setChannel(device.getChannelCount() == 1 ? 0 : device.getDisplay().getDisplaySettings().getColorMode());
        // Display mode goes first because applyStreamSettings reads the pan offset that
        // applyDisplayMode may have just written with setCrop.
        applyDisplayMode();
        applyStreamSettings();
        resetSingleChannelState();
        // A single-channel device whose stored pan offset is positive, such as 180, 360 or 720,
        // has recording stopped.
        if (device.getChannelCount() == 1 && device.getDisplay().getDisplaySettings().getPanOffset(channel) > 0) {
            controller.stopRecord();
        }
        // CChip, panorama and multi-on-single devices are not started here; for multi-on-single,
        // applyStreamSettings starts or stops playback by pan offset.
        if (!device.isCChipDevice() && !device.isPanoramaDev() && !device.isMultiOnSingle()) {
            controller.startPlayback();
        }
    }

    @Override
    public void showMore() {
        PlaybackListView view = getView();
        // Also reached from the broadcast receiver, which can fire while no view is attached.
        if (view == null) {
            return;
        }
        String displayName;
        // Name priority is group name, demo description, camera name for multi-on-single (nickname
        // when the channel is negative), then nickname.
        if (device.isGroup()) {
            displayName = device.getGroupInfo().getName();
        } else if (device.isDemo()) {
            displayName = device.getDemoInfo(channel).getDesc();
        } else if (device.isMultiOnSingle()) {
            int idx = channel;
            displayName = idx < 0 ? device.getInfo().getNickname() : device.getCameraInfo(idx).getName();
        } else {
            displayName = device.getInfo().getNickname();
        }
        view.showHint(displayName);
        // Groups, demos, NVRs and shares without flag 8 are never editable; otherwise only
        // single-channel, touch-NVR or gateway devices are, and then only when LTE is not
        // supported.
        if (device.isGroup() || device.isDemo() || device.isNVR() || (device.isFromShare() && !device.getShare().containsFlags(8))) {
            view.setEditable(false);
        } else {
            if (device.getChannelCount() <= 1 || device.isTouchNVR() || device.isGateway()) {
                if (device.getLTE().isSupport()) {
                    view.setEditable(false);
                } else {
                    view.setEditable(true);
                }
            } else {
                view.setEditable(false);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return device.isMultiOnSingle() && device.isPanoramaDev(channel);
    }

    @Override
    public void setFullScreenFlag(boolean enabled) {
        // The current sharpness value picks which item starts out selected in the list.
        int currentMode = device.getDisplay().getDisplaySettings().getSharpness(channel);
        List<MultiItemData> items = new ArrayList<>();
        // The wide list is used only when enabled and the pan offset is not 720; 720 devices
        // always get the standard list.
        if (enabled && device.getDisplay().getDisplaySettings().getPanOffset(channel) != 720) {
            if (wideItems == null) {
                PreviewDisplayUtils.initDisplayItems();
                List<DisplayItemInfo> displayItems = PreviewDisplayUtils.getFullScreenDisplayItems();
                wideItems = new ArrayList<>(displayItems.size());
                for (DisplayItemInfo item : displayItems) {
                    MultiItemData data = new MultiItemData();
                    data.setValue(item.getModeParameter());
                    data.setSelectedImgResId(item.getIconPress());
                    data.setUnselectedImgResId(item.getIconNormal());
                    data.setDisplayImgResId(item.getIconDisplay());
                    data.setDisplayLandImgResId(item.getIconDisplayLand());
                    wideItems.add(data);
                }
            }
            items.addAll(wideItems);
        } else {
            if (standardItems == null) {
                PreviewDisplayUtils.initDisplayItems();
                List<DisplayItemInfo> displayItems = PreviewDisplayUtils.getDisplayItems();
                standardItems = new ArrayList<>(displayItems.size());
                for (DisplayItemInfo item : displayItems) {
                    MultiItemData data = new MultiItemData();
                    data.setValue(item.getModeParameter());
                    data.setSelectedImgResId(item.getIconPress());
                    data.setUnselectedImgResId(item.getIconNormal());
                    data.setDisplayImgResId(item.getIconDisplay());
                    data.setDisplayLandImgResId(item.getIconDisplayLand());
                    standardItems.add(data);
                }
            }
            items.addAll(standardItems);
        }
        // Selection falls back to the item whose value is 1 and then to position 0, for example
        // current value 5 absent and value 1 at position 2 gives index 2.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue() == currentMode) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            index = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getValue() == 1) {
                    index = i;
                    break;
                }
            }
        }
        getView().showItems(items, index);
    }

    @Override
    public int getColumnCount() {
        return channel;
    }

    @Override
    public void setColumn(int columns) {
        device.getDisplay().getDisplaySettings().setDimensions(columns, channel);
    }

    @Override
    public void setWindow(int windowIndex) {
        // Only a real change of window does anything; for devices that are not multi-on-single
        // only the index is stored.
        if (channel != windowIndex) {
            channel = windowIndex;
            // Each camera of a multi-on-single device can have its own panorama type, so display
            // and stream settings are applied again for it.
            if (device.isMultiOnSingle()) {
                getView().showHint(device.getCameraInfo(channel).getName());
                applyDisplayMode();
                applyStreamSettings();
            }
        }
    }

    @Override
    public int getIndex() {
        return device.getDisplay().getDisplaySettings().getPanOffset(channel);
    }

    @Override
    public void setSpeed(int mode, float... scales) {
        // Mode to scale: 0 gives 1.0, 1 gives 4/3 (about 1.333), 2 gives 16/9 (about 1.778), 3
        // takes the first given value; any other mode, or 3 without a value, leaves 0 and stores
        // nothing.
        float scale = 0.0f;
        switch (mode) {
            case 0:
                scale = 1.0f;
                break;
            case 1:
                scale = 4.0f / 3.0f;
                break;
            case 2:
                scale = 16.0f / 9.0f;
                break;
            case 3:
                if (scales.length > 0) {
                    scale = scales[0];
                }
                break;
        }
        // The scale is saved in DisplaySettings even when no view is attached; only the progress
        // display needs the view.
        if (scale > 0.0f) {
            device.getDisplay().getDisplaySettings().setScaleFactor(mode, scale);
            if (getView() != null) {
                // For groups a custom scale of exactly 1.0 is saved as 1.0 but shown as 4/3.
                if (mode == 3 && scale == 1.0f && device.isGroup()) {
                    scale = 4.0f / 3.0f;
                }
                getView().setProgress(scale);
            }
        }
    }

    @Override
    public void setVolume(int index, float volume) {
        // Nothing changes unless the device offers several ratios.
        boolean allowed = PreviewDisplayUtils.hasMultipleRatios(device);
        if (allowed) {
            int mode = device.getDisplay().getDisplaySettings().getFilterMode();
            float opacity = device.getDisplay().getDisplaySettings().getOpacity();
            // Single-channel groups use custom mode 3, multi-channel groups use mode 2.
            if (device.isGroup()) {
                if (device.getChannelCount() == 1) {
                    if (mode != 3) {
                        setSpeed(3, volume);
                    } else if (opacity != (int) (volume * 100) / 100.0f) {
                        setSpeed(3, volume);
                    }
                } else {
                    if (mode != 2) {
                        setSpeed(2, volume);
                    }
                }
            } else if (device.getChannelCount() == 1 || device.isMultiOnSingle()) {
                // Channels without a positive pan offset at the given index take the custom scale;
                // panorama channels call setSpeed(0).
                if (device.getDisplay().getDisplaySettings().getPanOffset(index) <= 0) {
                    if (mode != 3) {
                        setSpeed(3, volume);
                    } else if (opacity != (int) (volume * 100) / 100.0f) {
                        setSpeed(3, volume);
                    }
                } else {
                    if (mode != 1) {
                        setSpeed(0);
                    }
                }
            } else {
                // Other multi-channel devices use mode 2 unless it is already set.
                if (mode != 2) {
                    setSpeed(2, volume);
                }
            }
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        Map<String, Integer> ratioMap = null;
        // The ratio map stays null unless playing is true and ratio options exist.
        if (playing) {
            List<String> options = PreviewDisplayUtils.getVideoRatioOptions(device);
            if (options != null) {
                ratioMap = new ArrayMap<>(options.size());
                for (String option : options) {
                    ratioMap.put(option, PreviewDisplayUtils.ratioToMode(option));
                }
            }
        }
        int currentMode = device.getDisplay().getDisplaySettings().getFilterMode();
        // A stored filter mode of 0 is reported as 3.
        int resolvedMode = currentMode == 0 ? 3 : currentMode;
        getView().showCounts(ratioMap, resolvedMode);
    }

    @Override
    public void onStart() {
        Bundle data = new Bundle();
        // The settings page gets the device's eseeid as uid and source 10; only gateways also get
        // the channel.
        data.putString("uid_key", device.getInfo().getEseeid());
        data.putInt("from", 10);
        String target = null;
        // Gateways go to the channel settings page and touch NVRs to the gateway page; all other
        // devices except IP/DDNS ones on port 80 go to the single-device page.
        if (device.isGateway()) {
            data.putInt("channel", channel);
            target = "com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2";
        } else if (device.isTouchNVR()) {
            target = "com.bravora.modulemain.activity.setting.GatewaySettingActivityV2";
        } else if (!device.isIPDDNSDev() || device.getPort() != 80) {
            target = "com.bravora.modulemain.activity.setting.SingleSettingActivityV2";
        } else {
            getView().hideKeyboard();
        }
        if (target != null) {
            getView().openPage(target, data);
        }
    }

    @Override
    public boolean isRecording() {
        // CChip and panorama devices always report true; gateways not used as NVR report true only
        // for a positive pan offset; all others report false.
        if (device.isCChipDevice() || device.isPanoramaDev()) {
            return true;
        }
        if (device.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
            int windowIndex = device.getDisplay().getDisplaySettings().getPanOffset(channel);
            return windowIndex > 0;
        }
        return false;
    }

    private void applyDisplayMode() {
        DisplaySettings display = device.getDisplay().getDisplaySettings();
        // A negative pan offset means the panorama type has not been stored yet for this channel.
        int currentWindow = display.getPanOffset(channel);
        boolean singleDisplay = false;
        int targetWindow;
        // Demo and multi-on-single devices take the type from the per-channel model, then from a
        // lens code starting with "F" (180), and mark the display as single.
        if (device.isDemo() || device.isMultiOnSingle()) {
            getView().setRefreshing(true);
            if (device.isDemo() && device.getChannelCount() > 1) {
                getView().setRefreshing(false);
            }
            targetWindow = currentWindow;
            // Only an unset offset is derived; an offset already stored, including 0, is kept as
            // is.
            if (targetWindow < 0) {
                targetWindow = getModelResolution(baseDevice.getOptions().getChannelModel(channel));
                if (targetWindow < 0) {
                    String channelCode = baseDevice.getOptions().getLensModel(channel);
                    if (channelCode != null && channelCode.startsWith("F")) {
                        targetWindow = 180;
                    }
                }
                // A derived positive type is saved with setCrop, and multi-on-single devices also
                // have recording stopped.
                if (targetWindow > 0) {
                    display.setCrop(targetWindow, channel);
                    if (playerView != null && device.isMultiOnSingle()) {
                        playerView.stopRecord();
                    }
                }
            }
            currentWindow = targetWindow;
            singleDisplay = true;
        } else if (device.getChannelCount() == 1) {
            // Single-channel devices derive the type from the device model instead of the
            // per-channel model.
            if (currentWindow < 0) {
                targetWindow = getModelResolution(device.getModel());
                if (targetWindow > 0) {
                    display.setCrop(targetWindow, channel);
                }
                currentWindow = targetWindow;
            }
        }
        // Groups, non-panorama channels and IP/DDNS devices pick an aspect ratio; panorama
        // channels of other devices fall through to mode 0.
        if (device.isGroup() || currentWindow <= 0 || device.isIPDDNSDev()) {
            // Single-channel IP/DDNS panoramas get mode 0, single-display devices get 16:9, others
            // reuse the stored filter mode and opacity or fall back to 16:9 when none is stored.
            if (device.isIPDDNSDev() && currentWindow > 0 && device.getChannelCount() == 1) {
                setSpeed(0);
            } else if (singleDisplay) {
                setSpeed(2);
            } else {
                int mode = device.getDisplay().getDisplaySettings().getFilterMode();
                float opacity = device.getDisplay().getDisplaySettings().getOpacity();
                if (mode > 0) {
                    setSpeed(mode, opacity);
                } else {
                    setSpeed(2);
                }
            }
        } else {
            setSpeed(0);
        }
    }

    // Panorama type from the model name: 0 when nothing matches, -1 when no model is known
    private int getModelResolution(String model) {
        int resolution;
        if (model != null) {
            resolution = 0;
            // Models starting with "PO" keep 0 even though they also start with "P".
            if (!model.startsWith("PO")) {
                if (model.startsWith("P")) {
                    // "720" is checked before the digit rule, so "P720" gives 720 rather than a
                    // type from its digit.
                    if (model.contains("720")) {
                        resolution = 720;
                    } else if (model.length() < 2 || !Character.isDigit(model.charAt(1))) {
                        resolution = 0;
                    } else if (Integer.parseInt(model.substring(1, 2)) % 2 != 0) {
                        resolution = 180;
                    } else {
                        resolution = 360;
                    }
                } else if (model.contains("F5")) {
                    resolution = 360;
                }
            }
        } else {
            resolution = -1;
        }
        // Both 0 and the -1 for a null model fall back to demo device-type flags (360 or 180) or
        // to 180 for panorama devices, otherwise the value is returned unchanged.
        if (resolution <= 0) {
            if (device.isDemo()) {
                int devType = device.getDemoInfo(channel).getDevicetype();
                if (TokenUtils.hasFlagFive(devType)) {
                    resolution = 360;
                } else if (TokenUtils.hasFlagFour(devType)) {
                    resolution = 180;
                }
            } else if (device.isPanoramaDev()) {
                resolution = 180;
            }
        }
        return resolution;
    }

    private void applyDefaultMode() {
        String ratio = PreviewDisplayUtils.getVideoRatio(device);
        int resolvedMode = PreviewDisplayUtils.ratioToMode(ratio);
        // Any ratio mode outside 1 to 3 falls back to 16:9.
        if (resolvedMode <= 0 || resolvedMode > 3) {
            setSpeed(2);
            return;
        }
        int currentMode = device.getDisplay().getDisplaySettings().getFilterMode();
        float opacity = device.getDisplay().getDisplaySettings().getOpacity();
        // A stored mode that matches, or that the device supports, is reused with its stored
        // scale, so a custom ratio survives rebinding.
        if (resolvedMode == currentMode) {
            setSpeed(currentMode, opacity);
        } else if (PreviewDisplayUtils.supportsRatio(device, currentMode)) {
            setSpeed(currentMode, opacity);
        } else {
            setSpeed(resolvedMode);
        }
    }

    private void applyStreamSettings() {
        // Groups, multi-channel IP/DDNS devices and gateways used as NVR get no stream defaults.
        if (!device.isGroup()) {
            if (device.isIPDDNSDev() && device.getChannelCount() > 1) {
                return;
            }
            if (device.isGateway() && ListConstants.ODM_GW_USE_AS_NVR) {
                return;
            }
            DisplaySettings display = device.getDisplay().getDisplaySettings();
            int resolvedMode = display.getSharpness(channel);
            int bitrateMode = display.getBitrate(channel);
            int windowIndex = display.getPanOffset(channel);
            // An unset sharpness on a panorama channel defaults to 1 and is saved.
            if (resolvedMode < 0 && windowIndex > 0) {
                display.setOffset(1, channel);
                resolvedMode = 1;
            }
            // An unset bitrate defaults to 1 for 180 and 0 for 360; other offsets, including 720,
            // leave it unset.
            if (bitrateMode < 0) {
                if (windowIndex == 180) {
                    display.setDimensions(1, channel);
                    bitrateMode = 1;
                } else if (windowIndex == 360) {
                    display.setDimensions(0, channel);
                    bitrateMode = 0;
                }
            }
            // Multi-on-single devices play only non-panorama cameras and stop playback for
            // panorama ones.
            if (device.isMultiOnSingle() && playerView != null) {
                if (windowIndex <= 0) {
                    playerView.startPlayback();
                } else {
                    playerView.stopPlayback();
                }
            }
            // The auto flag is true when no sharpness value was stored or defaulted, that is, when
            // it is still negative.
            if (bitrateMode >= 0) {
                boolean autoBitrate = resolvedMode < 0;
                getView().setChannelState(bitrateMode, autoBitrate);
            }
            if (resolvedMode >= 0) {
                getView().setStreamType(resolvedMode);
            }
        }
    }

    private void resetSingleChannelState() {
        if (device != null) {
            DisplaySettings display = device.getDisplay().getDisplaySettings();
            // Reads offset 0 rather than the selected channel, since only single-channel devices
            // qualify.
            if (device.getChannelCount() == 1 && display.getPanOffset(0) <= 0) {
                getView().updateStatus(true, 0);
            }
        }
    }

    private void requestPreviewAd() {
        // Ads are shown only for source 4, with cloud promotion enabled, and never for gateways,
        // touch NVRs, groups, demos or shared devices.
        if (fromSource != 4 || device == null) {
            return;
        }
        boolean cloudPromotion = JAODMManager.mJAODMManager.getJaPreviewPlayback().isCloudPromotion();
        if (!cloudPromotion) {
            return;
        }
        if (device.isGateway() || device.isTouchNVR() || device.isGroup() || device.isDemo() || device.isFromShare()) {
            return;
        }
        String adType;
        // Devices without an LTE card id get the cloud ad, which also needs cloud support and no
        // cloud id on the channel; devices with a card id get the IoT ad.
        if (TextUtils.isEmpty(device.getLTE().getCardId(true))) {
            adType = "previewAd";
        } else {
            adType = "previewIotAd";
        }
        if ("previewAd".equals(adType) && (!device.getCloud().isSupport() || device.getCameraInfo(channel).getCloud_id() > 0)) {
            return;
        }
        // Devices added by setTitle are skipped.
        List<String> noTipsList = settingStore.getPreviewCloudAdNoTipsList();
        if (noTipsList.contains(device.getUID())) {
            return;
        }
        String language = LanguageUtil.getCurrentLanguage();
        // A cached URL is reused only if it exists and the language has not changed since it was
        // fetched.
        if ("previewAd".equals(adType) && !TextUtils.isEmpty(previewAdImageUrl) && TextUtils.equals(language, cachedLanguage)) {
            showCachedAd(adType, previewAdImageUrl);
            return;
        }
        if ("previewIotAd".equals(adType) && !TextUtils.isEmpty(previewIotAdImageUrl) && TextUtils.equals(language, cachedLanguage)) {
            showCachedAd(adType, previewIotAdImageUrl);
            return;
        }
        // The language is recorded before the request is sent, not when the answer arrives.
        cachedLanguage = language;
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        String capturedType = adType;
        ApiManager.peekInstance().getUserApi().getAdvertisement(null, adType, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer commandId, LoginUserInfo resp, IOException e) {
                // Only command id 1 with a non-empty list counts; the first entry's image URL is
                // used and an empty URL is ignored.
                if (commandId == 1 && resp != null && resp.getList() != null && !resp.getList().isEmpty()) {
                    LoginUserInfo.AdvUrlClass adv = resp.getList().get(0);
                    String url = adv.getImg_loadurl();
                    if (!TextUtils.isEmpty(url)) {
                        // The URL is cached under the type captured when the request was made, so
                        // a later request cannot mix up the two types.
                        if ("previewIotAd".equals(capturedType)) {
                            previewIotAdImageUrl = url;
                        } else if ("previewAd".equals(capturedType)) {
                            previewAdImageUrl = url;
                        }
                        showCachedAd(capturedType, url);
                    }
                }
            }
        });
    }

    private void showCachedAd(String type, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Posted to the main looper so the image load starts on the main thread whatever thread
        // delivered the result.
        new Handler(Looper.getMainLooper()).post(() -> loadAdImage(context, url, type));
    }

    private void loadAdImage(Context context, String url, String type) {
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The image can arrive after the view is detached, so the view is checked again
                // here.
                if (getView() != null) {
                    getView().notifyValue(type, resource);
                }
            }
        });
    }

    @Override
    public void setTitle(String deviceUid) {
        List<String> ignored = settingStore.getPreviewCloudAdNoTipsList();
        // Relies on settingStore from onAttached; the HashSet removes a repeated uid, and the
        // saved order is whatever the set yields.
        ignored.add(deviceUid);
        HashSet<String> uniqueSet = new HashSet<>(ignored);
        List<String> resultList = new ArrayList<>(uniqueSet);
        settingStore.setPreviewCloudAdNoTipsList(resultList);
    }

    private void stopChannelPlayers() {
        // Only NVRs, touch NVRs and groups have their channel players released.
        if (!device.isNVR() && !device.isTouchNVR() && !device.isGroup()) {
            return;
        }
        for (int index = 0; index < device.getChannelCount(); index++) {
            DeviceController channel = device.getDevice().getChannel(index);
            // Channels without a controller or player are skipped; each other player is released
            // with false.
            if (channel != null && channel.getPlayer() != null) {
                channel.getPlayer().release(false);
            }
        }
    }
}
