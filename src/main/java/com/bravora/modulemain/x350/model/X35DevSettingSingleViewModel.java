/*
 * Drives a single device's settings screen: it loads the device's options, builds the header card
 * and the list of setting items, and handles edits such as nickname, network mode, alarm lens
 * linkage, password, sharing and deletion. init chooses the path. Share-capable devices show their
 * cached options at once. Other devices queue several option GET builders in optionPipeline, and
 * applyNextOption commits them one at a time, each result re-entering through
 * onDeviceOptionResult. Once the queue drains, finishSettingsLoad builds the header and items, and
 * the initFinished flag keeps it to one build. The UI observes the LiveData fields and the numeric
 * action codes sent through postAction and getActionEvent, and network-mode changes are confirmed
 * by a retry loop that runs on mainHandler.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.JivoChatActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.log.ans.EnterDeviceSettingLogger;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.commonutils.utils.DeviceMessageUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.DeviceModelCache;
import com.bravora.modulemain.helper.log.DeviceSettingsLog;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.CloudStatusUtils;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.bean.X35WorkModeBuilder;
import com.bravora.modulemain.x350.view.X35DevSettingLinkageCheckActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class X35DevSettingSingleViewModel extends X35BaseSettingCommonListVM {

    /**
     * Created by loadHeaderInfo and null until then. loadFirmwareInfo, refreshAlarmLinkage and
     * refreshNicknameField read it without a null check, so they assume the header has been built.
     */
    private X35DevSettingHeaderInfo headerInfo;
    /**
     * Set only when buildSettingItems takes the non-share branch, so setVideoRecordSummary does
     * nothing while it is null.
     */
    private X35SettingItem videoRecordItem;

    /**
     * The nickname being edited. saveNickname reads it and may overwrite it with a de-duplicated
     * name before sending.
     */
    private final ObservableField<String> nicknameField = new ObservableField<>();
    private final MutableLiveData<Intent> shareIntentLive = new MutableLiveData<>();
    private final MutableLiveData<Intent> wifiIntentLive = new MutableLiveData<>();
    /**
     * setLoading wraps each value in a new ConsumableEvent before posting it here.
     */
    private final MutableLiveData<ConsumableEvent<Boolean>> loadingLive = new MutableLiveData<>();
    private final MutableLiveData<Intent> linkageIntentLive = new MutableLiveData<>();

    /**
     * Created lazily by showPasswordDialog or deleteDevice, whichever runs first. The command
     * listener passed to initWithActivity in that first call is the one kept, and onCleared
     * releases the helper.
     */
    private DeviceListHelper settingDialog;
    private CommandListener dialogCommandListener;
    /**
     * Firmware version recorded by loadHeaderInfo ("" when unknown). reloadSettings compares
     * against it to report a version change.
     */
    public String lastFirmwareVersion;


    private MutableLiveData<X35DevSettingHeaderInfo> headerLive = new MutableLiveData<>();
    private final MutableLiveData<DeviceWrapper> lteDeviceLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> primaryEnabledLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> secondaryEnabledLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> flagLive = new MutableLiveData<>();

    /**
     * Set by init when the connect description equals ResourceIds.y and capability 36 is present.
     * In that case the option queue is skipped and buildSettingItems shows only the
     * about/share/help group.
     */
    private boolean hasShareCapability;

    private final MutableLiveData<ScanResult> scanResultLive = new MutableLiveData<>();

    private final MutableLiveData<Integer> batteryVoltageLive = new MutableLiveData<>();
    private final MutableLiveData<Integer> batteryPercentLive = new MutableLiveData<>();

    private final MutableLiveData<Intent> restartIntentLive = new MutableLiveData<>();
    /**
     * Once reloadSettings sets this, every later pipeline forces a refresh, even when from is 10.
     */
    private boolean forceRefresh = false;

    /**
     * Request handle of an in-flight firmware check, 0 when none is pending. loadFirmwareInfo
     * starts no second request while it is non-zero.
     */
    private long firmwareCheckTask;

    private volatile boolean initFinished = false;
    /**
     * Set when init builds the option pipeline. finishSettingsLoad then pushes the reported PTZ
     * path into the channel's PtzController.
     */
    private boolean needsOptionSetup;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view model. It
     * carries the delayed network retries, and onCleared nulls it so scheduleRetry and
     * onLinkageOptionResult stop acting.
     */
    private Handler mainHandler = new Handler();

    private boolean passwordChanging;

    private final MutableLiveData<DeviceWrapper> lteDeviceLive2 = new MutableLiveData<>();

    /**
     * FIFO queue of GET builders. applyNextOption removes and commits the head, and failure
     * results clear whatever remains.
     */
    private final List<DeviceOptionBuilder> optionPipeline = new ArrayList<>();

    /**
     * Both flags come from the init intent. They short-circuit finishSettingsLoad and
     * buildSettingItems to jump straight to the frame or push settings.
     */
    private boolean openFrameSettingOnEnter;
    private boolean openPushSettingOnEnter;

    /**
     * Set to the queue size by buildOptionPipeline and decremented on each successful result. It
     * is 0 when the queue drains only if every builder succeeded. For example, three builders
     * followed by three code-0 results gives 3→0, while a failure clears the queue and leaves the
     * count above zero. It is null when no pipeline was built.
     */
    private volatile AtomicInteger pendingOptionCount;

    /**
     * Shared callback that applyNextOption attaches to every pipeline builder, routing each result
     * back into the queue logic.
     */
    private final OptionCallback optionCallback = (device1, code, errorCode, dataId) -> {
        onDeviceOptionResult(device1, code, errorCode, dataId);
    };

    /**
     * Uploaded by onSettingsRefreshResult. logEnterSetting uses its own local logger instead.
     */
    private final DeviceSettingsLog settingLogger = new DeviceSettingsLogImpl();

    public X35DevSettingSingleViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Prefers the percent pushed into batteryPercentLive when it lies in 0..100. Otherwise it asks
     * the option for the battery level, but only when a power type is reported and is not "none".
     * For example, a live value of 150 is ignored, and power type "Battery" with level 80 gives
     * "80%". With neither source it returns "-".
     */
    private String getBatteryLevelText() {
        String x35PowerType = option.getPowerType(channel);
        if (x35PowerType != null) x35PowerType = x35PowerType.toLowerCase();
        String batterText = "-";
        if (batteryPercentLive.getValue() != null && (batteryPercentLive.getValue() >= 0 && batteryPercentLive.getValue() <= 100)) {
            batterText = batteryPercentLive.getValue() + "%";
        } else if (!TextUtils.isEmpty(x35PowerType) && !TextUtils.equals(x35PowerType, "none")) {
            int power = option.getBatteryLevel(channel);
            if (power >= 0 && power <= 100) {
                batterText = power + "%";
            }
        }
        return batterText;
    }

    /**
     * Code 0 advances the queue. Any other code stops the loading UI, shows a toast only when no
     * cached options exist for the device, and drops the rest of the queue. For codes 4 and other
     * values, an enabled alarm linkage still calls applyNextOption on the now-empty queue, which
     * merges into the cache and runs finishSettingsLoad. Without linkage, and always for code 2,
     * only the failure is logged and the screen is not built.
     */
    private void onDeviceOptionResult(DeviceInstance device1, int code, int errorCode, int dataId) {
        switch (code) {
            case 0: {
                if (pendingOptionCount != null){
                    // Decrementing before advancing means that when the last builder's result
                    // arrives, the count already reads 0 at the moment applyNextOption finds the
                    // queue empty.
                    pendingOptionCount.decrementAndGet();
                }
                applyNextOption();
            }
            break;
            case 4: {
                hideLoading();
                setLoading(false);
                if (!DevSettingOptionHelper.getInstance().hasOption(device.getDeviceId())){
                    postToast(getString2(ResourceIds.W7));
                }
                // Cleared builders are never sent, and pendingOptionCount stays above zero, so the
                // device is not marked as fully loaded.
                optionPipeline.clear();
                if (isAlarmLinkageEnabled()) {
                    applyNextOption();
                } else {
                    logEnterSetting(false, code, errorCode);
                }
            }
            break;
            case 2: {
                setLoading(false);
                hideLoading();
                if (!DevSettingOptionHelper.getInstance().hasOption(device.getDeviceId())){
                    postToast(getString2(ResourceIds.Za));
                }
                optionPipeline.clear();
                logEnterSetting(false, code, errorCode);
            }
            break;
            default: {
                setLoading(false);
                hideLoading();
                if (!DevSettingOptionHelper.getInstance().hasOption(device.getDeviceId())){
                    postToast(getString2(ResourceIds.V7));
                }
                optionPipeline.clear();
                if (isAlarmLinkageEnabled()) {
                    applyNextOption();
                } else {
                    logEnterSetting(false, code, errorCode);
                }
            }
            break;
        }
    }

    /**
     * On failure it shows a toast and flips the switch back to the opposite of the requested
     * state. On success it publishes the uid and new state through the LiveDataRegistry entry
     * keyed by the item tag, so observers of that key see the change.
     */
    private void onAlarmLensLinkageResult(boolean enable, DeviceInstance device, int code, int errorCode, int dataId) {
        hideLoading();
        if (code != 0) {
            postToast(getString2(ResourceIds.yx));
            findItemByTag("setting_item_single_alarm_lens_linkage").setChecked(!enable);
        } else {
            LiveDataRegistry.getInstance().getLiveData("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), enable));
        }
    }

    /**
     * Returns the text shown on the SIM card item, or null for no text. The checks run in order:
     * no card id, then a non-zero card status, then either the flow checks (when no allow request
     * is needed and the device is not LTE-only) or ResourceIds.bP.
     */
    @Nullable
    private String getLteStatusText(DeviceInfoProvider lte) {
        if (TextUtils.isEmpty(lte.getCardId(true))) {
            return getString2(ResourceIds.Vz);
        } else if (lte.getCardStatus() != 0) {
            return getString2(ResourceIds.zl);
        } else if (!lte.shouldRequestAllow() && !isLteOnlyDevice()) {
            // With no total flow reported, there is nothing to warn about.
            if (lte.getTotalFlow() <= 0){
                return null;
            }
            float percent = lte.getRemainingFlow();
            // This exact combination of a remaining flow of 0.01, zero used and unused flow, and a
            // total of 0.01 is treated as no remaining flow.
            if (percent == 0.01f && lte.getUsedFlow() == 0 && lte.getNotUsedFlow() == 0 && lte.getTotalFlow() == 0.01f) {
                percent = 0;
            }
            if (lte.getTimeOffset() > 0) {
                if (lte.isPoePowered() && !lte.isUnlimited()) {
                    return getString2(ResourceIds.di);
                }
            }
            // Unlimited, third-party and unlimited-trial cards, and the LYS style, get no flow
            // warnings.
            boolean hasFlow = !(lte.isUnlimited() || lte.isThirdPartyCard() || JAODMManager.mJAODMManager.getJaMe().isLYSStyle() || lte.isUnlimitedTrial());
            // For example, a remaining flow of 150 with the traffic limit open on a limited card
            // falls in the (0.01, 300) band and gets the Zv text. A remaining flow of 0 gets Wz,
            // and 500 gets nothing.
            if (percent <= 0) {
                return hasFlow? getString2(ResourceIds.Wz): null;
            } else if (percent > 0.01f && percent < 300 && Boolean.TRUE.equals(lte.isLimitTrafficOpen())) {
                return hasFlow? getString2(ResourceIds.Zv): null;
            } else {
                return null;
            }
        } else {
            return getString2(ResourceIds.bP);
        }
    }

    /**
     * Only a successful follow-up read refreshes the network mode selection in the header.
     */
    private void onFollowUpResult(DeviceInstance device, int code, int errorCode, int dataId) {
        if (code == 0) {
            refreshNetworkModeItem();
        }
    }

    /**
     * Commits one builder per call. The next call comes from its callback, so builders run
     * strictly one after another.
     */
    private void applyNextOption() {
        if (!optionPipeline.isEmpty()) {
            DeviceOptionBuilder builder = optionPipeline.remove(0);
            // The builder removed last, which is the only one for C-chip devices, also carries the
            // extra requests below. It therefore runs after the basic info has filled in
            // option.getVersion().
            if (optionPipeline.isEmpty()) {
                String version = option.getVersion();
                // String.compareTo compares character by character. For example,
                // "2.0.0".compareTo("2.1.0") is negative, which enables the extras, while against
                // "1.9.9" it is positive, which disables them.
                boolean uiRefresh = !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;
                if (uiRefresh) {
                    builder.requestCapabilities()
                            .requestSignalStrength()
                            .requestNetworkStatus()
                            .requestAlarmSetting()
                            .requestGateDuration()
                            .requestGateMode()
                            .requestGateState()
                            .requestRecordSetting()
                            .requestLightSetting();
                    Boolean val = option.isSupportDualNetwork();
                    if (val != null && val) {
                        builder.requestNetworkMode();
                    }
                    if (deviceWrapper.isLensSupportLinkageDevice()) {
                        builder.requestLensLinkage(false);
                    }
                    if (JAODMManager.mJAODMManager.getJaMe().isSupportGateControl()) {
                        builder.requestGateState()
                                .requestGateDuration()
                                .requestGateMode();
                    }
                }
                // A work mode without a schedule triggers a request for the schedule.
                if (option.getWorkMode() != null && option.getWorkModeSchedule() == null) {
                    builder.requestWorkModeSchedule();
                }
                deviceWrapper.getDisplay().getDisplaySettings().setPresetName(version);
            }
            builder.setCallback(optionCallback).commit();
        } else {
            // A zero count means every queued builder succeeded. The options JSON is then stored
            // as the device's cache and the device is marked, so the next init skips the pipeline.
            // A null or non-zero count only merges into an existing cache entry. Either way,
            // finishSettingsLoad follows.
            if (pendingOptionCount != null && pendingOptionCount.get() == 0) {
                String deviceId = deviceWrapper.getDevice().getDeviceId();
                deviceWrapper.getDisplay().getDisplaySettings().setSmoothing(true);
                DevSettingOptionHelper.getInstance().markKey(deviceId);
                DevSettingOptionHelper.getInstance().putOption(deviceId, ((BaseOptionProvider) option).getOptionJson());
                logEnterSetting(true, 0, 0);
            } else {
                String deviceId = device.getDeviceId();
                if (DevSettingOptionHelper.getInstance().hasOption(deviceId)){
                    DevSettingOptionHelper.getInstance().mergeOption(deviceId, ((BaseOptionProvider) option).getOptionJson());
                }
            }
            finishSettingsLoad();
        }
    }


    /**
     * Battery and multi-channel devices show the work mode text. Otherwise auto recording wins
     * over alarm recording, and when neither is true the summary stays "".
     */
    private String getVideoRecordSummary() {
        String summary = "";
        if (deviceWrapper.isBatteryDev() || deviceWrapper.getChannelCount() > 1) {
            String workMode = X35WorkModeBuilder.getWorkModeText(getApplication(), deviceWrapper);
            summary = workMode;
        } else {
            //非电池设备，可以设置自动录像和报警录像
            Boolean autoRecord = option.getAutoRecord(false);
            Boolean alarmRecord = option.getAlarmRecord(false);
            if (autoRecord != null || alarmRecord != null) {
                if (Objects.equals(autoRecord, true)) {
                    summary = getString2(ResourceIds.Bs);
                } else if (Objects.equals(alarmRecord, true)) {
                    //自动录像优先级高于报警录像
                    summary = getString2(ResourceIds.Gz);
                }
            }
        }
        return summary;
    }

    /**
     * On success it compares the network the device now reports with the one the target implies.
     * "Auto" expects "Wifi" when a Wi-Fi SSID is set and "Gsm" otherwise. For example, target
     * "Auto" with no SSID while the device still reports "Wifi" causes a disconnect and starts the
     * retry chain at 0. The early return leaves posting 4106 to that chain.
     */
    private void onNetworkSwitchResult(String targetMode, DeviceInstance device, int code, int errorCode, int dataId) {
        if (code != 0) {
            postToast(getString2(ResourceIds.yx));
        } else {
            String currentWidth = device.getOptions().getCurrentNetwork();
            String wifiSsid = device.getOptions().getWifiSsid();
            String ssidToUse = targetMode;
            if ("Auto".equals(targetMode)) {
                if (!TextUtils.isEmpty(wifiSsid)) {
                    ssidToUse = "Wifi";
                } else {
                    ssidToUse = "Gsm";
                }
            }
            if (!ssidToUse.equals(currentWidth)) {
                device.disconnect();
                scheduleRetry(0);
                return;
            }
        }
        // Failures and matching networks both end here: action 4106 is posted and the header
        // selection is redrawn from the option state.
        postAction(() -> {
            return 4106;
        });
        refreshNetworkModeItem();
    }

    /**
     * Uploads the logger whatever the result code.
     */
    private void onSettingsRefreshResult(DeviceInstance device, int code, int errorCode, int dataId) {
        settingLogger.upload();
    }

    public void switchToWifi() {
        refreshHeaderNetworkModeIfNeeded();
        switchNetworkMode("Wifi");
    }

    /**
     * Skipped in local mode, or when cacheKey or the uid is missing. The reply must have ack
     * "200". The side image URL is written into the headerInfo object already posted to
     * headerLive, and no new post is made.
     */
    private void loadSideImage() {
        if (ApiManager.peekInstance().isLocalMode()) {
            return;
        }
        if (cacheKey == null) return;
        String uid = deviceWrapper.getUID();
        if (TextUtils.isEmpty(uid)) return;
        ApiManager.peekInstance().getDeviceApi().fetchProductInfo(cacheKey, uid, 6, BaseInfo.class, new ResultCallback<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer tag, BaseInfo baseInfo, IOException exception) {
                if (tag == 1 && baseInfo != null) {
                    JsonObject jsonObject = JsonParserHolder.getParser().parse(baseInfo.toString()).getAsJsonObject();
                    String ack = jsonObject.get("ack").getAsString();
                    if (!"200".equals(ack)) return;
                    JsonObject dataObject = jsonObject.getAsJsonObject("data");
                    String sideImgUrl = dataObject.get("sideImgUrl").getAsString();
                    if (!TextUtils.isEmpty(sideImgUrl)) {
                        headerInfo.setSideImageUrl(sideImgUrl);
                    }
                }
            }
        });
    }

    /**
     * Hiding the loading UI and saving device info happen on every call. The rest runs once,
     * guarded by initFinished. When opening the frame settings was requested, only action 4102 is
     * posted and the header and items are not built.
     */
    private void finishSettingsLoad() {
        hideLoading();
        setLoading(false);
        deviceWrapper.saveDeviceInfo(ApiManager.peekInstance().isLocalMode());
        if (initFinished) return;
        initFinished = true;
        if (openFrameSettingOnEnter) {
            postAction(() -> {
                return 4102;
            });
            return;
        }
        loadHeaderInfo();
        buildSettingItems();
        loadFirmwareInfo(false);
        saveEseeIdMapping();
        // When the device reports a PTZ path, a controller with no path or "none" is initialised
        // with it first, and then the path is set.
        if (needsOptionSetup) {
            String fwInfo = option.getPtzPath(false);
            if (fwInfo != null) {
                PtzController ptz = device.getChannel(channel).getPtzController();
                if (ptz != null) {
                    String path = ptz.getPath();
                    if (path == null || "none".equals(path)) {
                        ptz.initPath(fwInfo);
                    }
                    ptz.setPath(fwInfo);
                }
            }
        }
    }

    /**
     * The first builder reads basic info and forces a refresh unless from is 10 and no reload has
     * happened. C-chip devices skip storage, power, battery, SD card and record requests and ask
     * for cloud status instead. Other devices add an image builder and an encoding builder, so the
     * count becomes 3.
     */
    private void buildOptionPipeline() {
        DeviceOptionBuilder builder = option.newGetBuilder()
                .usingDeviceConfig()
                .usingChannelConfig()
                .requestDeviceInfo()
                .requestVersionInfo()
                .requestTimeZone()
                .setForceRefresh(from != 10 || forceRefresh)
                .requestStorageInfo(!deviceWrapper.isCChipDevice());
        if (!deviceWrapper.isCChipDevice()) {
            builder.requestPowerConfig()
                    .requestBatteryInfo();
        }
        builder.requestVideoSetting(false)
                .requestAudioSetting();
        if (!deviceWrapper.isCChipDevice()) {
            builder.requestSdCardInfo()
                    .requestRecordMode(false)
                    .requestRecordSchedule();
        } else {
            builder.requestCloudStatus();
        }

        optionPipeline.add(builder);

        // C-chip devices queue only the one builder, so the counter is set before returning.
        if (deviceWrapper.isCChipDevice()) {
            pendingOptionCount = new AtomicInteger(optionPipeline.size());
            return;
        }
        DeviceOptionBuilder followBuilder = option.newGetBuilder()
                .usingChannelConfig()
                .usingDeviceConfig()
                .requestDeviceInfo()
                .requestVersionInfo()
                .requestCloudStatus()
                .requestImageSetting()
                .requestNightVision()
                .requestMirrorFlip()
                .requestAntiFlicker();

        optionPipeline.add(followBuilder);

        DeviceOptionBuilder encodingBuilder = option.newGetBuilder()
                .usingChannelConfig()
                .usingDeviceConfig()
                .requestDeviceInfo()
                .requestVersionInfo()
                .requestEncodeSetting()
                .requestBitrate()
                .requestFrameRate()
                .requestResolution();

        optionPipeline.add(encodingBuilder);

        pendingOptionCount = new AtomicInteger(optionPipeline.size());
    }

    /**
     * Runs only for dual-network devices and reads the network mode and battery. From version
     * "2.0.0" up it also reads signal and network status and refreshes the header selection on
     * success. Older versions commit with no callback.
     */
    private void applyFirmwareOption() {
        Boolean flag = option.isSupportDualNetwork();
        if (flag != null && flag) {
            DeviceOptionBuilder builder = option
                    .newGetBuilder()
                    .usingDeviceConfig()
                    .requestNetworkMode()
                    .requestBatteryInfo()
                    .usingChannelConfig();
            String version = option.getVersion();
            boolean uiRefresh = !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;
            if (uiRefresh) {
                builder.requestSignalStrength()
                        .requestNetworkStatus()
                        .setCallback((device, code, errorCode, dataId) -> {
                            onFollowUpResult(device, code, errorCode, dataId);
                        });
            }
            builder.commit();
        }
    }

    /**
     * Share-capable devices skip the whole first block and get only the about/share/help group.
     */
    private void buildSettingItems() {
        if (!isHasShareCapability()) {
            if (deviceWrapper.isLensSupportLinkageDevice()) {
                addGroupTitle(getString2(ResourceIds.AH));
                Boolean linkage = option.getLensLinkage(true);
                if (linkage != null) {
                    addSwitchItem(getString2(ResourceIds.xH), getString2(ResourceIds.zH))
                            .withItemTag("setting_item_single_alarm_lens_linkage")
                            .setChecked(linkage);
                }
            }

            if (JAODMManager.mJAODMManager.getJaMe().isSupportGateControl()) {
                if (option.getGateDuration(0) != null) {
                    addGroupTitle(getString2(ResourceIds.iP));
                    addProgressItem(getString2(ResourceIds.jP), option.getGateDuration(0))
                            .withItemTag("setting_item_progressbar_duration");
                }
            }
            boolean pushSupported = option.getPushConfig() != null;

            // Returns before the remaining groups and before notifyItemsChanged, handing action
            // 4107 and the push-support flag to the UI.
            if (openPushSettingOnEnter) {
                getActionEvent().postValue(new ActionPayload<>(4107, pushSupported));
                return;
            }
            // The 4G card check: true only for non-IP/DDNS devices with a non-empty ICCID. It
            // controls the SIM card item.
            boolean lteCardSupported = Maybe.of(deviceWrapper.getLTE())
                    .map(lte -> checkLteSupport(lte))
                    .orElse(false);
            addGroupTitle(getString2(ResourceIds.Vv));
            addArrowItem(getString2(ResourceIds.Wv))
                    .withItemTag("setting_item_single_detection_alarm");
            if (pushSupported && !deviceWrapper.isFromShare()) {
                // A null mapping state is fetched so that later screens have it.
                if (deviceWrapper.isMapped() == null) {
                    deviceWrapper.checkMappingStatus(null);
                }
                addArrowItem(getString2(ResourceIds.Xv))
                        .withItemTag("setting_item_single_message_push_setting");
            }

            if (isRomWithSpecialSettings()) {
                addArrowItem(getString2(ResourceIds.cJ))
                        .withItemTag("setting_item_single_one_key_call_guide");
            }

            addGroupTitle(getString2(ResourceIds.Yv));
            if (lteCardSupported) {
                // applySimCardText sets the status text and returns the badge drawable, which
                // applySimCardBadge then tints and attaches.
                X35SettingItem simCardItem = addArrowItem(getString2(ResourceIds.gk)).withItemTag("setting_item_single_4g_card_manager");
                Maybe.of(deviceWrapper.getLTE())
                        .map(lte -> getLteStatusText(lte))
                        .map(text -> applySimCardText(simCardItem, text))
                        .ifPresent(drawable -> applySimCardBadge(simCardItem, drawable));
            }

            videoRecordItem = addTextItem(getString2(ResourceIds.Af), null, getVideoRecordSummary()).withItemTag("setting_item_single_video_record_setting");

            // Because && binds tighter than ||, the last term means "not FNK style and an
            // anti-flicker value exists". Any one true term adds the frame settings item.
            boolean hasFrameSettings = deviceWrapper.getLightHelper().resolveModeType(channel) != 0
                    || option.getImageFlip(false) != null
                    || option.getImageMirror(false) != null
                    || option.getNightMode(false) != null
                    || option.isSupportImageStyle()
                    || !JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && option.isAntiFlickerEnabled(false) != null;

            if (hasFrameSettings) {
                addArrowItem(getString2(ResourceIds.iz))
                        .withItemTag("setting_item_single_frames_setting");
            }
            // Models with these prefixes never get the PTZ item here. For other models, flip alone
            // (single channel) is enough to show it whenever PTZ is supported.
            boolean isPtzDevice = deviceWrapper.getModel().startsWith("PO") ||
                    deviceWrapper.getModel().startsWith("P1") ||
                    deviceWrapper.getModel().startsWith("P2") ||
                    deviceWrapper.getModel().startsWith("P3") ||
                    deviceWrapper.getModel().startsWith("P4") ||
                    deviceWrapper.getModel().startsWith("P6");
            Boolean ptzSupport = option.supportsPtz();
            if (!isPtzDevice && !deviceWrapper.isPanoramaDev() && ptzSupport != null && ptzSupport) {
                boolean coreOption = !device.getOptions().getPtzCoreSupport();
                String path = option.getPtzPath(false);
                // shouldShowPtzSetting is evaluated only when the earlier terms hold, and it has a
                // display-settings side effect.
                boolean pathOption = deviceWrapper.getChannelCount() == 1
                        && path != null
                        && (!deviceWrapper.isBatteryDev() || option.getBatteryPtzSupport() != null && option.getBatteryPtzSupport())
                        && shouldShowPtzSetting(path);
                boolean calibrateOption = deviceWrapper.getChannelCount() == 1
                        && !deviceWrapper.isLvDevice();
                boolean phZoom = !deviceWrapper.isLvDevice()
                        && !deviceWrapper.isBatteryDev()
                        && !device.getOptions().getPtzCoreSupport()
                        && device.getOptions().getZoomInfo(channel) == null;
                boolean flip = deviceWrapper.getChannelCount() == 1;
                if (coreOption || calibrateOption || pathOption || phZoom || flip) {
                    addArrowItem(getString2(ResourceIds.aw))
                            .withItemTag("setting_item_single_ptz_setting");
                }
            }

            // The storage item is always added in this block. The badge icon needs a non-group,
            // cloud-capable device that is not shared and that CloudStatusUtils flags.
            X35SettingItem accessoryItem = addArrowItem(getString2(ResourceIds.bw)).withItemTag("setting_item_single_storage_setting");
            if (!deviceWrapper.isGroup() && deviceWrapper.getCloud().isSupport() && !deviceWrapper.isFromShare()) {
                if (shouldShowStorageBadge()) {
                    accessoryItem.withRightIconId(R.mipmap.c0);
                }
            }

            addGroupTitle(getString2(ResourceIds.Sa));
            addArrowItem(getString2(ResourceIds.Sa))
                    .withItemTag("setting_item_single_adv_setting");
        }

        addGroupTitle(getString2(ResourceIds.Y7));

        addArrowItem(getString2(ResourceIds.cw))
                .withItemTag("setting_item_single_about_device");

        // Shared, temporary and IP/DDNS devices cannot be shared on.
        if (!hasShareCapability && !deviceWrapper.isFromShare() && !deviceWrapper.isTemporaryDev() && !deviceWrapper.isIPDDNSDev()) {
            addArrowItem(getString2(ResourceIds.dw))
                    .withItemTag("setting_item_single_share_device");
        }

        if (!JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            addArrowItem(getString2(ResourceIds.m1))
                    .withItemTag("setting_item_single_help");
        }

        // Both switches start enabled unless the user closed the prompt. Shared devices and owned
        // devices each have their own closed flag in HabitCache.
        if (isHasShareCapability()) {
            boolean enable = !(deviceWrapper.isFromShare() ? HabitCache.isSharedDevicePromptClosed() : HabitCache.isDevicePromptClosed());
            primaryEnabledLive.postValue(enable);
            secondaryEnabledLive.postValue(enable);
        }

        notifyItemsChanged();
    }

    /**
     * Chooses the help target in order. A chat page comes first when the ARCCTV style is enabled,
     * taking the Salesmartly URL if set and the Jivo URL otherwise. Next is the support center for
     * service-SDK devices, with the connect description behind a fixed prefix as title. The plain
     * help-and-feedback screen is the fallback.
     */
    public Intent createHelpIntent() {
        JAMe.ARCCTVStyle arcctvStyle = JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle();
        if (arcctvStyle != null && arcctvStyle.isEnable()) {
            String chatURL = arcctvStyle.getSalesmartlyURL();
            if (TextUtils.isEmpty(chatURL)) {
                chatURL = arcctvStyle.getJivoChatURL();
            }
            if (!TextUtils.isEmpty(chatURL)) {
                Intent intent = new Intent(getApplication(), JivoChatActivity.class);
                intent.putExtra("jivo_web_url", chatURL);
                return intent;
            }
        }
        if (deviceWrapper.isSupportServiceSdk()) {
            String serviceTitle = null;
            if (deviceWrapper.getConnectDescription() > 0) {
                serviceTitle = getString2(deviceWrapper.getConnectDescription());
            }
            if (serviceTitle != null) {
                serviceTitle = "当前设备" + serviceTitle;
            }
            return SupportCenterActivity.createSendIntent(getApplication(),
                    deviceWrapper.getInfo().getEseeid(),
                    serviceTitle,
                    true);
        }
        Intent helpIntent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
        helpIntent.putExtra("newhelpandfeedback", false);
        return helpIntent;
    }

    /**
     * All five conditions must hold, including card status 100 and the ONLY_TIPS tips type.
     */
    private boolean isLteOnlyDevice() {
        return deviceWrapper != null
                && deviceWrapper.getLTE() != null
                && deviceWrapper.getLTE().isSupport()
                && SimCardInfo.TipsType.ONLY_TIPS.equals(deviceWrapper.getLTE().getTipsType())
                && 100 == deviceWrapper.getLTE().getCardStatus();
    }

    /**
     * A real path (not null and not "none") also turns on full screen in the display settings.
     * Only the LieJu style makes the answer depend on a display setting.
     */
    private boolean shouldShowPtzSetting(String path) {
        if (path != null && !"none".equals(path)) {
            deviceWrapper.getDisplay().getDisplaySettings().setFullScreen(true);
        }
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            return deviceWrapper.getDisplay().getDisplaySettings().isEnabled();
        } else {
            return true;
        }
    }

    /**
     * In "Gsm" mode the broadcast always reports "Gsm", even if the device reports another current
     * network.
     */
    private void broadcastNetworkChange() {
        String networkWay = option.getCurrentNetwork();
        if ("Gsm".equals(option.getNetworkMode(false))) {
            if (!"Gsm".equals(networkWay)) {
                networkWay = "Gsm";
            }
        }
        Intent intent = new Intent("net_work_change");
        intent.putExtra("current_net_work", networkWay);
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
    }

    private void setLoading(boolean loading) {
        loadingLive.postValue(new ConsumableEvent<>(loading));
    }

    /**
     * Needs one of the capabilities checked below and one of the five listed ROMs.
     */
    private boolean isRomWithSpecialSettings() {
        if (!hasCapabilityForRomSettings()) return false;
        RomUtil.ROM currentRom = RomUtil.getRom();
        switch (currentRom) {
            case MIUI:
            case Flyme:
            case FuntouchOS:
            case ColorOS:
            case RealmeUI:
                return true;

            default:
                return false;
        }
    }

    private boolean hasCapabilityForRomSettings() {
        DeviceInfo deviceInfo = deviceWrapper.getInfo();
        if (deviceInfo == null) return false;
        List<Integer> capabilities = deviceInfo.getCapabilities();
        if (capabilities == null || capabilities.isEmpty()) return false;
        // Any one of capabilities 26, 27 or 61 is enough. A missing or empty list gives false.
        if (capabilities.contains(26) || capabilities.contains(27) || capabilities.contains(61)) {
            return true;
        }
        return false;
    }

    public MutableLiveData<Boolean> getPrimaryEnabledLive() {
        return primaryEnabledLive;
    }

    public MutableLiveData<Boolean> getSecondaryEnabledLive() {
        return secondaryEnabledLive;
    }

    /**
     * Builds a fresh header object each time, fills it from the option and the wrapper, and posts
     * it. Action 4098 follows the post.
     */
    public void loadHeaderInfo() {
        String firmware = option.getSoftwareVersion(-1);
        if (firmware == null) {
            firmware = "";
        }
        lastFirmwareVersion = firmware;

        String nickname = deviceWrapper.getNickname();

        String signal = option.getModelId(-1);
        if (signal == null) {
            signal = "";
        }

        String uid = deviceWrapper.getUID();

        boolean isBattery = deviceWrapper.isBatteryDev();

        headerInfo = new X35DevSettingHeaderInfo();
        headerInfo.setEditable(!deviceWrapper.isFromShare());
        headerInfo.setNickname(nickname);
        headerInfo.setUidText(getString2(ResourceIds.Tv) + uid);
        headerInfo.setVersionText(getString2(ResourceIds.Pv) + firmware);
        headerInfo.setHasNewFirmware(false);

        boolean hasSimCard = !TextUtils.isEmpty(deviceWrapper.getLTE().getCardId());

        // Battery devices show "level [signal]". The LTE label is used when a SIM is present and
        // the label is set, the Wi-Fi text otherwise, and the signal part is left out when neither
        // is available. For example, 80% and a Wi-Fi text of "T" give Rv + "80% " + Sv + "T".
        if (isBattery) {
            headerInfo.setShowBatteryIcon(false);
            if (hasSimCard && !TextUtils.isEmpty(getBatteryVoltageLabel())) {
                String pattern = getString2(ResourceIds.Rv) + "%1$s " + getString2(ResourceIds.Sv) + "%2$s";
                String title = String.format(Locale.US, pattern, getBatteryLevelText(), getBatteryVoltageLabel());
                headerInfo.setStatusText(title);
            } else if (TextUtils.isEmpty(getBatteryVoltageText())) {
                String pattern = getString2(ResourceIds.Rv) + "%1$s";
                String title = String.format(Locale.US, pattern, getBatteryLevelText());
                headerInfo.setStatusText(title);
            } else {
                String pattern = getString2(ResourceIds.Rv) + "%1$s " + getString2(ResourceIds.Sv) + "%2$s";
                String title = String.format(Locale.US, pattern, getBatteryLevelText(), getBatteryVoltageText());
                headerInfo.setStatusText(title);
            }

        } else {
            boolean supportDualBase = option.isSupportDualNetwork() != null && option.isSupportDualNetwork();
            String currentNetwork = option.getCurrentNetwork();
            boolean gsmBase = supportDualBase && "Gsm".equals(currentNetwork);
            if (!TextUtils.isEmpty(currentNetwork)) {
                deviceWrapper.getDisplay().getDisplaySettings().setSource(currentNetwork);
            }
            // Devices without dual network, or dual-network devices on "Gsm", use the LTE label
            // when a SIM is present. A label equal to the nk string shows the model line alone.
            if ((!supportDualBase || gsmBase) && hasSimCard && !TextUtils.isEmpty(getBatteryVoltageLabel())) {
                if (getString2(ResourceIds.nk).equals(getBatteryVoltageLabel())) {
                    String title = getString2(ResourceIds.zB) + signal;
                    headerInfo.setStatusText(title);
                } else {
                    String pattern = getString2(ResourceIds.zB) + "%1$s " + getString2(ResourceIds.Sv) + "%2$s";
                    String title = String.format(pattern, signal, getBatteryVoltageLabel());
                    headerInfo.setStatusText(title);
                }
            } else if (!TextUtils.isEmpty(getBatteryVoltageText())) {
                String pattern = getString2(ResourceIds.zB) + "%1$s " +
                        getString2(ResourceIds.Sv) + "%2$s";
                String title = String.format(pattern, signal, getBatteryVoltageText());
                headerInfo.setStatusText(title);
            } else {
                String title = getString2(ResourceIds.zB) + signal;
                headerInfo.setStatusText(title);
            }
            headerInfo.setShowBatteryIcon(false);
        }

        // IP/DDNS devices key their thumbnail by device id, and others by uid.
        ThumbInfo thumbInfo = ThumbManager.peekInstance()
                .getThumb(deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID(), 0);
        boolean showSettingTitleIcon = false;
        if (thumbInfo != null && thumbInfo.getPath() != null) {
            Bitmap normalBitmap = BitmapUtil.decodeFile(thumbInfo.getPath(), 2, 640);
            if (normalBitmap != null) {
                // Dual-camera thumbnails keep one half of the height: the bottom half for
                // lens-linkage devices and the top half otherwise. For example, a 640×720 image
                // becomes 640×360 taken from y=360 or y=0.
                normalBitmap = BitmapUtil.scaleBitmap(deviceWrapper.isDualCameraDevice() ?
                        Bitmap.createBitmap(normalBitmap,
                                0,
                                deviceWrapper.isLensSupportLinkageDevice() ? normalBitmap.getHeight() / 2 : 0,
                                normalBitmap.getWidth(),
                                normalBitmap.getHeight() / 2,
                                new Matrix(),
                                true) : normalBitmap);
                if (normalBitmap != null) {
                    int blurRadius = DensityUtils.dp2px(getApplication(), 1.2f);
                    normalBitmap = BitmapUtil.blurBitmap(normalBitmap, blurRadius);
                    BitmapDrawable drawable = new BitmapDrawable(null, normalBitmap);
                    showSettingTitleIcon = true;
                    headerInfo.setBackground(drawable);
                    headerInfo.setThumbnail(drawable);
                }
            }
        }

        // Without a usable thumbnail, the bundled V9 image serves as both background and
        // thumbnail.
        if (!showSettingTitleIcon) {
            Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(), R.mipmap.V9, null);
            headerInfo.setBackground(drawable);
            headerInfo.setThumbnail(drawable);
        }

        loadSideImage();

        //加载网络模式
        String currentWidth = option.getNetworkMode(false);
        List<String> supportedWidths = option.getSupportedNetworks();
        Boolean dualNetwork = option.isSupportDualNetwork();
        // The selector needs dual network, a known current mode and a non-empty supported list.
        // The visible flag must be set before refreshNetworkModeItem, which returns early
        // otherwise.
        if (dualNetwork != null && dualNetwork && !TextUtils.isEmpty(currentWidth) && (supportedWidths != null && !supportedWidths.isEmpty())) {
            headerInfo.setNetworkModeVisible(true);
            headerInfo.setAutoModeText("Auto");
            headerInfo.setWifiModeText("Wifi");
            headerInfo.setGsmModeText("Gsm");
            refreshNetworkModeItem();
        }

        headerLive.postValue(headerInfo);

        nicknameField.set(headerInfo.getNickname());
        postAction(() -> {
            return 4098;
        });
    }

    /**
     * Starts from the option's LTE signal, lets a value pushed into batteryVoltageLive override
     * it, and returns "" when neither exists.
     */
    private String getBatteryVoltageLabel() {
        Integer voltage = option.getLteSignal();
        if (batteryVoltageLive.getValue() != null) {
            voltage = batteryVoltageLive.getValue();
        }

        return voltage == null ? "" : SettingTextUtils.getTimeDescription(getApplication(), voltage);
    }

    private String getBatteryVoltageText() {
        Integer voltage = option.getWifiSignal(channel);
        if (voltage == null) {
            return "";
        } else {
            return SettingTextUtils.getLevelText(getApplication(), voltage);
        }
    }

    /**
     * Besides answering, it caches SIM info for any supported card and requests fresh SIM info
     * when the total flow reads -1.
     */
    private boolean checkLteSupport(DeviceInfoProvider lte) {
        boolean isSupport = !deviceWrapper.isIPDDNSDev() && !TextUtils.isEmpty(lte.getCardId());
        if (isSupport) {
            lte.cacheSimInfo();
            if (lte.getTotalFlow() == -1) {
                lte.requestSimInfo(null, false);
            }
        }

        return isSupport;
    }

    /**
     * Checks the radio that matches the device's mode. Any other mode value leaves the header
     * unchanged. In "Auto" the hint gains a set-Wi-Fi link only when no SSID is configured.
     */
    private void refreshNetworkModeItem() {
        if (headerInfo == null || !headerInfo.isNetworkModeVisible()) {
            return;
        }
        switch (option.getNetworkMode(false)) {
            case "Wifi": {
                headerInfo.setWifiChecked(true);
                headerInfo.setNetworkHint(null);
            }
            break;
            case "Gsm": {
                headerInfo.setGsmChecked(true);
                headerInfo.setNetworkHint(null);
            }
            break;
            case "Auto": {
                headerInfo.setAutoChecked(true);
                boolean wifi = TextUtils.isEmpty(option.getWifiSsid());
                headerInfo.setNetworkHint(buildWifiHint(wifi));
            }
            break;
        }
    }

    /**
     * With the link, the text is cE + " " + dE, and the clickable span covers the first occurrence
     * of dE. For example, "A B" with dE = "B" spans [2, 3). Tapping it posts a Wi-Fi info intent
     * without a result callback.
     */
    private CharSequence buildWifiHint(boolean addSetWifi) {
        String hint = getString2(ResourceIds.cE);
        String setWifi = getString2(ResourceIds.dE);
        if (addSetWifi) {
            hint = getString2(ResourceIds.cE) + " " + setWifi;
        }
        SpannableString spannableString = new SpannableString(hint);
        if (addSetWifi) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getApplication().getResources().getColor(R.color.B));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    wifiIntentLive.postValue(createWifiInfoIntent(false));
                }
            }, hint.indexOf(setWifi), hint.indexOf(setWifi) + setWifi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private Drawable applySimCardText(X35SettingItem simCardItem, String text) {
        simCardItem.setRightText(text);
        return AppCompatResources.getDrawable(getApplication(), R.drawable.b);
    }

    /**
     * Tints the background drawable red and makes the item's right text white.
     */
    private void applySimCardBadge(X35SettingItem simCardItem, Drawable drawable) {
        drawable.setBounds(dpToPx(4.0F), 0, dpToPx(4.0F), 0);
        drawable.setTint(0xFFFF4D4D);
        simCardItem.withRightTextColor(0xFFFFFFFF)
                .setRightTextBg(drawable);
    }

    /**
     * Uploads one entry-to-settings event with success status, formatted error message and device
     * identity fields.
     */
    private void logEnterSetting(boolean status, int code, int errorCode) {
        EnterDeviceSettingLogger settingLogger = new EnterDeviceSettingLogger();
        settingLogger.Status(status);
        settingLogger.Msg(DeviceMessageUtils.formatErrorMessage(code, errorCode, getString2(deviceWrapper.getConnectDescription())));
        settingLogger.DeviceID(deviceWrapper.getUID());
        settingLogger.ChannelCnt(deviceWrapper.getChannelCount());
        settingLogger.Model(deviceWrapper.getModel());
        settingLogger.DeviceType(deviceWrapper.getDeviceTypeName());
        settingLogger.upload();
    }

    /**
     * Without a phone network it ends the chain at once. Otherwise it force-refreshes the device's
     * network status with a 10 s timeout, and the callback carries the retry number.
     */
    private void retryNetworkOption(int nextRetry) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            postAction(() -> {
                return 4106;
            });
            refreshNetworkModeItem();
            return;
        }
        DeviceOptionBuilder builder = option.newGetBuilder()
                .usingDeviceConfig()
                .usingChannelConfig()
                .requestNetworkStatus()
                .setTimeout(10 * 1000)
                .setCallback((device, code, errorCode, dataId) -> {
                    onRetryResult(nextRetry, device, code, errorCode, dataId);
                })
                .setForceRefresh(true);
        builder.commit();
    }

    private void onRetryResult(int currentRetry, DeviceInstance device, int code, int errorCode, int dataId) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            postAction(() -> {
                return 4106;
            });
            refreshNetworkModeItem();
            return;
        }
        // A chain that starts at 0 sends requests 0 through 4. The result of request 4 passes 3
        // and stops the chain, so at most five reads are made, each 3 s after the previous
        // failure.
        if (code == 0 || currentRetry > 3) {
            postAction(() -> {
                return 4106;
            });
            refreshNetworkModeItem();
            broadcastNetworkChange();
        } else {
            scheduleRetry(currentRetry + 1);
        }
    }

    /**
     * IP/DDNS devices are left out. A mapping is stored only when both the esee id and the model
     * id are non-empty.
     */
    private void saveEseeIdMapping() {
        if (deviceWrapper == null || option == null || deviceWrapper.isIPDDNSDev()) {
            return;
        }
        String eseeId = deviceWrapper.getInfo().getEseeid();
        String modelId = option.getModelId(-1);
        if (!TextUtils.isEmpty(eseeId) && !TextUtils.isEmpty(modelId) && !deviceWrapper.isIPDDNSDev()) {
            DeviceModelCache.getInstance(getApplication()).addDeviceModel(eseeId, modelId);
        }
    }

    /**
     * Sharing needs a device password, or a OneNet or Lv device. Otherwise action 4100 is posted.
     * Every other item is forwarded to the view as an ActionPayload with code 0.
     */
    public void onItemClicked(X35SettingItem item) {
        if ("setting_item_single_share_device".equals(item.getItemTag())) {
            if (!TextUtils.isEmpty(deviceWrapper.getInfo().getDevice_password())
                    || deviceWrapper.isOneNetDevice()
                    || deviceWrapper.isLvDevice()) {
                shareIntentLive.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
            } else {
                getActionEvent().postValue((Action) () -> {
                    return 4100;
                });
            }
        } else {
            setAction(new ActionPayload<>(0, item));
        }
    }

    /**
     * Result 1 posts an intent that restarts the main activity by class name with from=2 and
     * action=2.
     */
    private void onMainActivityCommand(ViewCommand command) {
        hideLoading();
        if (command.result == 1) {
            Intent intent = new Intent();
            intent.setClassName(getApplication(), "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                    .putExtra("from", 2)
                    .putExtra("action", 2);
            restartIntentLive.postValue(intent);
        }
    }

    /**
     * Posts the wrapper only for rechargeable cards that are not third-party, unlimited or on an
     * unlimited trial.
     */
    private void updateLteFlag() {
        boolean supportFlag = deviceWrapper != null
                && deviceWrapper.getLTE() != null
                && deviceWrapper.getLTE().canRecharge()
                && !deviceWrapper.getLTE().isThirdPartyCard()
                && !deviceWrapper.getLTE().isUnlimited()
                && !deviceWrapper.getLTE().isUnlimitedTrial();
        if (supportFlag) {
            lteDeviceLive.postValue(deviceWrapper);
        }
    }

    public boolean isAlarmLinkageEnabled() {
        return (option.isSupportAlarmLinkage() && !device.isChannelSleeping(channel));
    }

    /**
     * waitResponse makes the callback wait for the device's answer, with a 10 s timeout. The
     * loading UI appears only when commit returns 0, and onAlarmLensLinkageResult hides it.
     */
    public void setAlarmLensLinkage(boolean isLinkage) {
        DeviceOptionEditor editor = option.newEditor();
        editor.usingDeviceConfig();
        editor.setLensLinkage(isLinkage);
        editor.setWaitResponse(true);
        editor.setCallback((device, code, errorCode, dataId) -> {
            onAlarmLensLinkageResult(isLinkage, device, code, errorCode, dataId);
        });
        editor.setTimeout(10 * 1000);
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    public boolean shouldShowStorageBadge() {
        return CloudStatusUtils.shouldShowCloudBadge(deviceWrapper);
    }

    public void setVideoRecordSummary(String summary) {
        if (videoRecordItem != null) {
            videoRecordItem.setRightText(summary);
        }
    }

    /**
     * On success with the linkage mode "OFF", it opens the linkage check screen, but only while
     * mainHandler is still set, that is, before onCleared. Failure shows a toast.
     */
    private void onLinkageOptionResult(DeviceInstance device, int code, int errorCode, int dataId) {
        hideLoading();
        if (code == 0) {
            if (mainHandler != null) {
                String mode = this.device.getOptions().getLinkageMode();
                if (mode != null && mode.equals("OFF")) {
                    linkageIntentLive.postValue(new Intent(getApplication(), X35DevSettingLinkageCheckActivity.class)
                            .putExtra("uid_key", deviceWrapper.getUID())
                            .putExtra("channel", channel));
                }
            }
        } else {
            SimpleToast.show(getApplication(), ResourceIds.w);
        }
    }


    /**
     * Both register and unregister check the same device condition, so each pair acts on the same
     * devices.
     */
    public void registerLinkageListener(DispatchAdapter adapter) {
        if (!deviceWrapper.isLensSupportLinkageDevice()) return;
        device.registerListener(adapter);
    }

    public void unregisterLinkageListener(DispatchAdapter adapter) {
        if (!deviceWrapper.isLensSupportLinkageDevice()) return;
        device.unregisterListener(adapter);
    }

    public MutableLiveData<Integer> getBatteryVoltageLive() {
        return batteryVoltageLive;
    }

    public MutableLiveData<Integer> getBatteryPercentLive() {
        return batteryPercentLive;
    }

    public MutableLiveData<DeviceWrapper> getBatteryDeviceLive() {
        return lteDeviceLive2;
    }

    /**
     * Only owner devices sync. The callback uploads settingLogger whatever the result.
     */
    public void refreshAlarmLinkage() {
        if (headerInfo.isOwnerDevice()) {
            DeviceOptionEditor editor = option.newEditor();
            editor.usingChannelConfig();
            editor.usingDeviceConfig();
            editor.syncSettings();
            // The timeout passed here is 10 * 1000, as in setAlarmLensLinkage.
            editor.setTimeout(10 * 1000);
            editor.setCallback((device, code, errorCode, requestId) -> {
                onSettingsRefreshResult(device, code, errorCode, requestId);
            });
            editor.commit();
        }
    }

    public MutableLiveData<ScanResult> getScanResultLive() {
        return scanResultLive;
    }


    /**
     * passwordChanging blocks repeat calls until onPasswordChangeCommand sees command type 17. The
     * helper is created once, tied to the activity on top at that moment until the change is
     * answered.
     */
    public void showPasswordDialog(@NonNull String newPsd) {
        if (passwordChanging) return;
        passwordChanging = true;
        postLoading();
        if (settingDialog == null) {
            settingDialog = new DeviceListHelper();
            FragmentActivity activity = (AppCompatActivity) AppManager.getInstance().getTopActivity();
            dialogCommandListener = command -> {
                onPasswordChangeCommand(command);
            };
            settingDialog.initWithActivity(activity,
                    activity.getSupportFragmentManager(),
                    dialogCommandListener,
                    true);
        }
        settingDialog.bindDevice(deviceWrapper, newPsd, dialogCommandListener);

    }

    public boolean isHasShareCapability() {
        return hasShareCapability;
    }

    /**
     * Returns 0 when there is no card, and 1 when an allow request is needed or the device is
     * LTE-only, which also posts the wrapper to lteDeviceLive2. It returns null for everything
     * else, including a missing wrapper or LTE provider.
     */
    public Integer getLteStatusCode() {
        if (deviceWrapper != null) {
            if (deviceWrapper.getLTE() != null) {
                DeviceInfoProvider lte = deviceWrapper.getLTE();
                if (TextUtils.isEmpty(lte.getCardId(true))) {
                    return 0;
                } else if (lte.shouldRequestAllow() || isLteOnlyDevice()) {
                    lteDeviceLive2.postValue(deviceWrapper);
                    return 1;
                }
            }
        }
        return null;
    }

    /**
     * With needTips, owner devices get action 4101 at once, and a missing version ends the call
     * with a 4099 message. Without tips the check runs silently. Only the header flag changes.
     */
    public void loadFirmwareInfo(boolean needTips) {
        if (headerInfo.isOwnerDevice() && needTips) {
            getActionEvent().postValue((Action) () -> {
                return 4101;
            });
        }
        String mode = option.getFirmwareMagic(-1);
        String version = option.getSoftwareVersion(-1);
        String oem = option.getOdmNum(-1);
        String cid = option.getSerialNumber();
        if (version == null) {
            if (needTips) {
                getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.u1)));
            }
            return;
        }
        // A check already in flight makes this call return without sending another.
        if (firmwareCheckTask != 0) return;
        if (needTips) {
            postLoading();
        }
        DeviceFWInfo fwInfo = new DeviceFWInfo();
        fwInfo.setFirmwareMagic(mode);
        fwInfo.setDeviceSn(cid);
        fwInfo.setSwVersion(version);
        fwInfo.setOdmNum(oem);
        fwInfo.setRelease(1);
        firmwareCheckTask = ApiManager.peekInstance().getDeviceApi().uploadFirmware(new DeviceFWInfo[]{fwInfo}, BaseInfo.class, new ResultCallback<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                // Cleared first so that a later call can start a new check, even when the reply
                // fails to parse.
                firmwareCheckTask = 0;
                if (needTips) {
                    hideLoading();
                }
                if (integer == 1 && baseInfo != null) {
                    try {
                        List<DeviceCheckFWInfo> infos = JsonUtils.getGson().fromJson(baseInfo.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                        }.getType());
                        if (infos != null && !infos.isEmpty()) {
                            // The first entry with getNewFirmware() == 1 marks the header and
                            // returns. An empty list, a parse error or a failed request falls
                            // through to the 4099 message when tips are on.
                            for (DeviceCheckFWInfo info : infos) {
                                if (info.getNewFirmware() == 1) {
                                    headerInfo.setHasNewFirmware(true);
                                    if (needTips) {
                                        getActionEvent().postValue((Action) () -> {
                                            return 4101;
                                        });
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    }
                }
                if (needTips) {
                    getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.u1)));
                }
            }
        });
    }

    /**
     * Rebuilds and restarts the pipeline with forced refresh. finishSettingsLoad here only hides
     * loading and saves, since initFinished is already true. The version compared is the one the
     * option holds at call time, so "V2" against a recorded "V1" returns true.
     */
    public boolean reloadSettings() {
        forceRefresh = true;
        buildOptionPipeline();
        finishSettingsLoad();
        applyFirmwareOption();
        applyNextOption();
        String version = option.getSoftwareVersion(-1);
        if (version == null) {
            version = "";
        }
        return !version.equals(lastFirmwareVersion);
    }

    /**
     * Only type 17 ends the change. The password-changed broadcast goes out whatever the result.
     * Result 1 opens the share screen, and anything else posts the c5 message.
     */
    private void onPasswordChangeCommand(ViewCommand command) {
        if (command.type == 17) {
            passwordChanging = false;
            // The change is answered: the helper lets go of the activity it was given, which a
            // rotation may have replaced since.
            if (settingDialog != null) {
                settingDialog.release(false);
            }
            hideLoading();
            Intent broadcast = new Intent("device_pwd_changed");
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(broadcast);
            if (command.result == 1) {
                shareIntentLive.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
            } else {
                getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.c5)));
            }
        }
    }

    /**
     * A single network-status read whose result goes to onLinkageOptionResult.
     */
    public void registerLteListener() {
        device.getOptions().newGetBuilder().usingDeviceConfig().usingChannelConfig().requestNetworkStatus().setCallback((device, code, errorCode, dataId) -> {
            onLinkageOptionResult(device, code, errorCode, dataId);
        }).commit();
    }

    public MutableLiveData<Intent> getRestartIntentLive() {
        return restartIntentLive;
    }

    /**
     * Devices opened with from 10, or marked as pre-connected, stay connected. Removing the
     * handler's callbacks drops any pending network retries.
     */
    @Override
    protected void onCleared() {
        if (from != 10) {
            //预连接设备在退出时不需要销毁DeviceInstance
            if (!deviceWrapper.isPreConnect()) {
                device.disconnect();
            }
        }
        if (settingDialog != null) {
            settingDialog.releaseResources(true);
            settingDialog = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.onCleared();
    }

    public MutableLiveData<DeviceWrapper> getLteDeviceLive() {
        return lteDeviceLive;
    }

    /**
     * Deletes the device through the helper. A result of 1 posts a restart intent to the main
     * activity.
     */
    public void deleteDevice() {
        if (!NetworkUtils.isNetworkAvailable(getApplication())){
            postToast(getString2(ResourceIds.KO));
            return;
        }
        // The helper is created here only if showPasswordDialog has not already created it, and
        // then with the top activity and no fragment manager.
        postLoading();
        if (settingDialog == null) {
            settingDialog = new DeviceListHelper();
            settingDialog.initWithActivity(AppManager.getInstance().getTopActivity(), null,
                    command -> {
                        onMainActivityCommand(command);
                    }, true);
        }
        settingDialog.deleteDevice(deviceWrapper);
    }

    public MutableLiveData<Boolean> getFlagLive() {
        return flagLive;
    }

    /**
     * Checks run in order: shared devices cannot rename, then blank or illegal names, then names
     * over 25 by StringLengthUtils. A name that clashes with another device's nickname is made
     * unique and written back to the field. An unchanged name posts 4097 without a request.
     */
    public void saveNickname() {
        if (deviceWrapper.isFromShare()) return;
        String nickname = nicknameField.get();
        if (nickname == null || TextUtils.isEmpty(nickname.trim()) || NickUtils.isIllegal(nickname)) {
            getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.xx)));
            return;
        }
        if (StringLengthUtils.isTooLong(nickname, 25)) {
            getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.d6)));
            return;
        }
        postLoading();
        List<String> nicknames = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
            // The device's own nickname is excluded, so keeping the current name does not count as
            // a duplicate.
            if (deviceWrapper.getUID().equals(wrapper.getUID())) continue;
            nicknames.add(wrapper.getNickname());
        }
        if (NickUtils.isDuplicate(nickname, nicknames)) {
            nickname = NickUtils.makeUnique(nickname, nicknames);
            nicknameField.set(nickname);
        }
        if (deviceWrapper.getNickname().equals(nickname)) {
            hideLoading();
            postAction(() -> {
                return 4097;
            });
            return;
        }
        ApiManager.peekInstance().getDeviceApi()
                .updateDeviceInfo(cacheKey,
                        deviceInfo.getDevice_id(),
                        null, null, null,
                        nickname,
                        deviceInfo.getDevicetype(),
                        deviceWrapper.getChannelCount(),
                        deviceInfo.getSerial_id(),
                        deviceWrapper.isTemporaryDev(),
                        BaseInfo.class,
                        new ResultCallback<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer id, BaseInfo info, IOException e) {
                                // On success the header, the broadcast and the cached nickname all
                                // take the field's value at reply time.
                                if (id == 1) {
                                    headerInfo.setNickname(nicknameField.get());
                                    postAction(() -> {
                                        return 4097;
                                    });
                                    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_nick_changed"));
                                    SettingTextUtils.applyNicknameByUid(deviceWrapper.getUID(), nicknameField.get());
                                } else {
                                    getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.yx)));
                                }
                                hideLoading();
                            }
                        });
    }

    /**
     * Starts PTZ calibration on the current channel.
     */
    public void calibratePtz() {
        // Shows the BH message and starts calibration only when a network is available, and shows
        // a toast otherwise.
        if (NetworkUtils.isNetworkAvailable(getApplication().getApplicationContext())) {
            postMessage(getString2(ResourceIds.BH));
            device.getChannel(channel).getPtzController().calibrate();
        } else {
            SimpleToast.show(getApplication(), ResourceIds.w);
        }
    }

    @Override
    public void init(Intent intent) {
        // super.init runs first because the code below reads deviceWrapper, device and option.
        super.init(intent);
        openFrameSettingOnEnter = intent.getBooleanExtra("page_to_frame_setting", false);
        openPushSettingOnEnter = intent.getBooleanExtra("page_to_push_setting", false);
        if (ResourceIds.y == deviceWrapper.getConnectDescription()
                && deviceWrapper.getInfo().getCapabilities() != null && deviceWrapper.getInfo().getCapabilities().contains(36)) {
            hasShareCapability = true;
        }
        String deviceId = device.getDeviceId();
        // Share-capable devices restore any cached option JSON and finish at once, without queuing
        // builders.
        if (isHasShareCapability()) {
            if (DevSettingOptionHelper.getInstance().hasOption(deviceId)) {
                synchronized (this) {
                    JSONObject config = ((BaseOptionProvider) option).getOptionJson();
                    if (config == null) {
                        JSONObject cachedConfig = DevSettingOptionHelper.getInstance().getOption(device.getDeviceId());
                        ((BaseOptionProvider) option).setOptionJson(cachedConfig);
                    }
                    DevSettingOptionHelper.getInstance().mergeOption(deviceId, config);
                }
            }

            finishSettingsLoad();
        } else {
            updateLteFlag();
            // An unmarked device gets a full pipeline. If a cache entry exists, its JSON is
            // restored into the option when the option holds none, and the screen is built at once
            // while the pipeline refreshes. Otherwise the loading UI shows until the queue
            // completes. A marked device only gets the firmware option read.
            if (!DevSettingOptionHelper.getInstance().isMarked(deviceId)) {
                buildOptionPipeline();
                needsOptionSetup = true;
                if (DevSettingOptionHelper.getInstance().hasOption(deviceId)) {
                    synchronized (this) {
                        JSONObject config = ((BaseOptionProvider) option).getOptionJson();
                        if (config == null) {
                            JSONObject cachedConfig = DevSettingOptionHelper.getInstance().getOption(device.getDeviceId());
                            ((BaseOptionProvider) option).setOptionJson(cachedConfig);
                        }
                        DevSettingOptionHelper.getInstance().mergeOption(deviceId, config);
                    }

                    finishSettingsLoad();
                } else {
                    setLoading(true);
                    updateLteFlag();
                }
            } else {
                applyFirmwareOption();
            }
            // Starts the queue. For a marked device the queue is empty and the count is null, so
            // this merges into the cache and calls finishSettingsLoad at once.
            applyNextOption();
        }
    }

    public MutableLiveData<Intent> getLinkageIntentLive() {
        return linkageIntentLive;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getLoadingLive() {
        return loadingLive;
    }

    public void refreshNicknameField() {
        nicknameField.set(headerInfo.getNickname());
    }

    /**
     * Acts only when the selector is visible and the target differs from the current mode. "Wifi"
     * needs a configured SSID (else 4103) and "Gsm" needs a SIM card id (else 4104), while "Auto"
     * has no precondition.
     */
    public void switchNetworkMode(@NonNull String targetMode){
        if (headerInfo != null && headerInfo.isNetworkModeVisible() && !targetMode.equals(option.getNetworkMode(false))){
            if("Wifi".equals(targetMode)){
                if(TextUtils.isEmpty(option.getWifiSsid())){
                    postAction(() -> {
                        return 4103;
                    });
                    return;
                }
            }else if("Gsm".equals(targetMode)){
                if(TextUtils.isEmpty(option.getSimCardId())){
                    postAction(() -> {
                        return 4104;
                    });
                    return;
                }
            }

            applyNetworkMode(targetMode);
        }
    }

    private void applyNetworkMode(@NonNull String targetMode) {
        // Cancelling pending callbacks first stops an earlier retry chain from overlapping the new
        // switch.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        if (headerInfo == null || !headerInfo.isNetworkModeVisible()) return;
        DeviceOptionEditor editor = option.newEditor();
        editor.usingDeviceConfig();
        editor.usingChannelConfig();
        editor.setWaitResponse(true);
        editor.setCallback((device, code, errorCode, dataId) -> {
            onNetworkSwitchResult(targetMode, device, code, errorCode, dataId);
        });

        editor.setNetworkMode(targetMode);
        editor.setForceRefresh(true);
        // Action 4105 is posted only when commit returns 0. The result then arrives in
        // onNetworkSwitchResult.
        if (editor.commit() == 0) {
            postAction(() -> {
                return 4105;
            });
        }
    }

    public void refreshHeaderNetworkModeIfNeeded() {
        if (headerInfo != null && headerInfo.isNetworkModeVisible()) {
            refreshNetworkModeItem();
        }
    }

    /**
     * Each retry runs 3000 ms later, and none is scheduled once onCleared has nulled the handler.
     */
    private void scheduleRetry(int nextRetry) {
        if (mainHandler != null) {
            mainHandler.postDelayed(() -> {
                retryNetworkOption(nextRetry);
            }, 3000);
        }
    }

    public ObservableField<String> getNicknameField() {
        return nicknameField;
    }

    @NonNull
    public Intent createWifiInfoIntent(boolean enableCallBcak) {
        Intent intent = new Intent(getApplication(), X35DeviceWifiInfoActivity.class);
        // The callback flag is set only when requested and the device is not temporary.
        intent.putExtra("should_callback", enableCallBcak && !deviceWrapper.isTemporaryDev());
        intent.putExtra("uid_key", deviceWrapper.getUID())
                .putExtra("channel", channel);
        return intent;
    }

    public MutableLiveData<Intent> getWifiIntentLive() {
        return wifiIntentLive;
    }

    public MutableLiveData<Intent> getShareIntentLive() {
        return shareIntentLive;
    }

    public DeviceWrapper getDevice() {
        return deviceWrapper;
    }

    public MutableLiveData<X35DevSettingHeaderInfo> getHeaderLive() {
        return headerLive;
    }
}
