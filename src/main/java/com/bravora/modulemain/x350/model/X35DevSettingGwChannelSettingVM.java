/*
 * Drives the settings screen for one channel of a gateway, NVR or similar multi-channel device,
 * loading that channel's options, turning them into a header plus a list of setting items, and
 * handling rename, password change, share, delete and help actions. init reads the intent flags
 * and starts loadOptions; the load callback onVersionChecked either passes straight to
 * onCommandResult or first runs a channel-detail query, and onCommandResult then calls
 * buildSettingItems. Building the list can start a query over every channel whose answer, in
 * onChannelUpdated, may drop the PTZ item again. Results reach the view through LiveData fields,
 * an observable nickname and numbered action events.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.JivoChatActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.device.utils.StringLengthUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.bean.X35WorkModeBuilder;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class X35DevSettingGwChannelSettingVM extends X35BaseSettingCommonListVM {
    /**
     * Password dialog helper, created lazily by showPasswordDialog and released in
     * onPasswordChanged and onCleared.
     */
    private DeviceListHelper pwdDialog;

    /**
     * Single-shot event for the header, posted once per full build of the item list.
     */
    private final MutableLiveData<X35DevSettingHeaderInfo> headerLive = new SingleLiveEvent<>();
    /**
     * Header being shown; later network callbacks update it in place, such as the side image and
     * the new-firmware flag.
     */
    private X35DevSettingHeaderInfo headerInfo;

    private final MutableLiveData<Intent> intentEvent = new MutableLiveData<>();

    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final ObservableField<String> nickname = new ObservableField<>();

    /**
     * Each loading change is wrapped in a ConsumableEvent so an observer handles it only once.
     */
    private final MutableLiveData<ConsumableEvent<Boolean>> loadingState = new MutableLiveData<>();

    /**
     * Both flags come from the launching intent; when set, buildSettingItems posts a navigation
     * action instead of building the list.
     */
    private boolean openFrameSetting;
    private boolean openPushSetting;

    /**
     * Set to onCommandResult in init; used as the final callback of the version check and of the
     * channel-detail query.
     */
    private OptionCallback optionCallback;

    /**
     * Set by refresh so the next build keeps an existing header instead of rebuilding the list;
     * cleared on first use.
     */
    private boolean forceReload = false;

    /**
     * Last known firmware version, first read in init from the display settings and refreshed by
     * updateFirmwareVersion; compared as strings against "1.2.1" and "2.0.0".
     */
    private String firmwareVersion;

    private CommandListener commandListener;
    /**
     * True from showPasswordDialog until a type-17 command arrives, so a second request is ignored
     * while one is pending.
     */
    private boolean pwdChanging;

    /**
     * PTZ item that buildSettingItems added, kept so onChannelUpdated can remove it; null when
     * none was added or it was removed.
     */
    private X35SettingItem ptzItem;

    public X35DevSettingGwChannelSettingVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs after the reload that follows a delete. On success, the fresh option JSON is merged
     * into the shared option cache, but only when that cache already holds an entry for this
     * device. Loading is hidden and action 100 posted even on error.
     */
    private void onOptionCommitted(DeviceInstance device, int error, int code, int result) {
        if (error == 0) {
            String devId = this.device.getDeviceId();
            if (DevSettingOptionHelper.getInstance().hasOption(devId)) {
                JSONObject temp = ((BaseOptionProvider) option).getOptionJson();
                if (temp != null) {
                    DevSettingOptionHelper.getInstance().mergeOption(devId, temp);
                }
            }

        }
        hideLoading();
        getActionEvent().postValue(() -> 100);
    }

    private void onDeleteResult(DeviceInstance device, int error, int code, int result) {
        if (error == 0) {
            // Pending requests are dropped before the reload, so callbacks queued before the
            // delete do not fire.
            option.clearRequests();
            option.newGetBuilder().requestDeviceInfo().requestCapabilities().requestChannelInfo()
                    .requestBatteryInfo().setCallback(this::onOptionCommitted).commit();
            // Bus request 39 is sent for this UID and channel with a callback that ignores its
            // answer.
            BusHelper.request(39, new BusCallback() {
                @Override
                public void onDataAvailable(int i, String s, IOException e) {
                }
            }, this.deviceWrapper.getUID(), channel);

        } else {
            hideLoading();
        }
    }

    /**
     * Answer to the all-channel query from buildSettingItems: errors are ignored; otherwise the
     * firmware version is refreshed and the PTZ item removed if this channel reports no PTZ
     * support.
     */
    private void onChannelUpdated(DeviceInstance device, int error, int code, int result) {
        if (error != 0) {
            return;
        }
        updateFirmwareVersion(device.getOptions().getVersion());
        if (ptzItem != null) {
            if (!option.isSupportPtz(channel)) {
                // removeItemList takes a list, so the single item is wrapped in one.
                List<X35SettingItem> temp = new ArrayList<>();
                temp.add(ptzItem);
                removeItemList(temp);
                ptzItem = null;
            }
        }
    }

    /**
     * Callback of the main load. When the load succeeded and both the reported version and the
     * stored one are empty or sort before "2.0.0", the result goes straight to optionCallback; if
     * either is "2.0.0" or later, loadDeviceDetails runs first and its callback delivers the
     * result. A failed load is passed on unchanged.
     */
    private void onVersionChecked(DeviceInstance device, int error, int code, int result) {
        if (error == 0) {
            // Firmware before 2.0.0 skips the channel detail query
            if ((TextUtils.isEmpty(device.getOptions().getVersion()) ||
                    "2.0.0".compareTo(device.getOptions().getVersion()) > 0) &&
                    (TextUtils.isEmpty(firmwareVersion) || "2.0.0".compareTo(firmwareVersion) > 0)) {
                if (optionCallback != null) {
                    optionCallback.onResult(device, error, code, result);
                }
                return;
            }
            loadDeviceDetails();
        } else {
            if (optionCallback != null) {
                optionCallback.onResult(device, error, code, result);
            }
        }
    }

    /**
     * Final step of a load: loading is hidden and the loading event cleared, then the list is
     * built. On error 4 or any other code but 2, a toast is shown and the list is still built if
     * the channel is ready; error 2 only shows a toast.
     */
    private void onCommandResult(DeviceInstance device, int error, int code, int result) {
        hideLoading();
        setLoading(false);
        if (error == 0) {
            buildSettingItems();
        } else {
            switch (error) {
                case 4:
                    postToast(getString2(ResourceIds.setting_load_incomplete));
                    if (isChannelReady()) {
                        buildSettingItems();
                    }
                    break;
                case 2:
                    postToast(getString2(ResourceIds.setting_session_invalid));
                    break;
                default:
                    postToast(getString2(ResourceIds.setting_load_failed));
                    if (isChannelReady()) {
                        buildSettingItems();
                    }
                    break;
            }
        }
    }

    /**
     * Only commands of type 17 are handled; others are ignored. The pending flag is reset and the
     * change broadcast whatever the result, and a result of 1 opens the share screen for this
     * channel while any other result posts error action 98.
     */
    private void onPasswordChanged(ViewCommand command) {
        if (command.type == 17) {
            pwdChanging = false;
            // The change is answered: the helper lets go of the activity it was given, which a
            // rotation may have replaced since.
            if (pwdDialog != null) {
                pwdDialog.release(false);
            }
            hideLoading();
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_pwd_changed"));
            if (command.result == 1) {
                intentEvent.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel)
                );
            } else {
                getActionEvent().postValue(new ActionPayload<>(98,
                        getString2(ResourceIds.password_change_failed)));
            }
        }
    }

    /**
     * Fetches a side image URL for the header from the product info API, keyed by the channel's
     * serial number. Nothing is done in local mode, without a cacheKey, or when the serial is
     * empty. The reply must be code 1 with an "ack" of "200"; then data.sideImgUrl, when not
     * empty, is set on the header.
     */
    private void loadSideImage() {
        if (!ApiManager.peekInstance().isLocalMode() && cacheKey != null) {
            String macAddress = option.getDeviceSn(channel);
            if (TextUtils.isEmpty(macAddress)) {
                return;
            }
            ApiManager.peekInstance().getDeviceApi().fetchProductInfo(cacheKey, macAddress, 6, BaseInfo.class,
                    new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo object, IOException e) {
                            if (code == 1 && object != null) {
                                JsonObject jsonObject = JsonParserHolder.getParser()
                                        .parse(object.toString()).getAsJsonObject();
                                if (!"200".equals(jsonObject.get("ack").getAsString())) {
                                    return;
                                }
                                jsonObject = jsonObject.getAsJsonObject("data");
                                String url = jsonObject.get("sideImgUrl").getAsString();
                                if (!TextUtils.isEmpty(url)) {
                                    headerInfo.setDeviceImgUrl(url);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * TextUtils.equals also treats two nulls as equal, so the display settings are written only on
     * a real change.
     */
    private void updateFirmwareVersion(String newVer) {
        if (!TextUtils.equals(newVer, firmwareVersion)) {
            deviceWrapper.getDisplay().getDisplaySettings().setPresetName(newVer);
            firmwareVersion = newVer;
        }
    }

    private void setLoading(boolean state) {
        loadingState.postValue(new ConsumableEvent<>(state));
    }

    /**
     * Checks for newer firmware. If any of magic, version, ODM number or serial is unknown, the
     * device's own new-firmware flag is used instead. Otherwise one firmware record with release 1
     * is uploaded and the reply parsed as a list; the first entry with newFirmware 1 sets the
     * header flag. A parse error is printed and leaves the flag as it was.
     */
    private void checkFirmwareUpdate() {
        String magic = option.getFirmwareMagic(channel);
        String version = option.getSoftwareVersion(channel);
        String op = option.getOdmNum(channel);
        String macAddress = option.getDeviceSn(channel);
        if (magic == null || version == null || op == null || macAddress == null) {
            Boolean value = option.hasNewFirmware(channel);
            if (value != null && value) {
                headerInfo.setHasNewVersion(true);
            }
            return;
        }
        DeviceFWInfo info = new DeviceFWInfo();
        info.setFirmwareMagic(magic);
        info.setDeviceSn(macAddress);
        info.setSwVersion(version);
        info.setOdmNum(op);
        info.setRelease(1);

        ApiManager.peekInstance().getDeviceApi().uploadFirmware(new DeviceFWInfo[]{info},
                BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo object, IOException e) {
                        if (code == 1 && object != null) {
                            try {
                                List<DeviceCheckFWInfo> fwInfoList = JsonUtils.getGson().fromJson(object.toString(),
                                        new TypeToken<List<DeviceCheckFWInfo>>() {
                                        }.getType());
                                if (fwInfoList != null && !fwInfoList.isEmpty()) {
                                    for (DeviceCheckFWInfo fwInfo : fwInfoList) {
                                        if (fwInfo.getNewFirmware() == 1) {
                                            headerInfo.setHasNewVersion(true);
                                            break;
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Queries capabilities and device info for every given channel, answered in onChannelUpdated.
     */
    private void queryChannels(int[] allChannels) {
        device.getOptions().newGetBuilder().requestCapabilities().requestDeviceInfo().setChannels(allChannels)
                .setCallback(this::onChannelUpdated).commit();
    }

    /**
     * Battery text for the header: a status that is null, empty or "none" in any case gives "-",
     * as does a level that is missing or outside 0..100. A level of 85 gives "85%", and 120 gives
     * "-".
     */
    private String getBatteryText() {
        String batteryStatus = option.getBatteryStatus(channel);
        if (batteryStatus != null) {
            batteryStatus = batteryStatus.toLowerCase();
        }
        if (TextUtils.isEmpty(batteryStatus) || TextUtils.equals(batteryStatus, "none")) {
            return "-";
        }

        Integer level = option.getBatteryLevel(channel);
        if (level == null || level < 0 || level > 100) {
            return "-";
        }
        return level + "%";
    }

    /**
     * Returns an empty string when no voltage is reported, which makes the header show battery
     * only.
     */
    private String getVoltageText() {
        Integer voltage = option.getVoltage(channel);
        if (voltage == null) {
            return "";
        }
        return SettingTextUtils.getLevelText(getApplication(), voltage);
    }

    /**
     * Starts the full option load for this channel, answered in onVersionChecked. State is reset
     * first and the cache bypassed.
     */
    private void loadOptions() {
        option.resetState();
        DeviceOptionBuilder builder = option.newGetBuilder().requestDeviceInfo().requestCapabilities()
                .requestAlarmConfig().requestRecordConfig().requestPushConfig().requestLightConfig()
                .requestImageConfig().setChannel(channel).requestBatteryInfo().requestChannelInfo()
                .requestPtzConfig().requestStorageInfo().requestWorkMode();

        // No wake-up is requested when the screen was opened from source 10 or 17.
        builder.setWakeUp(from != 10 && from != 17);
        builder.requestFirmwareInfo().setCallback(this::onVersionChecked).setUseCache(false).requestNetworkInfo();

        if (deviceWrapper.isNVR()) {
            builder.requestNvrInfo();
        }

        // Legacy config is requested only for a known version sorting before "1.2.1", for example
        // "1.1.9"; a null version skips it.
        if (firmwareVersion != null && "1.2.1".compareTo(firmwareVersion) > 0) {
            builder.requestLegacyConfig();
        }
        // NVR, touch NVR and gateway devices load in multi-channel mode.
        if (deviceWrapper.isNVR() || deviceWrapper.isTouchNVR() || deviceWrapper.isGateway()) {
            builder.setMultiChannel(true);
        }
        builder.commit();
    }

    /**
     * Second query for firmware "2.0.0" or later, adding channel detail; its answer goes to
     * optionCallback like a direct result.
     */
    private void loadDeviceDetails() {
        device.getOptions().newGetBuilder().requestCapabilities().requestDeviceInfo().requestChannelDetail()
                .setChannel(channel).setCallback(optionCallback).commit();
    }

    /**
     * Builds the header and item list from the loaded options. Opening straight into frame or push
     * settings posts action 102 or 103 and stops. Firmware "1.2.1" or later also starts a query
     * over all channels. The list is built in sections, then published, and the firmware check
     * runs last so it can update the header that was already posted.
     */
    private void buildSettingItems() {
        if (openFrameSetting) {
            postAction(() -> 102);
            return;
        }
        updateFirmwareVersion(device.getOptions().getVersion());
        if (!TextUtils.isEmpty(firmwareVersion) && "1.2.1".compareTo(firmwareVersion) <= 0) {
            // Channel indices run from 0 to count-1, so a count of 4 gives {0, 1, 2, 3}.
            int count = device.getChannelCount();
            int[] allChannels = new int[count];
            for (int index = 0; index < count; index++) {
                allChannels[index] = index;
            }
            queryChannels(allChannels);
        }
        // Push config already loaded decides both the payload of action 103 and whether the push
        // message item is shown.
        boolean isSettingsLoaded = option.getPushConfig(false) != null;
        if (openPushSetting) {
            getActionEvent().postValue(new ActionPayload<>(103, isSettingsLoaded));
            return;
        }
        // After refresh, a header that already exists is kept and the list is not rebuilt, so
        // items are not added a second time; the flag works only once.
        if (forceReload) {
            forceReload = false;
            if (headerInfo != null) {
                return;
            }
        }
        headerInfo = new X35DevSettingHeaderInfo();
        headerInfo.setDeviceName(deviceWrapper.getCameraInfo(channel).getName());
        headerInfo.setCanEdit(!deviceWrapper.isFromShare());
        String deviceMac = option.getMacAddress(channel);
        if (deviceMac == null) {
            deviceMac = "";
        }
        headerInfo.setShowStatus(true);
        headerInfo.setDeviceStatusTitle(getString2(ResourceIds.device_status));
        // On a gateway, sub-category 2 is shown with the low-power status text; other
        // sub-categories, or none, show online.
        if (deviceWrapper.isGateway()) {
            Integer subCate = option.getSubCategory(channel);
            boolean isBatteryDev = subCate != null && subCate == 2;
            headerInfo.setDeviceStatusText(getString2(
                    isBatteryDev ? ResourceIds.status_low_power : ResourceIds.status_online));
        } else {
            headerInfo.setDeviceStatusText(getString2(ResourceIds.status_online));
        }
        String type = option.getDeviceType(channel);
        // Battery devices are recognised by "BATTERY_" in the type in any case, so "battery_cam1"
        // matches; others show the MAC address, empty when unknown.
        if (type != null && type.toUpperCase().contains("BATTERY_")) {
            if (TextUtils.isEmpty(getVoltageText())) {
                headerInfo.setDeviceBaseInfoText(String.format(Locale.US,
                        (getString2(ResourceIds.battery_level_label) + "%1$s"), getBatteryText()));
            } else {
                headerInfo.setDeviceBaseInfoText(String.format(Locale.US,
                        (getString2(ResourceIds.battery_level_label) + "%1$s " +
                                ((getString2(ResourceIds.voltage_label) + "%2$s"))),
                        getBatteryText(), getVoltageText()));
            }
        } else {
            headerInfo.setDeviceBaseInfoText(getString2(ResourceIds.mac_address_label) + deviceMac);
        }
        headerInfo.setShowCheckBox(false);
        String version = option.getSoftwareVersion(channel);
        if (version == null) {
            version = "";
        }
        headerInfo.setDeviceVersionText(getString2(ResourceIds.firmware_version_label) + version);

        nickname.set(headerInfo.getDeviceName());

        // Thumbnails of IP/DDNS devices are keyed by numeric device id, others by UID.
        ThumbInfo info = ThumbManager.peekInstance().getThumb(
                deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID(),
                channel);

        // The saved thumbnail is decoded at reduced size, cropped to 4:3 and given rounded 1.2 dp
        // corners; if any step yields null the default thumbnail is used.
        boolean done = false;
        if (info != null && info.getPath() != null) {
            Bitmap raw = BitmapUtil.decodeSampledFile(info.getPath(), 2, 640);
            if (raw != null) {
                Bitmap sourceBitmap = BitmapUtil.cropCenterTo4x3(raw);
                if (sourceBitmap != null) {
                    Bitmap cache = BitmapUtil.toRoundedCorners(sourceBitmap, DensityUtils.dp2px(getApplication(), 1.2f));
                    BitmapDrawable bitmap = new BitmapDrawable(null, cache);
                    // The same drawable serves as placeholder and error image, so a failed
                    // side-image load still shows the thumbnail.
                    headerInfo.setPlaceDrawable(bitmap);
                    headerInfo.setErrorDrawable(bitmap);
                    done = true;
                }
            }
        }

        if (!done) {
            Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(),
                    R.mipmap.ic_device_thumb_default, null);
            headerInfo.setPlaceDrawable(drawable);
            headerInfo.setErrorDrawable(drawable);
        }

        // Header is posted before the side image loads; loadSideImage then changes the same
        // object.
        headerLive.postValue(headerInfo);
        loadSideImage();

        addTitleItem(getString2(ResourceIds.alarm_section_title));
        addPlainItem(getString2(ResourceIds.smart_alarm))
                .withItemTag("base_station_smart_alarm");
        if (isSettingsLoaded) {
            addPlainItem(getString2(ResourceIds.push_message))
                    .withItemTag("base_station_setting_push_message");
        }

        addTitleItem(getString2(ResourceIds.device_section_title));
        String workMode = X35WorkModeBuilder.getWorkModeText(getApplication(), deviceWrapper);
        if (!TextUtils.isEmpty(workMode)) {
            addPlainItem(getString2(ResourceIds.record_setting))
                    .withRightText(workMode).withItemTag("base_station_setting_record");
        }
        // The picture item is shown when any light, day/night, flip or color-mode setting exists;
        // mirror mode counts only when the brand style is not FNK.
        boolean hasLight = deviceWrapper.getLightHelper().resolveModeType(channel) != 0 ||
                option.getDayNightMode(false) != null ||
                option.getLightMode(false) != null ||
                option.getImageFlip(false) != null ||
                option.isSupportColorMode() ||
                (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && option.getMirrorMode(false) != null);

        if (hasLight) {
            addPlainItem(getString2(ResourceIds.picture_setting))
                    .withItemTag("base_station_setting_picture");
        }
        // The PTZ item is added whenever the firmware is unknown or sorts at or after "1.2.1", or
        // when the channel reports PTZ support. onChannelUpdated removes it again once the
        // channel query says PTZ is unsupported, so ptzItem must hold the item it added.
        boolean hasPtz = (firmwareVersion == null || "1.2.1".compareTo(firmwareVersion) <= 0) ||
                option.isSupportPtz(channel);
        if (hasPtz) {
            ptzItem = addPlainItem(getString2(ResourceIds.ptz_setting))
                    .withItemTag("setting_item_single_ptz_setting");
        }

        // The storage item is always shown; the cloud badge is added only for owned, non-group
        // devices with cloud support.
        X35SettingItem cloud = addPlainItem(getString2(ResourceIds.storage_setting))
                .withItemTag("base_station_setting_storage");
        if (!deviceWrapper.isGroup() && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare()) {
            cloud.withRightIconId(R.mipmap.ic_cloud_badge);
        }
        // The advanced section appears only when the channel reports a voltage.
        if (option.getVoltage(channel) != null) {
            addTitleItem(getString2(ResourceIds.advanced_setting));
            addPlainItem(getString2(ResourceIds.advanced_setting))
                    .withItemTag("setting_item_single_adv_setting");
        }

        addTitleItem(getString2(ResourceIds.other_section_title));
        addPlainItem(getString2(ResourceIds.about_device))
                .withItemTag("setting_item_single_about_device");
        // Sharing is offered only for owned devices that are neither temporary nor IP/DDNS.
        if (!deviceWrapper.isFromShare() && !deviceWrapper.isTemporaryDev() && !deviceWrapper.isIPDDNSDev()) {
            addPlainItem(getString2(ResourceIds.share_device))
                    .withItemTag("setting_item_single_share_device");
        }
        // The help item follows the user setting that hides online support.
        if (!JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            addPlainItem(getString2(ResourceIds.help))
                    .withItemTag("setting_item_single_help");
        }
        publishItems();
        getActionEvent().postValue(() -> 101);
        checkFirmwareUpdate();
    }

    /**
     * Starts a password change with the current password. The loading indicator is shown here and
     * hidden in onPasswordChanged when the type-17 answer arrives.
     */
    public void showPasswordDialog(@NonNull String oldPassword) {
        if (pwdChanging) {
            return;
        }
        pwdChanging = true;
        postLoading();
        // The dialog helper is created once, using the current top activity, which must be an
        // AppCompatActivity, until the change is answered. Later calls reuse it and only rebind
        // the device and password.
        if (pwdDialog == null) {
            pwdDialog = new DeviceListHelper();
            AppCompatActivity activity = (AppCompatActivity) AppManager.getInstance().getTopActivity();
            commandListener = this::onPasswordChanged;
            pwdDialog.initWithActivity(activity, activity.getSupportFragmentManager(),
                    commandListener, true);
        }
        // Each call rebinds the device and password, with onPasswordChanged as the listener.
        pwdDialog.bindDevice(deviceWrapper, oldPassword, commandListener);
    }

    /**
     * Reloads all options; forceReload makes the coming build keep the current header.
     */
    public void refresh() {
        forceReload = true;
        loadOptions();
    }

    /**
     * Copies the header name back to the editable field; needs a header built by
     * buildSettingItems.
     */
    public void refreshNickname() {
        nickname.set(headerInfo.getDeviceName());
    }

    /**
     * Updates the right text of the record item from an action aimed at this device UID and
     * channel; the payload is expected to be a String, and a missing item or null text is ignored.
     */
    public void onDevSettingAction(DevSettingAction action) {
        X35SettingItem item = findItem("base_station_setting_record");
        if (TextUtils.equals(action.getEseeId(), deviceWrapper.getUID()) &&
                channel == action.getChannel()) {
            String text = (String) action.getData();
            if (item != null && text != null) {
                item.setRightText(text);
            }
        }
    }

    /**
     * The share item checks for a password first: a device with an empty password that is neither
     * OneNet nor Lv posts action 97 with true for non-NVR devices, and any other opens the share
     * screen. Every other item is passed on as action 0.
     */
    public void onItemClick(int position, @NonNull X35SettingItem item) {
        String tag = item.getItemTag();
        if ("setting_item_single_share_device".equals(tag)) {
            if (TextUtils.isEmpty(deviceWrapper.getInfo().getDevice_password()) &&
                    !deviceWrapper.isOneNetDevice() &&
                    !deviceWrapper.isLvDevice()) {
                getActionEvent().postValue(new ActionPayload<>(97,
                        !deviceWrapper.isNVR()));
            } else {
                intentEvent.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel)
                );
            }
        } else {
            setAction(new ActionPayload<>(0, item));
        }
    }

    /**
     * Removes this channel from the device, then refreshes device info and capability;
     * onDeleteResult reloads on success or hides loading on failure.
     */
    public void deleteDevice() {
        postLoading();
        DeviceOptionEditor optionEditor = option.newEditor();
        optionEditor.requestDeviceInfo();
        optionEditor.requestCapability();
        optionEditor.removeChannel(channel);
        optionEditor.setCallback(this::onDeleteResult);
        optionEditor.commit();
    }

    /**
     * Renames the channel for owned devices only. A null or blank name, or one over 30 in
     * StringLengthUtils length, posts error action 98. A name equal to the device nickname posts
     * action 99 without a request. On success the header takes the current field value and a
     * nickname broadcast is sent; loading is hidden either way.
     */
    public void changeNickname() {
        if (deviceWrapper.isFromShare()) {
            return;
        }
        String name = nickname.get();
        if (name == null || TextUtils.isEmpty(name.trim())) {
            getActionEvent().postValue(new ActionPayload<>(98, getString2(ResourceIds.name_empty)));
        } else if (StringLengthUtils.isOverLength(name, 30)) {
            getActionEvent().postValue(new ActionPayload<>(98,
                    getString2(ResourceIds.name_too_long)));
        } else {
            postLoading();
            if (deviceWrapper.getNickname().equals(name)) {
                hideLoading();
                postAction(() -> 99);
                return;
            }
            ApiManager.peekInstance().getDeviceApi().updateCameraInfo(cacheKey,
                    (int) deviceWrapper.getCameraInfo(channel).getCamera_id(),
                    name, deviceWrapper.getCameraInfo(channel).getRemark(),
                    BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo object, IOException e) {
                            if (code == 1) {
                                headerInfo.setDeviceName(nickname.get());
                                postAction(() -> 99);
                                LocalBroadcastManager.getInstance(getApplication())
                                        .sendBroadcast(new Intent("device_nick_changed"));
                            } else {
                                getActionEvent().postValue(new ActionPayload<>(98,
                                        getString2(ResourceIds.rename_failed)));
                            }
                            hideLoading();
                        }
                    });
        }
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Drops pending requests and releases the device channels unless the screen came from source
     * 10 or 17 or the device is pre-connected; the password helper is released before the
     * superclass clears.
     */
    @Override
    protected void onCleared() {
        option.clearRequests();
        if (from != 10 &&
                from != 17 && !deviceWrapper.isPreConnect()) {
            device.releaseChannels();
        }
        if (pwdDialog != null) {
            pwdDialog.releaseResources(true);
            pwdDialog = null;
        }
        super.onCleared();
    }

    public ObservableField<String> getNickname() {
        return nickname;
    }

    public MutableLiveData<X35DevSettingHeaderInfo> getHeaderInfo() {
        return headerLive;
    }

    /**
     * Picks the help screen. When the brand style is enabled, a Salesmartly URL, else a Jivo URL,
     * opens the web chat. Otherwise devices with the service SDK open the support center, with a
     * message only when a connect description resource id above 0 exists, and the rest open help
     * and feedback.
     */
    public Intent buildHelpIntent() {
        Intent intent = null;
        JAMe.ARCCTVStyle arcctv = JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle();
        if (arcctv != null && arcctv.isEnable()) {
            String url = arcctv.getSalesmartlyURL();
            if (TextUtils.isEmpty(url)) {
                url = arcctv.getJivoChatURL();
            }

            // 显示在线客服
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent(getApplication(), JivoChatActivity.class);
                intent.putExtra("jivo_web_url", url);
                return intent;
            }
        }

        if (deviceWrapper.isSupportServiceSdk()) {
            String message = null;
            String desc;
            int connectDesc = deviceWrapper.getConnectDescription();
            if (connectDesc > 0) {
                desc = getString2(deviceWrapper.getConnectDescription());
            } else {
                desc = null;
            }
            if (desc != null) {
                // The message is a fixed prefix followed by the connect description text.
                message = "当前设备" + desc;
            }
            intent = SupportCenterActivity.createSendIntent(getApplication(),
                    deviceWrapper.getInfo().getEseeid(), message, true);
        } else {
            intent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
            intent.putExtra("newhelpandfeedback", false);
        }
        return intent;
    }

    public MutableLiveData<Intent> getIntentEvent() {
        return intentEvent;
    }

    /**
     * Reads the page flags and the stored firmware version, sets the title, and starts the first
     * load with the loading event set. The title numbers channels from 1, so channel 0 shows as
     * channel 1.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);

        openFrameSetting = intent.getBooleanExtra("page_to_frame_setting", false);
        openPushSetting = intent.getBooleanExtra("page_to_push_setting", false);
        firmwareVersion = deviceWrapper.getDisplay().getDisplaySettings().getStatusLabel();
        title.postValue(getString2(ResourceIds.channel) + " " + (channel + 1));

        // Must be set before loadOptions, as both result paths deliver through it.
        optionCallback = this::onCommandResult;

        setLoading(true);

        loadOptions();
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getLoadingState() {
        return loadingState;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    /**
     * A channel is ready when its authentication has not failed, options are loaded and a device
     * model is known; onCommandResult uses this to build the list after some errors.
     */
    public boolean isChannelReady() {
        return !device.isChannelAuthFailed(channel) && option.isLoaded()
                && !TextUtils.isEmpty(option.getDeviceModel(false));
    }
}
