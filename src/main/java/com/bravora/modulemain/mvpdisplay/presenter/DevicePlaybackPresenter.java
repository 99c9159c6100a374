/*
 * Restores a device or device group by uid from a saved Bundle, then reacts to channel selection
 * by driving the view: channel list, display-mode functions, loading or cleared ads, and a cloud
 * status label. Most methods resolve the per-channel DeviceWrapper with getWrapper(channel) and
 * convert the opened device's channel into that wrapper's own channel index with indexOfChannel.
 * loadMore and deleteItems both call disableCloud and, on a true result, make sure the channel is
 * connected before routing to the rebind or cloud store screen. Per-channel flags are kept in a
 * lazily created "setting" PreferenceStore. restoreState must run first, since nearly every method
 * reads deviceWrapper or deviceBase.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.utils.CloudStatusUtils;
import com.bravora.modulemain.utils.PreviewDisplayUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

public class DevicePlaybackPresenter extends BasePresenter<DeviceListView> implements DeviceListPresenter {

    /**
     * Only setItemChecked assigns this, so until setTab or setItemChecked runs, every lookup that
     * uses it passes -1.
     */
    protected int channel = -1;
    /**
     * The wrapper opened by uid, which may be a group; for groups, getWrapper returns a different
     * wrapper per channel.
     */
    protected DeviceWrapper deviceWrapper;
    /**
     * Channels of the opened device; getChannel(channel) on it is used both to find a group's
     * per-channel wrapper and as the base passed to indexOfChannel.
     */
    private DeviceInstance deviceBase;

    private PreferenceStore settingStore;

    /**
     * Read once by resolveCloudMode, which overrides the mode with it and then resets it to 0, so
     * it applies to the first label update only.
     */
    private int eventType;
    private int fromType;

    @Override
    public void restoreState(@NonNull Bundle state) {
        String uid = state.getString("uid_key");
        fromType = state.getInt("from");
        eventType = state.getInt("event_type", 0);
        // Single devices are searched first; the group registry is the fallback.
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper == null) {
            deviceWrapper = DeviceGroupManager.getInstance().getWrapper(uid);
        }
        // deviceBase is set only when one of the two lookups found a wrapper.
        if (deviceWrapper != null) {
            deviceBase = deviceWrapper.getDevice();
        }
    }

    @Override
    protected void onAttached() {

    }

    @Override
    public void detachView() {
        getView().setThemeColor(1, PreviewDisplayUtils.getTimingRecordColor());
        getView().setThemeColor(2, PreviewDisplayUtils.getMoveRecordColor());
        if (deviceWrapper.isOneNetDevice()) {
            getView().stopTimer();
        }
        // A display-settings height of 1 also resets the zoom scale to 1.0 on detach.
        if (deviceWrapper.getDisplay().getDisplaySettings().getHeight() == 1) {
            getView().setZoomScale(1.0F);
        }
    }


    @Override
    public void setTab(int value) {
        // Tab selection takes the same path as a checked item, with fromState false so the cloud
        // label is refreshed.
        setItemChecked(value, false);
    }

    @Override
    public void setItemChecked(int value, boolean fromState) {
        channel = value;
        refreshChannel(value, fromState);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isDirty() {
        // True only when cloud is supported and remaining days are negative; for example, -1 gives
        // true, while 0 gives false.
        DeviceWrapper wrapper = getWrapper(channel);
        return wrapper.getCloud().isSupport()
                && wrapper.getCloud().getCloudRemainDays(channel) < 0;
    }


    @Override
    public void clearCache() {

    }

    @Override
    public void loadMore() {
        getView().showLoading();

        DeviceWrapper deviceGroup = getWrapper(channel);
        // Result codes: 1 carries a boolean in data (true continues to connect and open the rebind
        // screen, false shows cloud unavailable); -2 carries an Integer error code turned into a
        // message; any other code shows request failed.
        deviceGroup.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(Integer command, Object data, IOException e) {
                // The callback can arrive after the view or context is gone, so it returns without
                // touching either.
                if (getView() == null || getContext() == null) {
                    return;
                }
                getView().hideLoading();
                if (command == 1) {
                    if ((boolean) data) {
                        connectAndOpen(false, null);
                    } else {
                        getView().showToastResShort(ResourceIds.cloud_unavailable);
                    }
                } else if (command == -2) {
                    getView().showToastShort(ErrorMessages.getErrorMessage(getContext(), (Integer) data));
                } else {
                    getView().showToastResShort(ResourceIds.request_failed);
                }
            }
        });
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void updateUi() {

    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public void resetSelection() {

    }

    @Override
    public void refreshList() {

    }

    /**
     * Opens the cloud store when cloudPlay is true, otherwise the rebind screen, connecting the
     * channel first when it is not yet connected.
     */
    private void connectAndOpen(final boolean cloudPlay, final String referFrom) {
        BaseDevWrapper wrapper = getWrapper(channel);
        final DeviceController base = deviceBase.getChannel(channel);
        final DeviceInstance device = wrapper.getDevice();
        // For a group, base belongs to the group while device is the channel's own device, so this
        // maps the channel to the index isChannelConnected and connectChannel expect.
        int deviceIndex = device.indexOfChannel(base);
        if (device.isChannelConnected(deviceIndex)) {
            if (cloudPlay) {
                openCloudStore(referFrom);
            } else {
                openCloudRebind();
            }
        } else {
            getView().showLoading();
            // The listener is registered before any connect call so the outcome is not missed, and
            // it unregisters itself on each handled outcome.
            device.registerListener(new DispatchAdapter() {
                @Override
                public int getEventMask() {
                    return 1;
                }

                @Override
                public void onControl(DeviceInstance instance, int type, int value) {
                    super.onControl(instance, type, value);
                    if (getView() == null) {
                        return;
                    }

                    switch (type) {
                        // connected
                        case 6:
                            getView().hideLoading();
                            device.unregisterListener(this);
                            if (cloudPlay) {
                                openCloudStore(referFrom);
                            } else {
                                openCloudRebind();
                            }
                            break;
                        // connection failed
                        case 2:
                        case 9:
                        case 11:
                        case 12:
                            getView().hideLoading();
                            if (cloudPlay) {
                                getView().showToastResShort(ResourceIds.device_offline);
                            } else {
                                getView().showToastResShort(ResourceIds.connect_failed);
                            }
                            device.unregisterListener(this);
                            break;
                        // A rejection shows the same message whether the store or the rebind
                        // screen was requested.
                        case 10:
                            getView().hideLoading();
                            getView().showToastResShort(ResourceIds.connect_rejected);
                            device.unregisterListener(this);
                            break;
                    }
                }
            });

            // If a connection attempt is already in progress, none is started; the listener just
            // waits for that attempt's outcome.
            if (!device.isChannelConnecting(deviceIndex)) {
                device.connectChannel(deviceIndex);
            }
        }
    }

    @Override
    public void onRefreshAll() {

    }

    @Override
    public void setAutoPlay(boolean setting) {
        ensureSettingStore();

        DeviceWrapper wrapper = getWrapper(channel);
        final DeviceController base = deviceBase.getChannel(channel);
        final DeviceInstance device = wrapper.getDevice();
        int index = device.indexOfChannel(base);
        // Stored under the key uid + "#" + channel index, so each channel of a device keeps its
        // own flag; isOnline reads back the same key.
        settingStore.setTipCloudClosed(wrapper.getUID() + "#" + index, setting);
    }


    @Override
    public Bundle getArgs() {
        return null;
    }

    @Override
    public Bundle buildResult() {
        DeviceWrapper wrapper = getWrapper(channel);
        final DeviceController base = deviceBase.getChannel(channel);
        final DeviceInstance device = wrapper.getDevice();
        // The index stored is the channel's position on its own device, not the selected tab
        // value.
        int index = device.indexOfChannel(base);
        Bundle args = new Bundle();
        args.putString("uid_key", wrapper.getUID());
        args.putInt("channel", index);
        return args;
    }

    private void ensureSettingStore() {
        if (settingStore == null) {
            // Created on first use, so getContext() must be non-null the first time any caller
            // needs the store.
            settingStore = new PreferenceStore(getContext().getApplicationContext(), "setting");
        }
    }


    @Override
    public boolean isOnline() {
        ensureSettingStore();
        DeviceWrapper wrapper = getWrapper(channel);
        final DeviceController base = deviceBase.getChannel(channel);
        final DeviceInstance device = wrapper.getDevice();
        int index = device.indexOfChannel(base);
        return settingStore.isTipCloudClosed(wrapper.getUID() + "#" + index);
    }


    @Override
    public boolean isActive() {
        return false;
    }


    @Override
    public void deleteItems(String... data) {
        // This local shadows the field: the group test below uses the opened wrapper, and the
        // offline test uses the channel's wrapper.
        DeviceWrapper deviceWrapper = getWrapper(channel);
        if (this.deviceWrapper.isGroup() && deviceWrapper.isLookAsOffline()) {
            // a group channel treated as offline cannot be opened
            getView().showToastResShort(ResourceIds.device_offline);
            return;
        }

        String referFrom = null;
        // Only the first argument is used, as the refer tag; with null or empty data it stays
        // null, and openCloudStore then substitutes the default playback tag.
        if (data != null && data.length >= 1) {
            referFrom = data[0];
        }
        final String fRefreshFrom = referFrom;
        getView().showLoading();
        // Handles results exactly as loadMore does, except that success opens the cloud store with
        // the refer tag.
        deviceWrapper.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(Integer command, Object data, IOException e) {
                if (getView() == null || getContext() == null) {
                    return;
                }
                getView().hideLoading();
                if (command == 1) {
                    if ((boolean) data) {
                        connectAndOpen(true, fRefreshFrom);
                    } else {
                        getView().showToastResShort(ResourceIds.cloud_unavailable);
                    }
                } else if (command == -2) {
                    getView().showToastShort(ErrorMessages.getErrorMessage(getContext(), (Integer) data));
                } else {
                    getView().showToastResShort(ResourceIds.request_failed);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        // Returns an empty string when restoreState found no device.
        if (deviceWrapper == null) {
            return "";
        }
        return getWrapper(channel).getInfo().getEseeid();
    }

    @Override
    public String getSubtitle() {
        if (deviceWrapper == null) {
            return "";
        }
        return getWrapper(channel).getInfo().getNickname();
    }

    @Override
    public void setRefreshing(boolean refresh) {
        ensureSettingStore();

        DeviceWrapper wrapper = getWrapper(channel);
        // This flag is keyed by uid alone, so it is shared by all channels;
        // isOpenCloudTipForViewFullVideo reads it back.
        settingStore.setNvrTimeSync(wrapper.getUID(), refresh);
    }

    @Override
    public boolean isOpenCloudTipForViewFullVideo() {
        ensureSettingStore();

        DeviceWrapper wrapper = getWrapper(channel);
        return settingStore.isNvrTimeSync(wrapper.getUID());
    }

    @Override
    public Integer getSelectedIndex() {
        return 0;
    }

    @Override
    public boolean applyChange(boolean reset) {
        return false;
    }

    @Override
    public Bundle buildBundle(boolean isVideo, long recordTime) {
        DeviceWrapper wrapper = getWrapper(channel);
        // A bundle is built for video, or for non-video only on a device where isLvDevice is
        // false; key_download_type is 0 for video and 1 otherwise. On an Lv device with isVideo
        // false, the view is told the operation is unsupported and null is returned.
        if (isVideo || !wrapper.isLvDevice()) {
            final DeviceController base = deviceBase.getChannel(channel);
            final DeviceInstance device = wrapper.getDevice();
            int index = device.indexOfChannel(base);
            Bundle args = new Bundle();
            args.putInt("key_download_type", isVideo ? 0 : 1);
            args.putString("uid_key", wrapper.getUID());
            args.putInt("channel", index);
            args.putLong("key_select_info_time", recordTime);
            return args;
        }
        if (getView() != null) {
            getView().showToastResShort(ResourceIds.operation_not_supported);
        }
        return null;
    }


    @Override
    public Bundle buildArgs(ADInfo.DataBean data, int action) {
        return null;
    }

    @Override
    public boolean isRunning() {
        return getWrapper(channel).isFromShare();
    }

    @Override
    public boolean isReady() {
        return getWrapper(channel).getLTE().isSupport();
    }

    @Override
    public boolean supportsPlayFast() {
        // Decided by the opened wrapper, not by the selected channel's wrapper.
        return !deviceWrapper.isGroup() && deviceWrapper.isBatteryDev();
    }

    @Override
    public boolean isExpanded() {
        DeviceWrapper wrapper = getWrapper(channel);
        return wrapper.isMonopolyDevice();
    }

    @Override
    public void setCheckable(boolean enabled) {
        // Only Lv devices react: enabling shows the empty state, disabling stops the timer.
        if (deviceWrapper.isLvDevice()) {
            if (enabled) {
                getView().showEmpty();
            } else {
                getView().stopTimer();
            }
        }
    }

    private void refreshChannel(int index, boolean fromState) {
        // A channel list is shown for groups and for devices with more than one channel.
        if (deviceWrapper.isGroup() || deviceWrapper.getChannelCount() > 1) {
            getView().showChannelList();
        }
        updateDeviceTags();
        DeviceWrapper wrapper = getWrapper(index);
        // Uses the channel field rather than index; setItemChecked assigns both the same value
        // before calling here.
        final DeviceController base = deviceBase.getChannel(channel);
        // The loading view appears only when cloud is supported, the device is not shared, and it
        // is either not a group or the group has a cloud channel at this device-local index; every
        // other case clears ads.
        if (wrapper.getCloud().isSupport()) {
            if (!wrapper.isFromShare()) {
                final DeviceInstance device = wrapper.getDevice();
                int deviceIndex = device.indexOfChannel(base);
                if (!deviceWrapper.isGroup() || wrapper.getCloud().hasCloudChannel(deviceIndex)) {
                    getView().showLoadingView();
                } else {
                    getView().clearAds();
                }
            } else {
                getView().clearAds();
            }
        } else {
            getView().clearAds();
        }
        // The restore path skips the cloud label update.
        if (!fromState) {
            updateCloudLabel();
        }
    }

    private void updateDeviceTags() {
        DisplaySettings settings = deviceWrapper.getDisplay().getDisplaySettings();
        // A positive pan offset for the channel turns on display-mode functions and the timer; a
        // model of "F5" additionally triggers onDataChanged.
        int panDegree = settings.getPanOffset(channel);
        // Multi-on-single devices read the model per channel from the device options, and a
        // non-positive offset detaches the view's display mode.
        if (deviceWrapper.isMultiOnSingle()) {
            if (panDegree > 0) {
                getView().addDisplayModeFunctions();
                getView().startTimer();

                String board = deviceWrapper.getDevice().getOptions().getChannelModel(channel);
                if (!TextUtils.isEmpty(board) && "F5".equals(board)) {
                    getView().onDataChanged();
                }
            } else {
                getView().detachView();
            }
        } else if (!deviceWrapper.isGroup() && deviceWrapper.getChannelCount() == 1 && panDegree > 0) {
            getView().addDisplayModeFunctions();
            getView().startTimer();
            String model = deviceWrapper.getModel();
            if (!TextUtils.isEmpty(model)) {
                if ("F5".equals(model)) {
                    getView().onDataChanged();
                }
            } else {
                String detail = deviceWrapper.getInfo().getDetail();
                if (!TextUtils.isEmpty(detail)) {
                    DeviceDetailInfo json = JsonUtils.getGson().fromJson(detail, DeviceDetailInfo.class);
                    // The parsed object or its deviceInfo may be null, in which case nothing is
                    // triggered.
                    if (json != null && json.getDeviceInfo() != null) {
                        String mode = json.getDeviceInfo().getMode();
                        if ("F5".equals(mode)) {
                            getView().onDataChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Trace: a shared opened device, or fromType 7, gives 2; fromType 21 gives 1; any fromType
     * other than 4, 5, 7 or 21 gives 0. For 4 or 5, forced local playback gives 2; otherwise the
     * mode starts at 2, and with cloud supported it becomes 1 when there is cloud service and
     * local status is not "ok", or the display height when there is service with local "ok", or no
     * service with local not "ok". A pending eventType then replaces it.
     */
    private int resolveCloudMode(DeviceWrapper wrapper) {
        if (deviceWrapper.isFromShare()) {
            return 2;
        }
        int mode = 2;
        if (fromType != 7) {
            if (fromType != 5 && fromType != 4) {
                mode = fromType == 21 ? 1 : 0;
            } else {
                if (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()) {
                    return 2;
                }
                // Local storage status is read from the opened device, not from the channel's
                // wrapper.
                boolean autoLocal = "ok".equals(deviceBase.getOptions().getLocalStorageStatus());

                int format = wrapper.getDisplay().getDisplaySettings().getHeight();
                if (wrapper.getCloud().isSupport() && (hasCloudService(wrapper) || !autoLocal)) {
                    // Example: fromType 5, cloud supported, 3 remaining days, and local status
                    // other than "ok" give 1; with local status "ok" the display height is
                    // returned instead.
                    mode = hasCloudService(wrapper) && !autoLocal ? 1 : format;
                }
                if (eventType != 0) {
                    mode = eventType;
                    eventType = 0;
                }
            }
        }

        return mode;
    }

    private void updateCloudLabel() {
        DeviceWrapper wrapper = getWrapper(channel);
        String cloudLabel;
        boolean cloudPaid;
        cloudLabel = getContext().getResources().getString(ListConstants.X35_STYLE_ENABLED ?
                ResourceIds.cloud_label_x35 : ResourceIds.cloud_label);
        // The multi-channel label is used for non-demo, non-group devices that are NVRs, or that
        // have more than one channel and are neither a gateway nor a touch NVR.
        if (!wrapper.isDemo() && !wrapper.isGroup()
                && (wrapper.isNVR() || (wrapper.getChannelCount() > 1
                && !wrapper.isGateway() && !wrapper.isTouchNVR()))) {
            cloudLabel = getContext().getResources().getString(ResourceIds.cloud_label_multi_channel);
        }
        // Counts as paid only when cloud is supported and CloudStatusUtils reports type 0.
        cloudPaid = wrapper.getCloud().isSupport()
                && CloudStatusUtils.getCloudType(getWrapper(channel)) == 0;

        int mode = resolveCloudMode(wrapper);
        getView().showStatus(cloudPaid, mode, channel, cloudLabel);
    }

    private void openCloudRebind() {
        DeviceWrapper wrapper = getWrapper(channel);
        // The route is addressed by a class-name string and carries only the uid.
        Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2")
                .with("uid_key", wrapper.getUID())
                .go(getContext());
    }

    private void openCloudStore(String referFrom) {
        DeviceWrapper wrapper = getWrapper(channel);
        final DeviceController base = deviceBase.getChannel(channel);
        final DeviceInstance device = wrapper.getDevice();
        int index = device.indexOfChannel(base);

        Bundle args = new Bundle();

        args.putString("uid_key", wrapper.getUID());
        args.putInt("channel", index);
        args.putInt("from", 10);
        // A null or empty refer tag falls back to the playback refer tag.
        if (TextUtils.isEmpty(referFrom)) {
            args.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_PLAYBACK.referTag);
        } else {
            args.putString(ReferConstant.REFER_FROM, referFrom);
        }
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with(args)
                .go(getContext());
    }

    private boolean hasCloudService(DeviceWrapper wrapper) {
        // Zero remaining days still counts as having service, the reverse of isDirty's negative
        // test; a null wrapper counts as none.
        return wrapper != null && wrapper.getCloud().getCloudRemainDays(channel) >= 0;
    }


    /**
     * For a group, returns the wrapper attached as user data to that channel's instance, so tab 2
     * yields the wrapper stored on channel 2; for a single device, the tab is ignored and the
     * opened wrapper is returned.
     */
    protected final DeviceWrapper getWrapper(int tab) {
        if (deviceWrapper.isGroup()) {
            return (DeviceWrapper) deviceBase.getChannel(tab).getInstance().getUserData();
        } else {
            return deviceWrapper;
        }
    }

}
