/*
 * Acts as the presenter for a single device's live preview screen. It loads the device wrapper and
 * instance from a saved bundle, then answers the view's questions about which controls apply:
 * playback switch, cloud desk, zoom bar, split layout and the cellular trial. It pushes matching
 * state back to the view. The device, wrapper and selected channel set by restoreState and
 * selectIndex are shared by almost every method, so restoreState must run first. Results from
 * device option queries, cloud queries and connection events go through mainHandler, which lives
 * from onAttached to onDestroy2; callbacks that arrive after it is cleared are dropped.
 * cancelLoad, getCount and applyOption share the trial fields, so their results depend on call
 * order.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuView;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevicePreviewPresenter2 extends BasePresenter<DeviceMenuView> implements DeviceMenuPresenter, BusManager.BusListener {

    /**
     * Set by restoreState; most methods dereference it without a check and expect restoreState to
     * have found a device.
     */
    private DeviceWrapper deviceWrapper;
    /**
     * The instance behind deviceWrapper, assigned together with it.
     */
    private DeviceInstance device;
    /**
     * Selected channel index, changed by selectIndex; refreshZoomState treats -1 as no channel and
     * does nothing.
     */
    private int channel = 0;

    /**
     * Trial state filled from the cached trial bean by cancelLoad and applyOption; applyOption's
     * result is built from these two flags.
     */
    private boolean iotCardUsable = false;
    private boolean packageUsable = false;
    /**
     * -100 is what getCount returns until trial counts with a positive total have been read.
     */
    private int remainingTrialCount = -100;
    /**
     * Posts device-thread callbacks onto the main thread; null before onAttached and after
     * onDestroy2, which makes those callbacks skip their work.
     */
    private Handler mainHandler;

    /**
     * Registers for bus events under getBusTag and creates the main-thread handler that every
     * asynchronous callback below relies on.
     */
    @Override
    protected void onAttached() {
        BusManager.register(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Flips the playback switch to the opposite of its current value. canShowPlaybackOption
     * guarantees the cached Boolean is non-null, so the negation cannot fail on unboxing. Opening
     * passes a delay of 600, closing passes 0. The outcome goes to onPlaybackSwitched, which shows
     * the new state on success and reverts to the old one on failure.
     */
    @Override
    public void clearSelection() {
        if (canShowPlaybackOption()) {
            boolean openState = (!device.getOptions().getPlaybackSwitch());
            int delay = openState ? 600 : 0;
            DeviceOptionEditor builder = device.getOptions().newEditor();
            builder.prepare();
            builder.withChannel();
            builder.usePlaybackSwitch();
            builder.setForce(true);
            builder.setPlaybackSwitch(openState, delay);
            builder.setCallback((device, key, code, msg) -> {
                onPlaybackSwitched(openState, device, key, code, msg);
            });
            builder.commit();
        }
    }

    @Override
    public boolean isSelected() {
        return deviceWrapper.isCloseupDevice();
    }

    /**
     * The only one of these view queries that tolerates a missing wrapper, returning false.
     */
    @Override
    public boolean isActive() {
        return deviceWrapper != null && !deviceWrapper.isLvDevice();
    }

    /**
     * Shares every condition with isOnline except the last: here the cloud channel must be open,
     * there it must be closed. The two are never true together, and both are false when any shared
     * condition fails, such as a multi-channel, battery or LTE device.
     */
    @Override
    public boolean canSwitch() {
        return deviceWrapper.getChannelCount() <= 1 && isCloudSupported() && !deviceWrapper.getLTE().isSupport() && !deviceWrapper.isBatteryDev() && !deviceWrapper.isBinocularDevice() && deviceWrapper.getCloud().isCloudChannelOpen(channel);
    }

    /**
     * Cloud is offered only on a non-group device that supports cloud and is not shared with this
     * account.
     */
    public boolean isCloudSupported() {
        return !deviceWrapper.isGroup() && deviceWrapper.getCloud().isSupport() && !deviceWrapper.isFromShare();
    }

    @Override
    public boolean isOnline() {
        return deviceWrapper.getChannelCount() <= 1 && isCloudSupported() && !deviceWrapper.getLTE().isSupport() && !deviceWrapper.isBatteryDev() && !deviceWrapper.isBinocularDevice() && !deviceWrapper.getCloud().isCloudChannelOpen(channel);
    }

    @Override
    public boolean isMuted() {
        return !deviceWrapper.isOneNetDevice();
    }

    @Override
    public boolean isVisible() {
        return deviceWrapper.isFromShare();
    }

    /**
     * True only for exactly one channel; zero channels also gives false.
     */
    @Override
    public boolean isEditable() {
        return deviceWrapper.getChannelCount() == 1;
    }

    @Override
    public boolean hasDevices() {
        return deviceWrapper.isMonopolyDevice();
    }

    /**
     * Only single, battery and standalone devices read the work mode; all others leave the display
     * as it is.
     */
    @Override
    public void refreshWorkMode() {
        if (deviceWrapper.isSingleDev() || deviceWrapper.isBatteryDev() || deviceWrapper.isStandaloneDevMaybe()) {
            Integer workMode = deviceWrapper.getDevice().getOptions().getWorkMode();
            // Work mode 3, none told (null) and any value other than 1 or 2 leave the view
            // unchanged. Only 2 (alternate) and 1 (default) switch the display.
            if (workMode != null && workMode != 3) {
                if (workMode == 2) {
                    getView().showAlternateMode();
                } else if (workMode == 1) {
                    getView().showDefaultMode();
                }
            }
        }
    }

    /**
     * When no cloud services are cached, update is true, so a successful query that finds the
     * service open goes straight to setShowAll(true) and the cloud store. When services exist, the
     * view only shows the "opened" message.
     */
    @Override
    public void checkCloudService() {
        queryCloudStatus(!hasCloudServices());
    }

    /**
     * Maps the selected channel onto the wrapper that owns it (a member device for groups) by
     * finding the channel controller's index in that device. It returns that channel's PTZ zoom,
     * or 0 when the channel has no PTZ controller.
     */
    @Override
    public float getScale() {
        BaseDevWrapper channelWrapper = getChannelWrapper(channel);
        DeviceController source = device.getChannel(channel);
        int index = channelWrapper.getDevice().indexOfChannel(source);
        PtzController c = channelWrapper.getDevice().getChannel(index).getPtzController();
        if (null != c) {
            return c.getZoom();
        }
        return 0f;
    }

    /**
     * Always lists the single view (value 1) and the multi view (value 0). Lightbox (value 3) is
     * added only when isOnline holds, for example a single-channel cloud device whose cloud
     * channel is closed, which yields three items.
     */
    @Override
    public List<MultiItemData> getItems() {
        List<MultiItemData> deviceList = new ArrayList<>();
        MultiItemData single = new MultiItemData();
        single.setValue(1);
        single.setTitle(getContext().getString(ResourceIds.widget_preview_device_list_single));
        deviceList.add(single);
        MultiItemData full = new MultiItemData();
        full.setValue(0);
        full.setTitle(getContext().getString(ResourceIds.widget_preview_device_list_moreview));
        deviceList.add(full);
        if (isOnline()) {
            MultiItemData lightBox = new MultiItemData();
            lightBox.setValue(3);
            lightBox.setTitle(getContext().getString(ResourceIds.app_device_lightbox));
            lightBox.setUnselectedImgResId(R.mipmap.ic_lightbox);
            lightBox.setSelectedImgResId(R.mipmap.ic_lightbox);
            deviceList.add(lightBox);
        }
        return deviceList;
    }

    /**
     * Looks the uid up among plain devices first, then among groups. If both lookups miss, the
     * fields keep their earlier values, which are null on a first call.
     */
    @Override
    public void restoreState(@NonNull Bundle def) {
        String deviceId = def.getString("uid_key");
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(deviceId);
        if (deviceWrapper == null) {
            deviceWrapper = DeviceGroupManager.getInstance().getWrapper(deviceId);
        }
        if (deviceWrapper != null) {
            device = deviceWrapper.getDevice();
        }
    }

    /**
     * Stores the channel before refreshing, because refreshChannelView's callees read the field
     * while the refresh uses the argument.
     */
    @Override
    public void selectIndex(int preferenceIndex) {
        this.channel = preferenceIndex;
        refreshChannelView(preferenceIndex);
    }

    /**
     * The playback entry appears for non-demo devices the user owns, or for shared devices whose
     * share carries flag 2.
     */
    @Override
    public void initView() {
        if (!deviceWrapper.isDemo() && (!deviceWrapper.isFromShare() || deviceWrapper.getShare().containsFlags(2))) {
            getView().showPlaybackEntry();
        }
        // Cloud-desk visibility is decided only for standalone, group, NVR, touch NVR, gateway or
        // recording devices; other devices skip straight to the switch and zoom checks.
        DisplaySettings display = deviceWrapper.getDisplay().getDisplaySettings();
        if (deviceWrapper.isStandaloneDevMaybe() || deviceWrapper.isGroup() || deviceWrapper.isTouchNVR() || deviceWrapper.isNVR() || display.isRecording() || deviceWrapper.isGateway()) {
            if (deviceWrapper.isStandaloneDevMaybe()) {
                // Standalone devices always read the pan offset of channel 0, not of the selected
                // channel.
                int count = display.getPanOffset(0);
                if (count <= 0) {
                    if (canUseCloudDesk()) {
                        getView().clearDeviceList();
                    }
                }
            } else {
                // When per-channel cloud flags exist, a disabled channel hides the desk outright.
                // Otherwise the list is cleared only if canUseCloudDesk allows it.
                if (device.getOptions().hasChannelCloudFlags()) {
                    if (device.getOptions().isChannelCloudEnabled(channel)) {
                        if (canUseCloudDesk()) {
                            getView().clearDeviceList();
                        }
                    } else {
                        getView().hideCloudDesk();
                    }
                } else if (canUseCloudDesk()) {
                    getView().clearDeviceList();
                }
            }
            // LV devices, and single-channel DDNS devices without a serial id, hide the cloud desk
            // unless recording is on. This runs after the branches above and can undo a
            // clearDeviceList they made.
            if (deviceWrapper.isLvDevice() || (deviceWrapper.isIPDDNSDev() && deviceWrapper.getChannelCount() == 1 && TextUtils.isEmpty(deviceWrapper.getInfo().getSerial_id()))) {
                if (!display.isRecording()) {
                    getView().hideCloudDesk();
                }
            }
        }
        // An explicit cloud-desk switch value is honoured only for non-group devices.
        if (device.getOptions().hasCloudDeskSwitch() && !deviceWrapper.isGroup()) {
            checkDeviceStatus();
            onDeviceUpdated(device);
        }
        if (canShowPlaybackOption()) {
            Boolean playbackOpen = device.getOptions().getPlaybackSwitch();
            if (playbackOpen != null) {
                getView().setEditable(playbackOpen);
            } else {
                getView().showEditableUnknown();
            }
        }
        // Runs last so the zoom bar reflects the channel chosen before initView.
        refreshZoomState();
    }

    /**
     * Asks the device for a fresh playback-switch value on the current channel. onAudioChanged
     * then re-reads the cached value on the main thread and updates the view.
     */
    @Override
    public void resumeView() {
        if (canShowPlaybackOption()) {
            device.getOptions().newGetBuilder().prepare().forCurrentChannel().setCallback((device, key, code, msg) -> {
                onAudioChanged(device, key, code, msg);
            }).queryPlaybackSwitch().commit();
        }
    }

    private void onDeviceUpdated(DeviceInstance lastDevice) {
    }

    /**
     * Only an explicit false hides the desk; true and unknown (null) leave it alone.
     */
    private void checkDeviceStatus() {
        Boolean opened = device.getOptions().getCloudDeskSwitch();
        if (null != opened) {
            if (!opened) {
                getView().hideCloudDesk();
            }
        }
    }

    /**
     * Blocks the cloud desk in just one case: the ODM config hides it for shared devices and this
     * device is shared without share flag 8. An owned device, or a share carrying flag 8, always
     * passes.
     */
    private boolean canUseCloudDesk() {
        return !JAODMManager.mJAODMManager.getJaPreviewPlayback().isShareDeviceHideCloudDesk() || !deviceWrapper.isFromShare() || deviceWrapper.getShare().containsFlags(8);
    }

    /**
     * Trial use is allowed only if the ODM config enables it. The device must also either report
     * no SIM or a GSM one, and must not have an empty SIM info when options exist.
     */
    private boolean isLteTrialAvailable() {
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }

        final boolean debugging = false;
        String simType = "";
        DeviceOptions options = device.getOptions();
        // A non-null SIM flag means the device reported SIM state; only then are the live SIM and
        // network types trusted.
        boolean simExist = options != null && options.hasSimCard() != null;
        boolean isGsm = false;
        if (simExist) {
            simExist = options.hasSimCard() != null && options.hasSimCard();
            isGsm = simExist && "Gsm".equals(options.getSimType());
            // Caches the reported SIM type in display settings, so a later call without live SIM
            // data can still judge by it.
            if (!TextUtils.isEmpty(options.getSimType())) {
                deviceWrapper.getDisplay().getDisplaySettings().setSource(options.getSimType());
            }
            isGsm = isGsm || (simExist && "Gsm".equals(options.getNetworkType(debugging)));
        } else {
            // Without live SIM data, falls back to the value cached in display settings; an empty
            // value counts as no SIM.
            simType = deviceWrapper.getDisplay().getDisplaySettings().getCodec();
            simExist = !TextUtils.isEmpty(simType);
            isGsm = "Gsm".equals(simType);
        }
        // Example: a SIM reported present with type "Gsm" and non-empty SIM info returns true. A
        // present SIM of another type whose network type is not "Gsm" returns false.
        return (options == null || !TextUtils.isEmpty(options.getSimInfo())) && (!simExist || isGsm);
    }

    /**
     * Single-channel devices only, with a known switch value and switch type 1; any null yields
     * false before unboxing.
     */
    private boolean canShowPlaybackOption() {
        return deviceWrapper != null && deviceWrapper.getChannelCount() == 1 && device.getOptions().getPlaybackSwitch() != null && device.getOptions().getPlaybackSwitchType() != null && device.getOptions().getPlaybackSwitchType() == 1;
    }

    /**
     * Remaining package uses when LTE is supported, else -1; cancelLoad shows its tip only for
     * positive values.
     */
    private int getLteChannel() {
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        return lte.isSupport() ? lte.getPackageRemainingTimes() : -1;
    }

    /**
     * Bus events posted under this tag reach onBusEvent.
     */
    @Override
    public String getBusTag() {
        return "ptz_support_change";
    }

    /**
     * Lets registerOptionCallback run its query only once per presenter. This also stops
     * refreshZoomState and onOptionResult from calling each other endlessly while the zoom level
     * stays unknown.
     */
    int ptzAttempts = 0;

    /**
     * Bails out with a toast when the device is marked unavailable. Otherwise it shows loading and
     * queries cloud status; the result is handled on the main thread.
     */
    private void queryCloudStatus(boolean update) {
        if (ResourceIds.connect_state_unavailable == deviceWrapper.getConnectDescription()) {
            getView().showToastResShort(ResourceIds.connect_unavailable_tip);
            return;
        }
        getView().showLoading();
        deviceWrapper.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(Integer status, Object earliest, IOException e) {
                if (null == mainHandler) {
                    return;
                }

                mainHandler.post(() -> {
                    getView().hideLoading();
                    // Connection state is checked again because it may have changed while the
                    // query was running.
                    if (ResourceIds.connect_state_unavailable == deviceWrapper.getConnectDescription()) {
                        getView().showToastResShort(ResourceIds.connect_unavailable_tip);
                        return;
                    }
                    if (status == 1) {
                        // On status 1 the second value is unboxed as a Boolean telling whether the
                        // service is open.
                        boolean isOpen = (boolean) earliest;
                        if (isOpen) {
                            if (update) {
                                setShowAll(true);
                            } else {
                                getView().showCloudServiceOpened();
                            }
                        } else {
                            getView().showToastResShort(ResourceIds.cloud_service_closed_tip);
                        }
                    } else {
                        // Any status other than 1 is treated as a failed query.
                        getView().showToastResShort(ResourceIds.cloud_query_failed_tip);
                    }
                });
            }
        });
    }

    /**
     * Uses the pan offset of the given channel as a device count. Demo devices with a count of 0
     * or less stop here without changing the mode. Example: a non-demo, non-group camera with
     * offset 3 that is not a gateway ends in single-channel mode.
     */
    private void refreshChannelView(int channel) {
        if (getView() == null) return;
        int deviceCount = deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel);
        if (deviceWrapper.isDemo()) {
            if (deviceCount <= 0) return;
        } else if (isLoading()) {
            getView().showLoadingState();
        } else {
            getView().hideLoadingState();
        }
        if (!deviceWrapper.isGateway() && !deviceWrapper.isTouchNVR()) {
            // Panorama devices always get single-channel mode outside gateways. Groups, or a count
            // of 0 or less, get multi-channel mode, which also refreshes the device list and zoom
            // when there is more than one channel.
            if (!deviceWrapper.isPanoramaDev() && (deviceWrapper.isGroup() || deviceCount <= 0)) {
                if (deviceWrapper.getChannelCount() > 1) {
                    getView().refreshDevices();
                    getView().showMultiChannelMode();
                    refreshZoomState();
                } else {
                    getView().showMultiChannelMode();
                }
            } else {
                getView().showSingleChannelMode();
            }
        } else {
            // Gateways and touch NVRs always use gateway plus multi-channel mode. Only gateways
            // may clear the list, and a channel whose cloud flag is off hides the desk.
            getView().showGatewayMode();
            getView().showMultiChannelMode();
            getView().refreshDevices();
            if (deviceWrapper.isGateway() && canUseCloudDesk()) {
                getView().clearDeviceList();
            }
            if (device.getOptions().hasChannelCloudFlags() && !device.getOptions().isChannelCloudEnabled(this.channel)) {
                getView().hideCloudDesk();
            }
            refreshZoomState();
        }
    }

    /**
     * Full screen starts in single-screen mode; single-channel demos switch it back off.
     */
    @Override
    public void onPlayerReady(PlayerController controller, boolean firstTime, boolean fullScreen) {
        if (fullScreen) {
            controller.setSingleScreen(true);
        }
        // The split count stays 0 for single-channel and multi-on-single devices. Multi-channel
        // devices take the stored colour-mode value, with negatives raised to 1; a stored -1
        // therefore gives 1.
        int splitNumber = 0;
        if (deviceWrapper.isDemo()) {
            if (deviceWrapper.getChannelCount() > 1) {
                splitNumber = deviceWrapper.getDisplay().getDisplaySettings().getColorMode();
                if (splitNumber < 0) {
                    splitNumber = 1;
                }
            } else {
                if (fullScreen) {
                    controller.setSingleScreen(false);
                }
            }
        } else if (deviceWrapper.isMultiOnSingle()) {
            if (fullScreen) {
                controller.setSingleScreen(true);
            }
        } else if (deviceWrapper.getChannelCount() > 1) {
            splitNumber = deviceWrapper.getDisplay().getDisplaySettings().getColorMode();
            if (splitNumber < 0) {
                splitNumber = 1;
            }
        }
        // Marks the player prepared on every call, but selects the split only on the first one.
        controller.setPrepared(true);
        if (firstTime) {
            getView().selectSplitCount(splitNumber);
        }
    }

    /**
     * On a bus event with the view attached, recording devices may clear the list and others hide
     * the cloud desk. It always returns null.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        if (getView() != null) {
            if (deviceWrapper.getDisplay().getDisplaySettings().isRecording()) {
                if (canUseCloudDesk()) {
                    getView().clearDeviceList();
                }
            } else {
                getView().hideCloudDesk();
            }
        }
        return null;
    }

    /**
     * Uses the same channel mapping as getScale. Applies the zoom, with the channel-zoom flag read
     * as false when unknown, and stores the scale at the mapped index. Nothing happens when the
     * channel has no PTZ controller.
     */
    @Override
    public void setScale(float scale) {
        DeviceWrapper channelWrapper = getChannelWrapper(channel);
        DeviceController source = device.getChannel(channel);
        int index = channelWrapper.getDevice().indexOfChannel(source);
        PtzController c = channelWrapper.getDevice().getChannel(index).getPtzController();
        if (null != c) {
            c.setZoom(scale, channelWrapper.getDevice().getOptions().isChannelZoomSupported(channel) != null && channelWrapper.getDevice().getOptions().isChannelZoomSupported(channel));
            channelWrapper.getDisplay().getDisplaySettings().setVolumeGain(scale, index);
        }
    }

    /**
     * For groups, each channel's owning wrapper is kept as user data on its instance and cast back
     * here. Other devices own all their channels.
     */
    private DeviceWrapper getChannelWrapper(int channel) {
        if (deviceWrapper.isGroup()) {
            return (DeviceWrapper) device.getChannel(channel).getInstance().getUserData();
        } else {
            return deviceWrapper;
        }
    }

    /**
     * The post-increment means only the first call issues the query. It asks for uncached options
     * with a 3000 timeout and hands the result to onOptionResult.
     */
    private void registerOptionCallback(DeviceOptions deviceOptions) {
        if (ptzAttempts++ > 0) {
            return;
        }

        deviceOptions.newGetBuilder()
                .prepare()
                .forCurrentChannel()
                .setTimeout(3000)
                .setUseCache(false).setCallback((device, success, key, msg) -> {
            onOptionResult(device, success, key, msg);
        })
                .commit();
    }

    /**
     * Key 0 is success. When the refreshed options support zoom and now report a level,
     * refreshZoomState is posted to the main thread; otherwise nothing more happens.
     */
    private void onOptionResult(DeviceInstance device, int key, int code, int msg) {
        if (key == 0) {
            DeviceOptions deviceOptions = device.getOptions(channel);
            boolean support = deviceOptions.isZoomSupported() || (null != deviceOptions.isChannelZoomSupported(channel) && deviceOptions.isChannelZoomSupported(channel));
            if (support) {
                Integer result = deviceOptions.getZoomLevel(false);
                if (null != result && mainHandler != null) {
                    mainHandler.post(this::refreshZoomState);
                }
            }
        }
    }

    /**
     * Resolves the selected channel's controller the same way getScale does, and gives up if the
     * controller or its options are missing.
     */
    private void refreshZoomState() {
        if (channel == -1) return;
        DeviceWrapper wrapper = getChannelWrapper(channel);
        int index = wrapper.getDevice().indexOfChannel(this.device.getChannel(channel));
        DeviceController device = wrapper.getDevice().getChannel(index);
        if (device == null) return;
        DeviceOptions deviceOptions = device.getOptions();
        if (deviceOptions == null) return;
        boolean canUseCloudDesk = canUseCloudDesk();
        if (deviceOptions.isZoomSupported() || (null != deviceOptions.isChannelZoomSupported(index) && deviceOptions.isChannelZoomSupported(index))) {
            Integer result = deviceOptions.getZoomLevel(false);
            // Level unknown: a cached count of 10 or more shows the bar right away, using the
            // cached gain floored at 1.0. Otherwise the level is fetched once and the bar is left
            // as it was.
            if (result == null) {
                int cameraCount = wrapper.getDisplay().getDisplaySettings().getContrastLevel(index);
                if (cameraCount >= 10) {
                    float scale = wrapper.getDisplay().getDisplaySettings().getGain(index);
                    getView().showZoomBar(getSplitModeForCount(cameraCount), Math.max(scale, 1.0f), canUseCloudDesk);
                    PtzController c = device.getPtzController();
                    if (c != null) {
                        c.setBaseScale(scale);
                    }
                } else {
                    registerOptionCallback(deviceOptions);
                    return;
                }
            } else {
                // Level known: the base scale is reset to 0 and the bar is shown at the live zoom.
                // Both level and zoom are stored per channel index for later cached use.
                PtzController controller = device.getPtzController();
                if (controller == null) return;
                controller.setBaseScale(0);
                float scale = controller.getZoom();
                getView().showZoomBar(getSplitModeForCount(result), scale, canUseCloudDesk);
                wrapper.getDisplay().getDisplaySettings().setDigitalZoomMax(result, index);
                wrapper.getDisplay().getDisplaySettings().setVolumeGain(scale, index);
            }
        } else {
            // Without zoom support, the bar shows only when the cached count is at least 10 and
            // the cached gain is at least 1.0.
            int cameraCount = wrapper.getDisplay().getDisplaySettings().getContrastLevel(index);
            if (cameraCount >= 10) {
                float scale = wrapper.getDisplay().getDisplaySettings().getGain(index);
                if (scale >= 1.0f) {
                    getView().showZoomBar(getSplitModeForCount(cameraCount), scale, canUseCloudDesk);
                } else {
                    getView().hideZoomBar();
                }
            } else {
                getView().hideZoomBar();
            }
        }
    }

    /**
     * Thresholds are exclusive: 30 gives 4, 20 gives 3, 12 gives 2, and 10 gives 1.
     */
    private int getSplitModeForCount(int count) {
        if (count > 25)
            return 4;
        else if (count > 18)
            return 3;
        else if (count > 10)
            return 2;
        else
            return 1;
    }

    /**
     * Walks the function ids from last to first, keyed by index. An id above the channel count is
     * skipped when the id before it is also at least the count. If the ids were 1, 4, 9, 16 with 4
     * channels, indices 3 and 2 are skipped and 1 and 0 kept.
     */
    @Override
    public void reconnect() {
        Map<Integer, Integer> lightingControlStatus = new ArrayMap<>();
        for (int i = DisplayConfig.functionIds.length - 1; i >= 0; i--) {
            if (DisplayConfig.functionIds[i] > deviceWrapper.getChannelCount()) {
                if (i - 1 >= 0 && DisplayConfig.functionIds[i - 1] >= deviceWrapper.getChannelCount()) {
                    continue;
                }
            }
            lightingControlStatus.put(i, DisplayConfig.functionIds[i]);
        }
        getView().updateDeviceStatus(lightingControlStatus);
    }

    @Override
    public boolean isLoading() {
        // Loading applies only to real, non-group devices with at most one channel whose options
        // enable it.
        return !deviceWrapper.isGroup() && !deviceWrapper.isDemo() && deviceWrapper.getChannelCount() <= 1 && device.getOptions().isLoadingEnabled();
    }

    @Override
    public boolean isEmpty() {
        // True for multi-channel devices not shown as a single view.
        return deviceWrapper.getChannelCount() > 1 && !deviceWrapper.isMultiOnSingle();
    }

    @Override
    public void seekTo(int seekTime) {
        deviceWrapper.getDisplay().getDisplaySettings().setRotation(seekTime);
    }

    /**
     * Routes to the cloud store with the uid, the selected channel, entry code 14 and the
     * live-preview referrer tag.
     */
    private void openCloudStore() {
        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("from", 14);
        request.with("uid_key", deviceWrapper.getUID());
        request.with("channel", channel);
        request.with(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY.referTag);
        request.go(getContext());
    }

    /**
     * Routes to cloud rebind with only the uid.
     */
    private void openCloudRebind() {
        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
        request.with("uid_key", deviceWrapper.getUID());
        request.go(getContext());
    }

    /**
     * Starts a service-list request with no callback, then reads the list the cloud provider
     * holds. A null or empty list counts as no services.
     */
    private boolean hasCloudServices() {
        deviceWrapper.getCloud().requestCloudServiceList(null);
        List<CloudServiceInfo> info = deviceWrapper.getCloud().getCloudServices();
        return (info != null && !info.isEmpty());
    }

    /**
     * Drops the result when the view or handler is gone; otherwise view work happens on the main
     * thread.
     */
    private void onAudioChanged(DeviceInstance device, int key, int code, int msg) {
        if (getView() != null && mainHandler != null) {
            mainHandler.post(() -> updateAudioState(key));
        }
    }

    /**
     * On success (key 0), re-reads the cached switch; an unknown value leaves the view as it was.
     */
    private void updateAudioState(int key) {
        if (getView() == null) return;
        if (key == 0) {
            Boolean playbackOpen = device.getOptions().getPlaybackSwitch();
            if (playbackOpen != null) {
                getView().setEditable(playbackOpen);
            }
        }
    }

    private void onPlaybackSwitched(boolean openState, DeviceInstance device, int key, int code, int msg) {
        if (getView() != null && mainHandler != null) {
            mainHandler.post(() -> {
                applyAudioState(key, openState);
            });
        }
    }

    /**
     * Success shows the requested state; any other key shows the opposite, meaning the previous
     * state.
     */
    private void applyAudioState(int key, boolean openState) {
        if (getView() == null) return;
        if (key == 0) {
            getView().setEditable(openState);
        } else {
            getView().setEditable(!openState);
        }
    }

    /**
     * With the channel already connected, opens the cloud store (true) or rebind (false) at once.
     * Otherwise it shows loading, listens for connection events and connects unless a connection
     * is already under way.
     */
    @Override
    public void setShowAll(boolean canShowAll) {
        if (device.isChannelConnected(channel)) {
            if (canShowAll) {
                openCloudStore();
            } else {
                openCloudRebind();
            }
        } else {
            getView().showLoading();
            DispatchAdapter adapter = new DispatchAdapter() {
                @Override
                public void onControl(DeviceInstance dev, int key, int code) {
                    super.onControl(dev, key, code);
                    if (mainHandler == null) return;
                    // Key 6 is handled as connected, and keys 2, 9, 11 and 12 as failures. Both
                    // outcomes hide loading and remove the listener, so a later connection cannot
                    // reopen the page. Other keys keep the listener waiting.
                    switch (key) {
                        case 6:
                            getView().hideLoading();
                            device.unregisterListener(this);
                            if (canShowAll) {
                                openCloudStore();
                            } else {
                                openCloudRebind();
                            }
                            break;
                        case 2:
                        case 9:
                        case 11:
                        case 12:
                            getView().hideLoading();
                            if (canShowAll) {
                                getView().showToastResShort(ResourceIds.cloud_store_open_failed_tip);
                            } else {
                                getView().showToastResShort(ResourceIds.cloud_rebind_open_failed_tip);
                            }
                            device.unregisterListener(this);
                            break;
                    }
                }

                @Override
                public int getEventMask() {
                    // Event mask 1 selects which events reach onControl.
                    return 1;
                }
            };
            device.registerListener(adapter);
            if (!device.isChannelConnecting(channel)) {
                device.connect(channel);
            }
        }
    }

    /**
     * Uses the IoT card counts when the card has a positive total, else the package counts. Trials
     * are handled only for non-group LTE devices that pass isLteTrialAvailable.
     */
    @Override
    public void cancelLoad() {
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        if (!deviceWrapper.isGroup() && lte.isSupport()) {
            if (!isLteTrialAvailable()) {
                return;
            }
            IOTOnTrialTipsTool.OnTrialCacheBean cachedBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
            long expireTime = cachedBean.getStopTime();
            long startTime = cachedBean.getStartTime();
            int canUseCnt = 0, totalCnt = 0;
            if (cachedBean.getIotCardTotalTimes() > 0) {
                canUseCnt = cachedBean.getIotCardCanUseCnt();
            } else {
                canUseCnt = cachedBean.getPackageCanUseCnt();
            }
            if (cachedBean.getIotCardTotalTimes() > 0) {
                totalCnt = cachedBean.getIotCardTotalTimes();
            } else {
                totalCnt = cachedBean.getPackageTotalTimes();
            }
            // True when the package list has not changed since the trial began.
            boolean lteCardPackageOut = !lte.isPackageListChangedAfterTrial();
            if (totalCnt > 0) {
                iotCardUsable = canUseCnt > 0;
                // Subtracts the use about to be taken. Example: 3 usable of 5 sets iotCardUsable
                // to true and remainingTrialCount to 2.
                remainingTrialCount = canUseCnt - 1;
                if (lteCardPackageOut && canUseCnt > 0 && getLteChannel() > 0) {
                    getView().showLteTip(deviceWrapper, ContactPlaybackContract.MODE_NORMAL, getContext().getString(ResourceIds.lte_trial_remaining_tip, getLteChannel() + ""));
                }
                // A usable count with the flag already set does nothing. Otherwise the flag is set
                // and one trial is consumed, passing true when the package type is -1.
                if (canUseCnt > 0 && IOTOnTrialTipsTool.getInstance().getPackageFlag("preview_with_playback", false)) {
                } else {
                    IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", true);
                    lte.consumeTrialOnce(lte.getPackageType() == -1);
                }
            } else if (lteCardPackageOut && expireTime > 0 && startTime > 0) {
                // Stop time is in seconds and is scaled to milliseconds before comparing with the
                // clock; packageUsable is true only before expiry.
                packageUsable = System.currentTimeMillis() >= expireTime * 1000L ? false : true;
            }
        }
    }

    /**
     * Recomputes the remaining count from the cache without subtracting a use. Non-LTE devices or
     * a zero total return the last stored value, initially -100.
     */
    @Override
    public int getCount() {
        if (deviceWrapper.getLTE().isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean cachedBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
            int canUseCnt = 0, totalCnt = 0;
            if (cachedBean.getIotCardTotalTimes() > 0) {
                canUseCnt = cachedBean.getIotCardCanUseCnt();
            } else {
                canUseCnt = cachedBean.getPackageCanUseCnt();
            }
            if (cachedBean.getIotCardTotalTimes() > 0) {
                totalCnt = cachedBean.getIotCardTotalTimes();
            } else {
                totalCnt = cachedBean.getPackageTotalTimes();
            }
            if (totalCnt > 0) {
                remainingTrialCount = canUseCnt;
            }
        }
        return remainingTrialCount;
    }

    /**
     * Re-queries the playback switch only when resuming while playing.
     */
    @Override
    public void setFlags(boolean onResume, boolean isPlaying) {
        if (onResume && isPlaying) {
            resumeView();
        }
    }

    /**
     * 检查 4G 试用次数或套餐期限是否可用
     *
     * @param isPlayback 是否是打开回放
     */
    @Override
    public boolean applyOption(boolean isPlayback) {
        // Returns false for non-LTE devices, devices failing isLteTrialAvailable, and devices
        // whose package list changed after the trial.
        final DeviceInfoProvider lte = deviceWrapper.getLTE();
        if (!lte.isSupport()) {
            return false;
        }

        if (!isLteTrialAvailable()) {
            return false;
        }

        // 套餐欠费
        if (lte.isPackageListChangedAfterTrial()) {
            return false;
        }

        IOTOnTrialTipsTool.OnTrialCacheBean cachedBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
        long expireTime = cachedBean.getStopTime();
        long startTime = cachedBean.getStartTime();

        int canUseCnt = 0, totalCnt = 0;
        if (cachedBean.getIotCardTotalTimes() > 0) {
            canUseCnt = cachedBean.getIotCardCanUseCnt();
        } else {
            canUseCnt = cachedBean.getPackageCanUseCnt();
        }

        if (cachedBean.getIotCardTotalTimes() > 0) {
            totalCnt = cachedBean.getIotCardTotalTimes();
        } else {
            totalCnt = cachedBean.getPackageTotalTimes();
        }

        // When neither branch applies, both flags keep the values from earlier calls.
        if (totalCnt > 0) {
            iotCardUsable = canUseCnt > 0;
            remainingTrialCount = canUseCnt;
        } else if (expireTime > 0 && startTime > 0) {
            packageUsable = System.currentTimeMillis() < expireTime * 1000L;
        }
        // Playback accepts either a valid package period or remaining card uses; other uses need
        // remaining card uses.
        return isPlayback ? (packageUsable || iotCardUsable) : iotCardUsable;
    }

    @Override
    public void destroyView() {
        // Hands the selected channel back to the view on teardown.
        getView().setCount(channel);
    }

    /**
     * Unregisters from the bus and drops pending posts. Nulling the handler makes later device
     * callbacks see null and skip their view work.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        BusManager.unregister(this);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }
}
