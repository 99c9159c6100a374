/*
 * Drives a gateway device's settings screen: it loads the device's options, builds the setting
 * rows, and sends the user's edits back to the device. init queues a single get request
 * (buildTask) unless the device's options are already marked as cached. runNextTaskOrFinish
 * commits queued requests one at a time, and onDeviceOptionResult feeds each result back into it.
 * When the queue is empty, the option JSON is cached through DevSettingOptionHelper and finishLoad
 * runs. The first finishLoad builds the whole list, checks firmware and starts follow-up loads;
 * later calls only refresh the channel rows. Each user edit runs through its own
 * DeviceOptionEditor callback, and results reach the view through LiveData fields.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.EnterDeviceSettingLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DeviceMessageUtils;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.DeviceModelCache;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * <h3>Description</h3>
 * 网关设置页面 ViewModel
 * <p>
 */
public class X35DevSettingGatewayVM extends X35BaseSettingCommonListVM {

    /**
     * Created on the first buildItems call and changed in place later by the side-image, firmware
     * and nickname callbacks. refreshNickname reads it, so buildItems must have run before that
     * call.
     */
    private X35DevSettingHeaderInfo headerInfo;
    /**
     * Set only when the device reported an alarm volume during buildItems. It stays null
     * otherwise, so both volume callbacks check it before updating the row text.
     */
    private X35SettingItem volumeItem;

    /**
     * A FIFO queue of get requests. runNextTaskOrFinish removes and commits index 0, and every
     * failure branch of onDeviceOptionResult clears the whole queue.
     */
    private final List<DeviceOptionBuilder> pendingTasks = new ArrayList<>();
    /**
     * Holds one row per channel, added in channel order from 0, so a row's position is its channel
     * index. onItemClicked relies on this through indexOf, and refreshChannelItems relies on it
     * through i.
     */
    private final List<X35SettingItem> channelItems = new ArrayList<>();
    private final MutableLiveData<Boolean> channelEnabledLiveData = new MutableLiveData<>();
    private final MutableLiveData<Bundle> passwordSettingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Intent> channelSettingLiveData = new MutableLiveData<>();
    private final MutableLiveData<X35DevSettingHeaderInfo> headerInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> signalPathLiveData = new MutableLiveData<>();
    private final ObservableField<String> nicknameField = new ObservableField<>();
    private final MutableLiveData<Integer> alarmVolumeLiveData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> loadingLiveData = new MutableLiveData<>();

    /**
     * Tells the first finishLoad, which builds every row, apart from later ones, which only
     * refresh channel rows. This matters because init can reach finishLoad twice.
     */
    private volatile boolean initialized = false;
    /**
     * Set to the queue size in buildTask and decremented once per successful result. A value of 0
     * when the queue is empty means every queued get succeeded. It stays null when init skips
     * buildTask for a marked device.
     */
    private volatile AtomicInteger pendingCount;

    /**
     * One shared callback for every queued get, so results from successive requests all flow
     * through onDeviceOptionResult.
     */
    private final OptionCallback deviceOptionCallback = this::onDeviceOptionResult;

    public X35DevSettingGatewayVM(@NonNull Application application) {
        super(application);
        new DeviceSettingsLogImpl();
    }

    /**
     * A protocol of 0 is success. Any other value posts a toast, clears the queue and hides
     * loading. Codes 4 and other non-2 codes still finish the load from whatever options arrived
     * if canConnectDevice holds; code 2 never finishes. Example with one task: pendingCount is 1,
     * success drops it to 0, and the empty-queue branch marks the cache. A failure leaves it at 1,
     * so the cache is only merged.
     */
    private void onDeviceOptionResult(DeviceInstance device, int protocol, int seq, int errCode) {
        boolean logFailure = false;
        if (protocol == 0) {
            if (pendingCount != null) {
                pendingCount.decrementAndGet();
            }
            // With the queue still holding tasks this commits the next one; otherwise it takes the
            // finish path.
            runNextTaskOrFinish();
        } else if (protocol == 4) {
            hideLoading();
            postLoadingState(false);
            postToast(getString(ResourceIds.property_not_applicated));
            pendingTasks.clear();
            // The queue was just cleared, so this call goes straight to the empty-queue branch and
            // finishLoad. It does not retry anything.
            if (canConnectDevice()) {
                runNextTaskOrFinish();
            } else {
                logFailure = true;
            }
        } else if (protocol == 2) {
            hideLoading();
            postLoadingState(false);
            postToast(getString(ResourceIds.setting_setting_failed));
            pendingTasks.clear();
            logFailure = true;
        } else {
            hideLoading();
            postLoadingState(false);
            postToast(getString(ResourceIds.setting_load_faild));
            pendingTasks.clear();
            if (canConnectDevice()) {
                runNextTaskOrFinish();
            } else {
                logFailure = true;
            }
        }

        // Only the branches that end without finishLoad log the failed entry. The continuing
        // branches rely on finishLoad instead.
        if (logFailure) {
            logEnterSetting(false, protocol, seq);
        }
    }

    /**
     * On an empty queue it either marks the cache or merges into it, then calls finishLoad.
     * Otherwise it commits exactly one builder and waits for its callback to call back in. A
     * marked device reaches the merge branch with pendingCount null, so it loads from the cached
     * JSON only.
     */
    private void runNextTaskOrFinish() {
        if (pendingTasks.isEmpty()) {
            if (pendingCount != null && pendingCount.get() == 0) {
                String uid = deviceWrapper.getDevice().getDeviceId();
                // Marking plus storing the full JSON makes the next init for this uid skip the
                // device query entirely.
                DevSettingOptionHelper.getInstance().markKey(uid);
                DevSettingOptionHelper.getInstance().putOption(uid, ((BaseOptionProvider) option).getOptionJson());
                logEnterSetting(true, 0, 0);
            } else {
                String uid = device.getDeviceId();
                // A partial or failed load only updates an existing cache entry. It never creates
                // one and never marks it.
                if (DevSettingOptionHelper.getInstance().hasOption(uid)) {
                    DevSettingOptionHelper.getInstance().mergeOption(uid, ((BaseOptionProvider) option).getOptionJson());
                }
            }
            finishLoad();
        } else {
            DeviceOptionBuilder next = pendingTasks.remove(0);
            next.setCallback(deviceOptionCallback).commit();
        }
    }

    /**
     * Posts a new ConsumableEvent for each state change.
     */
    private void postLoadingState(boolean loading) {
        loadingLiveData.postValue(new ConsumableEvent<>(loading));
    }

    /**
     * This is the single join point after loading. Both the success path and the recoverable
     * failure paths end here.
     */
    private void finishLoad() {
        postLoadingState(false);
        hideLoading();
        // Persists the wrapper's device info, passing whether the API is in local mode.
        deviceWrapper.saveDeviceInfo(ApiManager.peekInstance().isLocalMode());
        if (initialized) {
            refreshChannelItems();
        } else {
            // The flag is set before buildItems, so a later finishLoad from the live query
            // refreshes channel rows instead of adding a second copy of the list.
            initialized = true;
            buildItems();
            checkFirmware();
            saveEseeIdKey();
            loadAlexaSetting();
        }
    }

    /**
     * Handles three cases. If the uid is marked, nothing is queued and the call at the end
     * finishes from cache. If it is unmarked but cached, the cached options are shown immediately
     * through finishLoad and the queued query then refreshes them. If there is no cache, loading
     * is shown until the query returns.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        String uid = device.getDeviceId();
        if (!DevSettingOptionHelper.getInstance().isMarked(uid)) {
            buildTask();
            if (DevSettingOptionHelper.getInstance().hasOption(uid)) {
                // Holds this VM's lock while the option JSON is checked, filled from the cache and
                // merged back.
                synchronized (this) {
                    JSONObject json = ((BaseOptionProvider) option).getOptionJson();
                    if (json == null) {
                        JSONObject cached = DevSettingOptionHelper.getInstance().getOption(device.getDeviceId());
                        ((BaseOptionProvider) option).setOptionJson(cached);
                    }
                    DevSettingOptionHelper.getInstance().mergeOption(uid, json);
                }
                finishLoad();
            } else {
                postLoadingState(true);
            }
        }
        // Runs in every case. It commits the queued query, or finishes straight away when nothing
        // was queued.
        runNextTaskOrFinish();
    }

    /**
     * Builds a single get request covering every option group the screen reads. Auto-connect is
     * off when opened with from == 10, and the auth check is skipped for C-chip devices.
     * pendingCount ends up at 1 because only this builder is queued.
     */
    private void buildTask() {
        DeviceOptionBuilder builder = option.newGetBuilder()
                .clearOptions()
                .addBaseOptions()
                .addChannelOptions()
                .addSpeedOptions()
                .setTimeout(20)
                .setAutoConnect(from != 10)
                .setCheckAuth(!deviceWrapper.isCChipDevice());
        // Extra options are requested only for devices that are neither C-chip nor NVR.
        if (!deviceWrapper.isCChipDevice() && !deviceWrapper.isNVR()) {
            builder.addExtraOptions();
        }
        builder.addStorageOptions();
        builder.addMotionOptions();
        builder.addAlarmOptions();
        builder.addNetworkOptions();
        builder.addGatewayOptions()
                .addChannelStateOptions(false, true)
                .addAlexaOptions()
                .addVersionOptions()
                .addSystemOptions()
                .addWifiOptions()
                .addSignalPathOptions();
        pendingTasks.add(builder);
        pendingCount = new AtomicInteger(pendingTasks.size());
    }

    /**
     * Rebuilds the header and appends every row through the base list helpers. Each section
     * appears only when the option it depends on was reported, so missing values hide rows rather
     * than showing defaults. publishItems pushes the list to the view at the end.
     */
    private void buildItems() {
        if (headerInfo == null) {
            headerInfo = new X35DevSettingHeaderInfo();
        }
        headerInfo.setCanEdit(!deviceWrapper.isFromShare());
        headerInfo.setShowCheckBox(false);

        // The touch-NVR check comes first, so its icon wins when both NVR checks are true.
        int placeId = R.mipmap.unlinked;
        if (deviceWrapper.isTouchNVR()) {
            placeId = R.mipmap.radar_icon;
        } else if (deviceWrapper.isNVR()) {
            placeId = R.mipmap.nvr_small;
        }

        Drawable placeholder = androidx.core.content.res.ResourcesCompat.getDrawable(
                getApplication().getResources(), placeId, null);
        headerInfo.setPlaceDrawable(placeholder);
        headerInfo.setErrorDrawable(placeholder);
        headerInfo.setDeviceName(deviceWrapper.getNickname());

        // The template is the space label followed by one value: a remaining percentage, a format
        // prompt or "--".
        String deviceInfoTpl = getString(ResourceIds.space) + "%1$s";
        if ("ok".equals(option.getStorageStatus())) {
            // Arguments are the total then the used text. For example, a total of 1000 and used of
            // 250 give (1000 - 250) * 100 / 1000 = "75.0%".
            String storageText = getString(ResourceIds.remaining_space) + calcPercentChange(option.getStorageTotalText(), option.getStorageUsedText());
            headerInfo.setDeviceBaseInfoText(String.format(deviceInfoTpl, storageText));
        } else if ("no_format".equals(option.getStorageStatus())) {
            headerInfo.setDeviceBaseInfoText(String.format(deviceInfoTpl, getString(ResourceIds.device_plz_format)));
        } else {
            headerInfo.setDeviceBaseInfoText(String.format(deviceInfoTpl, "--"));
        }

        String swVersion = option.getSwVersion(-1);
        // A missing version becomes empty, so the header shows just the version label.
        if (swVersion == null) {
            swVersion = "";
        }
        headerInfo.setDeviceIDText(getString(ResourceIds.device_id) + deviceWrapper.getUID());
        headerInfo.setDeviceVersionText(getString(ResourceIds.device_version) + swVersion);
        headerInfo.setHasNewVersion(false);
        headerInfo.setShowStatus(true);
        headerInfo.setShowDevModel(true);
        headerInfo.setDevModelText(getString(ResourceIds.device_model_tips) + option.getModelName(-1));
        headerInfo.setDeviceStatusTitle(getString(ResourceIds.device_status));

        Boolean gatewayOnline = option.getGatewayOnline();
        String statusText = getString(ResourceIds.offline);
        // Online is shown only for a gateway whose gateway-online value is present and whose
        // connection state is exactly "connected". The boolean value of gatewayOnline itself is
        // not read here, only whether it is null.
        if (gatewayOnline != null
                && deviceWrapper.isGateway()
                && "connected".equals(option.getConnectionState())) {
            statusText = getString(ResourceIds.online);
        }
        headerInfo.setDeviceStatusText(statusText);

        headerInfoLiveData.postValue(headerInfo);
        nicknameField.set(headerInfo.getDeviceName());

        Boolean motionAlarmEnabled = option.getMotionAlarmEnabled(false);
        Integer alarmVolume = option.getAlarmVolume(false);
        // The basic-settings title is added only if at least one of its two rows will follow.
        if (motionAlarmEnabled != null || alarmVolume != null) {
            addTitleItem(getString(ResourceIds.basic_setting));
        }

        if (motionAlarmEnabled != null) {
            addNoteDetail(getString(ResourceIds.checkin_alert), getString(ResourceIds.motion_detection_setting_tips))
                    .withChecked(motionAlarmEnabled)
                    .withItemTag("base_station_setting_motion_alarm");
        }

        if (alarmVolume != null) {
            volumeItem = addDetailItem(getString(ResourceIds.alarm_voice_volume), null, alarmVolume + "")
                    .withItemTag("base_station_setting_alarm_volume");
        }

        addTitleItem(getString(ResourceIds.device_setting));
        // isLteAvailable is applied to the wrapper's LTE provider, with false as the fallback.
        // Besides answering, it caches SIM info as a side effect.
        Boolean showLte = Maybe.of(deviceWrapper.getLTE()).map(this::isLteAvailable).orElse(false);
        if (showLte) {
            addPlainItem(getString(ResourceIds.four_g_manager)).withItemTag("base_station_setting_lte_manager");
        }

        addPlainItem(getString(ResourceIds.storage_manager)).withItemTag("base_station_setting_storage");
        addPlainItem(getString(ResourceIds.time_zone_setting_description)).withItemTag("base_station_setting_time");

        // Password change is hidden under forced-random password setup, for a monopoly value of
        // "1", and for shared, Lv or OneNet devices. The row is added only when both checks pass.
        boolean canChangePassword = (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM
                || "1".equals(deviceInfo.getMonopoly())) ? false : true;
        Boolean isChangePasswordAllowed = deviceWrapper.isFromShare() || deviceWrapper.isLvDevice() || deviceWrapper.isOneNetDevice() ? false : true;

        if (canChangePassword && isChangePasswordAllowed) {
            addValueItem(getString(ResourceIds.toggle_password), getString(ResourceIds.forgot_pwd))
                    .withItemTag("base_station_setting_password_setting");
        }
        Integer signalPathMode = option.getSignalPath(false);
        // A signal path of 0 is treated as not reported, so on its own it neither shows the Wi-Fi
        // title nor the Wi-Fi connect row.
        if (signalPathMode != null && signalPathMode == 0){
            signalPathMode = null;
        }

        // The Alexa value is forced to null when the ODM manager reports isLieJuStyle, which hides
        // the Alexa row and removes it from the Wi-Fi title condition.
        Boolean alexaEnabled = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() ? null : option.getAlexaEnabled();

        // The title shows when a non-zero signal path was reported, or when both the Alexa and
        // gateway-online values were reported.
        boolean showWifi = signalPathMode != null
                || (alexaEnabled != null && gatewayOnline != null);

        if (showWifi) {
            addTitleItem(getString(ResourceIds.sdk_wifi_setting));
        }

        // The Wi-Fi connect row needs a gateway-online value, or a non-zero signal path on a
        // device that is not a gateway.
        if (gatewayOnline != null || (signalPathMode != null && !deviceWrapper.isGateway())) {
            addPlainItem(getString(ResourceIds.gateway_wifi_connect))
                    .withItemTag("base_station_setting_wifi_connect");
        }

        if (alexaEnabled != null) {
            addDetailItem(getString(ResourceIds.alexa_skills), null, SettingTextUtils.getOnOffText(getApplication(), option.getAlexaEnabled()))
                    .withItemTag("base_station_setting_alexa_setting");
        }

        // Both null and false from getNvrEnabled count as disabled.
        boolean nvrLocalStorage = deviceWrapper.isNVR()
                && device.getOptions().getNvrEnabled() != null
                && device.getOptions().getNvrEnabled();

        if (nvrLocalStorage || deviceWrapper.isGateway()) {
            addTitleItem(getString(ResourceIds.other));
            addPlainItem(getString(ResourceIds.about_device))
                    .withItemTag("setting_item_single_about_device");
        }

        // The loop stops at the smaller of the option channel count and the wrapper channel count.
        // For gateways, state null or 0 means disabled, 2 means enabled and online, and any other
        // value means enabled only. Other devices use isChannelEnabled. Disabled rows get no tag
        // here, so clicks on them fall through to the default action.
        if (option.hasChannels() && option.getChannelCount() != null) {
            addTitleItem(getString(ResourceIds.gatewayChannelSetting));
            // The mask clears the top bit of the colour, halving a full alpha of 0xFF to 0x7F. For
            // example, 0xFF888888 becomes 0x7F888888, a half-transparent gray.
            int gray = getApplication().getResources().getColor(R.color.gray) & 0x7FFFFFFF;
            for (int index = 0; index < option.getChannelCount() && index < deviceWrapper.getChannelCount(); ++index) {
                boolean enabled = false;
                boolean online = false;
                if (deviceWrapper.isGateway()) {
                    Integer state = option.getChannelState(index);
                    if (state != null && state != 0) {
                        if (state == 2) {
                            enabled = true;
                            online = true;
                        } else {
                            enabled = true;
                        }
                    }
                } else {
                    Boolean channelEnabled = option.isChannelEnabled(index);
                    if (channelEnabled != null && channelEnabled) {
                        enabled = true;
                    }
                }

                String channelName = deviceWrapper.getCameraInfo(index) != null
                        ? deviceWrapper.getCameraInfo(index).getName()
                        : "";
                // IP/DDNS devices with an unnamed channel get the channel-number label plus a
                // 1-based number, so index 0 shows as the label followed by "1".
                if (TextUtils.isEmpty(channelName) && deviceWrapper.isIPDDNSDev()) {
                    channelName = getString(ResourceIds.channelNumber) + (index + 1);
                }

                if (enabled) {
                    if (online) {
                        X35SettingItem item = addDetailItem(channelName, null, getString(ResourceIds.enabled))
                                .withItemTag("base_station_setting_channel")
                                .withChecked(true);
                        item.setTitleColor(gray);
                        channelItems.add(item);
                    } else {
                        X35SettingItem item = addPlainItem(channelName)
                                .withItemTag("base_station_setting_channel")
                                .withChecked(true);
                        channelItems.add(item);
                    }
                } else {
                    X35SettingItem item = addPlainItem(channelName).withChecked(false);
                    item.setTitleColor(gray);
                    channelItems.add(item);
                }
            }
        }

        // Channel controls are enabled only for devices that are not shared and whose option
        // provider reports permission.
        channelEnabledLiveData.postValue(!deviceWrapper.isFromShare() && option.hasPermission());
        publishItems();

        // Runs after publishing, so the side image URL, if any, arrives after the list is shown.
        loadSideImage();
    }

    /**
     * Uploads one entry-to-settings record. The message comes from DeviceMessageUtils using the
     * two codes and the wrapper's connect description.
     */
    private void logEnterSetting(boolean success, int protocol, int errCode) {
        EnterDeviceSettingLogger logger = new EnterDeviceSettingLogger();
        logger.Status(success);
        String statusMsg = DeviceMessageUtils.translateStatusCode(protocol, errCode, getString(deviceWrapper.getConnectDescription()));
        logger.Msg(statusMsg);
        logger.DeviceID(deviceWrapper.getUID());
        logger.ChannelCnt(deviceWrapper.getChannelCount());
        logger.Model(deviceWrapper.getModel());
        logger.DeviceType(deviceWrapper.getDeviceTypeName());
        logger.upload();
    }

    /**
     * Skipped in local mode, without a cacheKey, or without a uid. The fetch uses request code 6.
     * Only a response whose ack is "200" and whose data.sideImgUrl is non-empty changes the
     * header, in place and without reposting headerInfoLiveData.
     */
    private void loadSideImage() {
        if (ApiManager.peekInstance().isLocalMode() || cacheKey == null) return;
        String uid = deviceWrapper.getUID();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final int CHECK_DEVICE_IMG_CODE = 6;
        ApiManager.peekInstance().getDeviceApi().fetchProductInfo(cacheKey, uid, CHECK_DEVICE_IMG_CODE, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                if (integer == 1 && baseInfo != null) {
                    JsonParser parser = JsonParserHolder.getParser();
                    JsonObject jsonObject = parser.parse(baseInfo.toString()).getAsJsonObject();
                    String ack = jsonObject.get("ack").getAsString();
                    if (!"200".equals(ack)) {
                        return;
                    }
                    String url = jsonObject.getAsJsonObject("data").get("sideImgUrl").getAsString();
                    if (!TextUtils.isEmpty(url)) {
                        headerInfo.setDeviceImgUrl(url);
                    }
                }
            }
        });
    }

    /**
     * Only a success updates the row text, from the provider's current volume. On failure the row
     * keeps its old text.
     */
    private void onAlarmVolumeResult(DeviceInstance device, int protocol, int seq, int errCode) {
        hideLoading();
        if (protocol == 0) {
            Integer volume = option.getAlarmVolume(true);
            if (volume == null) {
                return;
            }
            if (volumeItem != null) {
                volumeItem.setRightText(volume + "");
            }
        }
    }

    /**
     * On failure the checkbox is flipped back to its state before the toggle, so the row again
     * matches the device.
     */
    private void onMotionAlarmResult(X35SettingItem item, boolean checked, DeviceInstance device, int protocol, int seq, int errCode) {
        hideLoading();
        if (protocol == 0) {
            return;
        }
        item.setChecked(!checked);
    }

    /**
     * Reacts only to the motion-alarm row. The editor is cleared and reset first so it sends only
     * this one silent change.
     */
    public void onMotionAlarmToggled(int index, @NonNull X35SettingItem item, boolean checked) {
        if ("base_station_setting_motion_alarm".equals(item.getItemTag())) {
            postLoading();
            DeviceOptionEditor editor = option.newEditor();
            editor.clearEdits();
            editor.resetEdits();
            editor.setSilent(true);
            editor.setCallback((device1, protocol, seq, errCode) -> onMotionAlarmResult(item, checked, device1, protocol, seq, errCode));
            editor.setMotionEnable(checked, true);
            editor.commit();
        }
    }

    /**
     * Rows whose tag is handled here post to a dedicated LiveData and return. Untagged rows and
     * unmatched tags become action 0 carrying the item.
     */
    public void onItemClicked(@NonNull X35SettingItem item) {
        if (item.getItemTag() != null) {
            switch (item.getItemTag()) {
                case "base_station_setting_signal_path": {
                    signalPathLiveData.postValue(option.getSignalPath(false));
                    return;
                }
                case "base_station_setting_alarm_volume": {
                    alarmVolumeLiveData.postValue(option.getAlarmVolume(false));
                    return;
                }
                case "base_station_setting_password_setting": {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid_key", deviceWrapper.getUID());
                    bundle.putInt("channel", channel);
                    passwordSettingLiveData.postValue(bundle);
                    return;
                }
                case "base_station_setting_channel": {
                    // The row position in channelItems is the channel index. Only checked
                    // (enabled) channel rows open the channel screen, and from == 10 is passed
                    // through while any other value becomes 17.
                    int index = channelItems.indexOf(item);
                    if (index >= 0 && item.isChecked()) {
                        Intent intent = new Intent(getApplication(), X35DevSettingGwChannelSettingActivity.class);
                        intent.putExtra("uid_key", deviceWrapper.getUID());
                        intent.putExtra("from", from != 10 ? 17 : 10);
                        intent.putExtra("channel", index);
                        channelSettingLiveData.postValue(intent);
                    }
                    return;
                }
                default:
                    break;
            }
        }
        setAction(new ActionPayload<>(0, item));
    }

    /**
     * A non-zero commit result is treated as an immediate failure. Otherwise the outcome arrives
     * in onBackToMainResult.
     */
    public void restartDevice() {
        DeviceOptionEditor editor = option.newEditor();
        editor.resetEdits();
        editor.clearEdits();
        editor.setRestart();
        editor.setCallback((device, protocol, seq, errCode) -> onBackToMainResult(device, protocol, seq, errCode));
        if (editor.commit() != 0) {
            hideLoading();
            postToast(getString(ResourceIds.setting_failed_to_backstage));
        }
    }

    /**
     * Protocol codes 0 and 4 both count as done: a gateway is synced, then the router opens the
     * main screen with from 2 and action 1. Any other code hides loading and shows a failure
     * toast.
     */
    private void onBackToMainResult(DeviceInstance device, int protocol, int seq, int errCode) {
        if (protocol == 0 || protocol == 4) {
            if (deviceWrapper.isGateway()) {
                option.syncGateway();
            }
            com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
            request.with("from", 2);
            request.with("action", 1);
            request.go(getApplication());
        } else {
            hideLoading();
            postToast(getString(ResourceIds.setting_failed_to_backstage));
        }
    }

    /**
     * Updates the existing channel rows in place, using the same state rules as buildItems and
     * treating i as the channel index. Channels without camera info are skipped. Disabled rows
     * lose their right text and tag so a click no longer opens channel settings.
     */
    public void refreshChannelItems() {
        if (channelItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < channelItems.size(); ++i) {
            if (deviceWrapper.getCameraInfo(i) == null) {
                continue;
            }
            X35SettingItem item = channelItems.get(i);
            String channelName = deviceWrapper.getCameraInfo(i).getName();
            if (TextUtils.isEmpty(channelName) && deviceWrapper.isIPDDNSDev()) {
                channelName = getString(ResourceIds.channelNumber) + (i + 1);
            }
            item.withTitle(channelName);

            boolean enabled = false;
            boolean online = false;
            if (deviceWrapper.isGateway()) {
                Integer state = option.getChannelState(i);
                if (state != null && state != 0) {
                    if (state == 2) {
                        enabled = true;
                        online = true;
                    } else {
                        enabled = true;
                    }
                }
            } else {
                Boolean channelEnabled = option.isChannelEnabled(i);
                if (channelEnabled != null && channelEnabled) {
                    enabled = true;
                }
            }

            // Online rows use the half-alpha gray. Enabled offline rows below use the unmasked
            // gray resource.
            int gray = getApplication().getResources().getColor(R.color.gray) & 0x7FFFFFFF;
            if (enabled) {
                if (online) {
                    item.withItemTag("base_station_setting_channel")
                            .withChecked(true)
                            .setTitleColor(gray);
                } else {
                    item.withItemTag("base_station_setting_channel")
                            .withChecked(true)
                            .setTitleColor(getApplication().getResources().getColor(R.color.gray));
                }
            } else {
                item.withChecked(false)
                        .withRightText("")
                        .withItemTag("")
                        .setTitleColor(gray);
            }
        }
    }

    /**
     * Does nothing before the list exists, or when no Alexa value is reported.
     */
    public void refreshAlexaItem() {
        if (getItems().isEmpty()) {
            return;
        }
        if (option.getAlexaEnabled() != null) {
            X35SettingItem item = findItemByTag("base_station_setting_alexa_setting");
            if (item != null) {
                item.setRightText(SettingTextUtils.getOnOffText(getApplication(), option.getAlexaEnabled()));
            }
        }
    }

    public void refreshNickname() {
        nicknameField.set(headerInfo.getDeviceName());
    }

    /**
     * True only when channel auth has not failed for this channel, the options are editable and
     * the provider has channels. onDeviceOptionResult uses it to choose between finishing the load
     * and logging a failure.
     */
    public boolean canConnectDevice() {
        return !device.isChannelAuthFailed(channel) && option.isEditable() && option.hasChannels();
    }

    public void setSignalPath(int mode) {
        // Modes outside 1 to 14 are ignored without any feedback.
        if (mode >= 1 && mode <= 14) {
            postLoading();
            DeviceOptionEditor editor = option.newEditor();
            editor.clearEdits();
            editor.resetEdits();
            editor.setSilent(true);
            editor.setCallback((device1, protocol, seq, errCode) -> onSignalPathResult(device1, protocol, seq, errCode));
            editor.setSignalPathMode(mode);
            editor.commit();
        }
    }

    /**
     * Runs for every protocol code. The row shows whatever signal path the provider now holds, so
     * a failed change simply leaves the old value visible.
     */
    private void onSignalPathResult(DeviceInstance device, int protocol, int seq, int errCode) {
        hideLoading();
        X35SettingItem item = findItemByTag("base_station_setting_signal_path");
        Integer signalPath = option.getSignalPath(false);
        if (item != null && signalPath != null) {
            item.setRightText(signalPath.toString());
        }
    }

    /**
     * Sending the current value again is skipped, so a slider released on its old position sends
     * nothing.
     */
    public void setAlarmVolume(@IntRange(from = 0, to = 100) int value) {
        Integer currentVolume = option.getAlarmVolume(false);
        if (currentVolume != null && currentVolume == value) {
            return;
        }
        postLoading();
        DeviceOptionEditor editor = option.newEditor();
        editor.clearEdits();
        editor.resetEdits();
        editor.setCallback((device, protocol, seq, errCode) -> onAlarmVolumeResult(device, protocol, seq, errCode));
        editor.setAlarmVolumeLevel(value);
        editor.setSilent(true);
        editor.commit();
    }

    /**
     * Rejects empty or illegal names with action 82, and names that StringLengthUtils finds longer
     * than 25. A name that clashes with another device's nickname is made unique and written back
     * to the field, so the request and the header both use it. If the result equals the current
     * nickname, action 81 is posted without any request.
     */
    public void changeNickname() {
        if (deviceWrapper.isFromShare()) {
            return;
        }
        String nickname = nicknameField.get();
        if (TextUtils.isEmpty(nickname) || NickUtils.isIllegal(nickname)) {
            getActionEvent().postValue(new ActionPayload<>(82, getString(ResourceIds.sdk_weird_device_nickname)));
            return;
        }
        if (StringLengthUtils.isTooLong(nickname, 25)) {
            getActionEvent().postValue(new ActionPayload<>(82, getString(ResourceIds.size_too_long)));
            return;
        }
        postLoading();
        List<String> existed = new ArrayList<>();
        // This device's own entry is skipped by uid, so keeping its current name does not count as
        // a duplicate.
        for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
            if (deviceWrapper.getUID().equals(wrapper.getUID())) {
                continue;
            }
            existed.add(wrapper.getNickname());
        }
        if (NickUtils.isDuplicate(nickname, existed)) {
            nickname = NickUtils.makeUnique(nickname, existed);
            nicknameField.set(nickname);
        }
        if (deviceWrapper.getNickname().equals(nickname)) {
            hideLoading();
            postAction(() -> 81);
            return;
        }
        ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(cacheKey,
                deviceInfo.getDevice_id(),
                null,
                null,
                null,
                nickname,
                deviceInfo.getDevicetype(),
                deviceWrapper.getChannelCount(),
                deviceInfo.getSerial_id(),
                deviceWrapper.isTemporaryDev(),
                BaseInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer process, BaseInfo baseInfo, IOException e) {
                        // A process value of 1 counts as success. The header, local listeners and
                        // the uid lookup are then updated from the field, since the field may hold
                        // the adjusted unique name. hideLoading runs in both outcomes.
                        if (process == 1) {
                            headerInfo.setDeviceName(nicknameField.get());
                            postAction(() -> 81);
                            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_nick_changed"));
                            SettingTextUtils.applyNicknameByUid(deviceWrapper.getUID(), nicknameField.get());
                        } else {
                            getActionEvent().postValue(new ActionPayload<>(82, getString(ResourceIds.setting_failed_to_backstage)));
                        }
                        hideLoading();
                    }
                });
    }

    public MutableLiveData<Integer> getAlarmVolumeLiveData() {
        return alarmVolumeLiveData;
    }

    public MutableLiveData<Intent> getChannelSettingLiveData() {
        return channelSettingLiveData;
    }

    public ObservableField<String> getNicknameField() {
        return nicknameField;
    }

    /**
     * Device channels are released when the VM is cleared, except when opened with from == 10 or
     * for a pre-connected device.
     */
    @Override
    protected void onCleared() {
        if (from != 10 && !deviceWrapper.isPreConnect()) {
            device.releaseChannels();
        }
        super.onCleared();
    }

    public MutableLiveData<X35DevSettingHeaderInfo> getHeaderInfoLiveData() {
        return headerInfoLiveData;
    }

    public MutableLiveData<Bundle> getPasswordSettingLiveData() {
        return passwordSettingLiveData;
    }

    public MutableLiveData<Boolean> getChannelEnabledLiveData() {
        return channelEnabledLiveData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Integer> getSignalPathLiveData() {
        return signalPathLiveData;
    }

    /**
     * Skipped when there is no software version. Sends one DeviceFWInfo with release set to 1, and
     * reads the reply as a list. If any entry has newFirmware == 1, the header flag is set in
     * place. JSON syntax errors are printed and otherwise ignored.
     */
    private void checkFirmware() {
        String fwMagic = option.getFirmwareMagic(-1);
        String fwVersion = option.getSwVersion(-1);
        String odmNum = option.getOdmNum(-1);
        String deviceSn = option.getDeviceSn();
        if (fwVersion == null) {
            return;
        }

        DeviceFWInfo fwInfo = new DeviceFWInfo();
        fwInfo.setFirmwareMagic(fwMagic);
        fwInfo.setDeviceSn(deviceSn);
        fwInfo.setSwVersion(fwVersion);
        fwInfo.setOdmNum(odmNum);
        fwInfo.setRelease(1);

        ApiManager.peekInstance().getDeviceApi().uploadFirmware(
                new DeviceFWInfo[]{fwInfo},
                BaseInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer process, BaseInfo baseInfo, IOException error) {
                        if (process == 1 && baseInfo != null) {
                            try {
                                List<DeviceCheckFWInfo> fwList = JsonUtils.getGson().fromJson(baseInfo.toString(),
                                        new TypeToken<List<DeviceCheckFWInfo>>() {
                                        }.getType());
                                if (fwList == null || fwList.isEmpty()) {
                                    return;
                                }
                                boolean hasNewVersion = false;
                                for (DeviceCheckFWInfo fwCheck : fwList) {
                                    if (fwCheck.getNewFirmware() == 1) {
                                        hasNewVersion = true;
                                        break;
                                    }
                                }
                                if (hasNewVersion) {
                                    headerInfo.setHasNewVersion(true);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Both strings must be integer text, since Integer.parseInt throws NumberFormatException
     * otherwise. A zero total returns an empty string instead of dividing by zero. The result is
     * the unused share of the total, with one decimal place and a percent sign.
     */
    private String calcPercentChange(String currentStr, String percentStr) {
        float current = Integer.parseInt(currentStr);
        float percent = Integer.parseInt(percentStr);
        float disparity = current - percent;
        if (current == 0) {
            return "";
        }
        float change = disparity * 100 / current;
        return String.format("%.1f", change) + "%";
    }

    /**
     * Caches the model name under the eseeid, only for devices that are not IP/DDNS and only when
     * both values are non-empty.
     */
    private void saveEseeIdKey() {
        if (deviceWrapper == null || option == null) {
            return;
        }
        if (deviceWrapper.isIPDDNSDev()) {
            return;
        }
        String devId = deviceWrapper.getInfo().getEseeid();
        String gwModel = option.getModelName(-1);
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(gwModel) || deviceWrapper.isIPDDNSDev()) {
            return;
        }
        DeviceModelCache.getInstance(getApplication()).addDeviceModel(devId, gwModel);
    }

    /**
     * Runs only when the raw config is non-empty. It sends a separate get for base and speed
     * options, and its result refreshes only the alarm volume row.
     */
    private void loadAlexaSetting() {
        if (option == null) {
            return;
        }
        Object value = option.getRawConfig(false);
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return;
        }
        option.newGetBuilder()
                .clearOptions()
                .addBaseOptions()
                .addSpeedOptions()
                .setCallback((device, protocol, seq, errCode) -> onAlexaSettingResult(device, protocol, seq, errCode))
                .commit();
    }

    /**
     * Success refreshes the volume row from the provider when both the row and a volume value
     * exist. Failures leave the row unchanged.
     */
    private void onAlexaSettingResult(DeviceInstance device, int protocol, int seq, int errCode) {
        if (protocol == 0) {
            Integer value = option.getAlarmVolume(false);
            if (volumeItem != null && value != null) {
                volumeItem.setRightText(value + "");
            }
        }
    }

    /**
     * Available only for non-IP/DDNS devices whose provider has a card id. In that case it also
     * caches the SIM info, and queries it when the total flow is -1.
     */
    private Boolean isLteAvailable(DeviceInfoProvider provider) {
        Boolean avail = !deviceWrapper.isIPDDNSDev() && !TextUtils.isEmpty(provider.getCardId());
        if (avail) {
            provider.cacheSimInfo();
            if (provider.getTotalFlow() == -1) {
                provider.requestSimInfo(null, false);
            }
        }
        return avail;
    }

}
