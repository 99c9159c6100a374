/*
 * Builds the advanced device settings list and handles what the user does with it.
 * buildSettingItems runs from init. It reads the option's cached values, adds titled sections of
 * tagged rows, then publishes the list. Later code finds rows by those same tag strings, so the
 * tags used in building, clicks and refreshes must match. Clicks become Intents, Bundles or
 * numbered action events posted to LiveData. Switches, time sync and reboot send
 * DeviceOptionEditor commands whose callbacks update rows or post results. refreshSettings runs a
 * separate flow that ends in deviceHelper.deleteDevice; for devices not received by sharing, an
 * unbind request is sent first.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.view.X35DevSettingAlexaActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDayLightTimeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingRtmpActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeZoneActivity;
import com.bravora.modulemain.x350.view.X35DevSettingVoicePromptActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class X35DevAdvSettingVM extends X35BaseSettingCommonListVM {

    /**
     * Holds the RTMP get builder made by queryRtmpState; each query replaces the previous
     * reference.
     */
    private DeviceOptionBuilder settingTask;
    /**
     * Usable only after refreshSettings has bound it to an activity, because startDeviceAction
     * relies on that binding.
     */
    private final DeviceListHelper deviceHelper = new DeviceListHelper();
    /**
     * Lets refreshRtmpItem change the RTMP row and loading state on the UI thread, whatever thread
     * the device callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Navigation targets are set with postValue, so onItemClick can fill them from any thread;
     * each Intent carries uid_key and channel extras.
     */
    private final MutableLiveData<Intent> alexaIntent = new MutableLiveData<>();
    private final MutableLiveData<Intent> wifiIntent = new MutableLiveData<>();
    private final MutableLiveData<Intent> summerTimeIntent = new MutableLiveData<>();
    /**
     * Set only for single-channel devices, in buildSettingItems: true when the device is not
     * shared and supports remote control.
     */
    private final MutableLiveData<Boolean> enabledState = new MutableLiveData<>();
    private final MutableLiveData<Intent> timeZoneIntent = new MutableLiveData<>();
    private final MutableLiveData<Intent> voicePromptIntent = new MutableLiveData<>();
    /**
     * The password and signal screens receive a Bundle with uid_key and channel instead of a ready
     * Intent, so the observer chooses the screen.
     */
    private final MutableLiveData<Bundle> passwordBundle = new MutableLiveData<>();
    private final MutableLiveData<Bundle> signalBundle = new MutableLiveData<>();
    private final MutableLiveData<Intent> mainIntent = new MutableLiveData<>();

    private final MutableLiveData<Intent> rtmpIntent = new MutableLiveData<>();
    /**
     * Mirrors option.supportsDeviceEdit() with no other checks, unlike canEditDevice, which also
     * rules out shared and isIPDDNSDev devices.
     */
    private final MutableLiveData<Boolean> featureEnabled = new MutableLiveData<>();

    /**
     * Set to true only when the fetchDeviceBelong reply parses as JSON with an ack of 200; parse
     * failures and other acks leave it as it was.
     */
    private boolean deviceAcked;

    public X35DevAdvSettingVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Builds the rows from cached option values, so nothing waits for the device here except
        // the RTMP query started inside.
        buildSettingItems();
    }

    /**
     * A shared device goes straight to deletion if the network is up; otherwise it gets a code 21
     * event with networkUnavailable. Other devices end in requestSettings either way. With
     * refresh=true, fetchDeviceBelong is asked about ownership first.
     */
    public void refreshSettings(boolean refresh) {
        // Rebinds the helper to the current top activity on every call, with handleViewCommand
        // receiving the deletion outcome.
        deviceHelper.initWithActivity(AppManager.getInstance().getTopActivity(), null, this::handleViewCommand, true);
        if (isSharedDevice()) {
            if (NetworkUtils.isNetworkAvailable(getApplication())) {
                startDeviceAction();
            } else {
                getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.networkUnavailable));
            }
        } else if (refresh) {
            ApiManager.peekInstance().getDeviceApi().fetchDeviceBelong(PreferenceStore.getInstance().getAccessToken(), deviceWrapper.getUID(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

                @Override
                public void onResultBack(Integer key, BaseInfo value, IOException exception) {
                    // Only a key of 1 with a non-null body is parsed. A body whose text is not
                    // JSON, or has no integer ack, throws JSONException, which is swallowed.
                    if (key == 1) {
                        if (value != null) {
                            String deviceStatus = value.toString();
                            try {
                                JSONObject object = new JSONObject(deviceStatus);
                                int ack = object.getInt("ack");
                                if (ack == 200) {
                                    deviceAcked = true;
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                    // Runs after every reply, including failures and IOExceptions, so the
                    // ownership check never blocks the unbind request.
                    requestSettings();
                }
            });
        } else {
            requestSettings();
        }
    }

    /**
     * Sends an authenticated unbind request. Result code 0 continues to deleteDevice; any other
     * code posts a failure event. Without network, nothing is sent and code 21 with
     * operationFailed is posted.
     */
    private void requestSettings() {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.operationFailed));
            return;
        }
        DeviceOptionEditor optionEditor = this.option.newEditor();
        optionEditor.prepareSession();
        optionEditor.withAuth();
        optionEditor.requestUnbind();
        optionEditor.setCallback(((deviceInstance, targetType, key, resultCode) -> {
            onVoicePromptResult(deviceInstance, targetType, key, resultCode);
        }));
        optionEditor.commit();
    }

    private void startDeviceAction() {
        deviceHelper.deleteDevice(deviceWrapper);
    }

    /**
     * Callback for the unbind request in requestSettings; only resultCode is used, and the device
     * instance, target type and key are ignored.
     */
    private void onVoicePromptResult(DeviceInstance deviceInstance, int targetType, int key, int resultCode) {
        if (resultCode == 0) {
            startDeviceAction();
        } else {
            getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.operationFailed));
        }
    }

    /**
     * Receives the outcome of deleteDevice. Result 1 posts an Intent for X35MainActivity with
     * from=2 and action=2. Any other result posts code 21 with a message chosen by whether the
     * device was shared.
     */
    private void handleViewCommand(ViewCommand viewCommand) {
        if (viewCommand.result == 1) {
            Intent intent = new Intent();
            intent.setClassName(getApplication(), "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                    .putExtra("from", 2)
                    .putExtra("action", 2);
            mainIntent.postValue(intent);
        } else {
            getActionEvent().postValue(new ActionPayload<>(21, isSharedDevice() ? ResourceIds.shareRemoveFailed : ResourceIds.deviceDeleteFailed));
        }
    }

    /**
     * The row keeps the requested state only when the device accepts it (resultCode 0); otherwise
     * its old checked value stays. Code 20 is posted in both cases and carries whether targetType
     * was 0.
     */
    private void onIndicatorSet(X35SettingItem tempItem, boolean checked, DeviceInstance deviceInstance, int targetType, int key, int resultCode) {
        if (resultCode == 0) {
            tempItem.setChecked(checked);
        }
        getActionEvent().postValue(new ActionPayload<>(20, targetType == 0));
    }

    /**
     * The result code is not checked; the code 18 payload only says whether targetType was 0.
     */
    private void onTimestampResult(DeviceInstance deviceInstance, int targetType, int key, int resultCode) {
        ActionPayload<Boolean> payload = new ActionPayload<>(18, targetType == 0);
        getActionEvent().postValue(payload);
    }

    /**
     * Target types 0 and 4 count as success and route to X35MainActivity with from=2 and action=1,
     * started from the application context. Any other type ends loading and shows the
     * reboot-failed toast.
     */
    private void onRebootResult(DeviceInstance deviceInstance, int targetType, int key, int resultCode) {
        if (targetType == 0 || targetType == 4) {
            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
            request.with("from", 2);
            request.with("action", 1);
            request.go(getApplication());
        } else {
            hideLoading();
            postToast(getString2(ResourceIds.rebootFailed));
        }
    }

    /**
     * As in onIndicatorSet, the row takes the new value only on resultCode 0, but loading ends
     * whatever the outcome.
     */
    private void onVideoServiceSet(X35SettingItem tempItem, boolean checked, DeviceInstance deviceInstance, int targetType, int key, int resultCode) {
        if (resultCode == 0) {
            tempItem.setChecked(checked);
        }
        hideLoading();
    }

    /**
     * Ignores its arguments and rereads the cached RTMP flag, which the get request has just
     * refreshed. A null flag shows as on, and the on text is green over its full length.
     * buildSettingItems and onRtmpActivityResult repeat this label code, so all three must change
     * together.
     */
    private void refreshRtmpItem(DeviceInstance deviceInstance, int targetType, int key, int resultCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Boolean isEnable = option.getRtmpEnabled(false);
                if (isEnable == null) {
                    isEnable = true;
                }
                SpannableString spannableString = new SpannableString(getString2(isEnable ? ResourceIds.stateOn : ResourceIds.stateOff));
                if (isEnable) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6AD491")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The RTMP row already exists when this runs, because queryRtmpState is only
                // started right after buildSettingItems adds that row.
                findItemByTag("adv_setting_rtmp_setting").setRightText(spannableString);
            }
        });
    }

    /**
     * Shows loading, then asks for the RTMP enable flag, server, stream and auth in one
     * authenticated get request; refreshRtmpItem ends the loading.
     */
    private void queryRtmpState() {
        postLoading();
        settingTask = this.option.newGetBuilder().withAuth().requestRtmpEnable().requestRtmpServer().requestRtmpStream().requestRtmpAuth()
                .setCallback(this::refreshRtmpItem);
        settingTask.commit();
    }

    // Turns a value such as 800 or -530 into "GMT +8:00" or "GMT -5:30".
    private String formatTimeZone(int time) {
        // Zero is handled apart because "0" has too few digits to split into hours and minutes.
        if (time == 0) {
            return "GMT +0:00";
        }
        String targetTimeStr = String.valueOf(time);
        // The last two digits become minutes and everything before them, sign included, becomes
        // hours: 1000 splits into "10" and "00", giving "GMT +10:00".
        String formatTimeZone = targetTimeStr.substring(0, targetTimeStr.length() - 2) + ":" + targetTimeStr.substring(targetTimeStr.length() - 2);
        // A negative value already has its minus sign in the string, so only positive values get
        // an explicit plus.
        return time > 0 ? "GMT +" + formatTimeZone : "GMT " + formatTimeZone;
    }

    private void buildSettingItems() {
        // These three are read only for single-channel devices and stay null otherwise, which
        // hides the indicator and voice prompt rows on multi-channel devices.
        Boolean indicatorStatus = null;
        Boolean voicePromptState = null;
        String voicePrompt = null;
        if (deviceWrapper.getChannelCount() == 1) {
            indicatorStatus = this.option.getStatusIndicator(false);
            // In FNK style the state stays null, so no voice prompt row is added even for a
            // single-channel device.
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                voicePromptState = this.option.isVoicePromptEnabled(false);
            }
            voicePrompt = this.option.getVoicePrompt(false);
        }
        Boolean adaptiveQuality = this.option.getAdaptiveQuality(false);
        Boolean lowPower = this.option.getLowPower(false);
        // The title is added when at least one general row follows or the voice prompt text is
        // non-empty; the video service row needs both of its values.
        if (indicatorStatus != null || voicePromptState != null || !TextUtils.isEmpty(voicePrompt) || (adaptiveQuality != null && lowPower != null)) {
            addTitleItem(getString2(ResourceIds.generalTitle));
        }
        if (indicatorStatus != null) {
            addNote(getString2(ResourceIds.statusIndicator))
                    .withChecked(true)
                    .withChecked(indicatorStatus)
                    .withItemTag("adv_setting_status_indicator");
        }
        if (voicePromptState != null) {
            // A disabled prompt shows the off text and an enabled one shows its language; both go
            // through getLanguageName.
            String voicePromptLabel = getString2(ResourceIds.stateOff);
            if (voicePromptState) {
                voicePromptLabel = this.option.getVoicePromptLanguage(false);
            }
            addDetailItem(getString2(ResourceIds.voicePrompt), null, SettingTextUtils.getLanguageName(getApplication(), voicePromptLabel))
                    .withItemTag("adv_setting_device_voice_prompt");
        }
        // The switch shows on when either adaptive quality or low power is on; onItemSwitched
        // writes the same value to both.
        if (adaptiveQuality != null && lowPower != null) {
            addNote(getString2(ResourceIds.videoService))
                    .withChecked(adaptiveQuality || lowPower)
                    .withItemTag("adv_setting_video_service");
        }

        if (this.option.isRtmpSupported()) {
            // A null flag counts as enabled. The row starts from cached data, and queryRtmpState
            // then refreshes it asynchronously.
            Boolean isEnable = this.option.getRtmpEnabled(false);
            if (isEnable == null) {
                isEnable = true;
            }
            SpannableString spannableString = new SpannableString(getString2(isEnable ? ResourceIds.stateOn : ResourceIds.stateOff));
            if (isEnable) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6AD491")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            addPlainItem(getString2(ResourceIds.rtmpSetting))
                    .withRightText(spannableString)
                    .withItemTag("adv_setting_rtmp_setting");

            queryRtmpState();
        }
        // Wi-Fi switching is offered only on single-channel devices.
        boolean isSelfD = false;
        if (deviceWrapper.getChannelCount() == 1) {
            isSelfD = this.option.supportsWifiSwitch();
        }
        Integer signalValue = this.option.getWifiSignal(channel);
        boolean isLte = !TextUtils.isEmpty(deviceWrapper.getLTE().getCardId());

        if (deviceWrapper.getChannelCount() == 1) {
            // Cases for a single-channel device that has an LTE card id: LTE support true in "Gsm"
            // mode keeps LTE, and support null or false also keeps LTE. With no card id, isLte
            // starts false and nothing here makes it true.
            boolean sdk4g = this.option.getLteSupport() != null && this.option.getLteSupport();
            boolean sdk3g = sdk4g && "Gsm".equals(this.option.getNetworkMode());
            // A 4G device that is not in GSM mode shows its Wi-Fi signal instead
            if (sdk4g && !sdk3g) {
                isLte = false;
            }
        } else {
            isLte = false;
        }
        // When LTE wins, its signal replaces the Wi-Fi value. A null LTE reading hides the signal
        // row, and also the network title unless Wi-Fi switching is supported.
        if (isLte) {
            signalValue = this.option.getLteSignal();
        }

        if (isSelfD || signalValue != null) {
            addTitleItem(getString2(ResourceIds.networkTitle));
        }
        if (signalValue != null) {
            if (isLte) {
                addDetailItem(getString2(ResourceIds.lteSignalStrength), null, SettingTextUtils.getTimeDescription(getApplication(), signalValue))
                        .withShowNext(false);
            } else {
                // Only this variant is tagged, which makes it clickable in onItemClick and
                // findable by updateSignalStrength; the other has no tag and no next arrow.
                if (this.option.isSignalDetailSupported()) {
                    addDetailItem(getString2(ResourceIds.wifiSignalStrength), null, SettingTextUtils.getLevelText(getApplication(), signalValue))
                            .withItemTag("adv_setting_signal_strength");
                } else {
                    addDetailItem(getString2(ResourceIds.wifiSignalStrength), null, SettingTextUtils.getLevelText(getApplication(), signalValue))
                            .withShowNext(false);
                }
            }
        }
        if (isSelfD) {
            addPlainItem(getString2(ResourceIds.connectNewWifi)).withItemTag("adv_setting_connect_new_wifi");
        }
        // The time section is single-channel only. The sync row is always there, while time zone
        // and summer time depend on cached values.
        if (deviceWrapper.getChannelCount() == 1) {
            addTitleItem(getString2(ResourceIds.timeTitle));
            addValueItem(getString2(ResourceIds.timeSynchronization), getString2(ResourceIds.syncNow))
                    .withItemTag("adv_setting_time_synchronization");

            Integer timeZoneIndex = this.option.getTimeZoneOffset(false);

            if (timeZoneIndex != null) {
                addDetailItem(getString2(ResourceIds.timeZone), null, formatTimeZone(timeZoneIndex))
                        .withItemTag("adv_setting_timezone_setting");
            }
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && !TextUtils.isEmpty(this.option.getDaylightSavingTime(false))) {
                addValueItem(getString2(ResourceIds.summerTime), null)
                        .withItemTag("adv_setting_summer_time");
            }

            // showAlexa first holds the share, isLvDevice and isOneNetDevice checks and is folded
            // into showChangePsw, then reassigned. So those three checks gate only the password
            // row. Example: a shared device outside LieJu style with an Alexa state shows the
            // Alexa row but no password row.
            boolean showChangePsw = DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM && !"1".equals(this.deviceInfo.getMonopoly());
            boolean showAlexa = !deviceWrapper.isFromShare() && !deviceWrapper.isLvDevice() && !deviceWrapper.isOneNetDevice();
            showChangePsw = showChangePsw && showAlexa;
            showAlexa = !JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() && this.option.getAlexaState() != null;
            if (showChangePsw || showAlexa) {
                addTitleItem(getString2(ResourceIds.securityTitle));
                if (showChangePsw) {
                    addValueItem(getString2(ResourceIds.devicePassword), getString2(ResourceIds.modifyPassword))
                            .withItemTag("adv_setting_password_setting");
                }
                if (showAlexa) {
                    addDetailItem(getString2(ResourceIds.alexa), null, SettingTextUtils.formatAlexaState(getApplication(), this.option.getAlexaState()))
                            .withItemTag("adv_setting_alexa_setting");
                }
            }

            // Both flags are posted only in this single-channel branch, so multi-channel devices
            // never get them from here.
            enabledState.postValue(!deviceWrapper.isFromShare() && this.option.isRemoteControlSupported());
            featureEnabled.postValue(this.option.supportsDeviceEdit());

        }
        // Publishes once, after every section is added; later changes edit rows in place through
        // findItemByTag.
        this.publishItems();
    }

    /**
     * Stricter than featureEnabled: a null option or wrapper, a shared device or an isIPDDNSDev
     * device all give false.
     */
    public boolean canEditDevice() {
        return this.option != null && this.option.supportsDeviceEdit() &&
                this.deviceWrapper != null && !this.deviceWrapper.isFromShare()
                && !this.deviceWrapper.isIPDDNSDev();
    }

    public void updateAlexaItem() {
        // An empty list means the rows are not built yet, so there is nothing to update.
        if (this.getItems().isEmpty()) return;
        if (this.option.getAlexaState() != null) {
            X35SettingItem alexaItem = findItemByTag("adv_setting_alexa_setting");
            if (alexaItem != null) {
                alexaItem.setRightText(SettingTextUtils.formatAlexaState(getApplication(), this.option.getAlexaState()));
            }
        }
    }

    public void updateSignalStrength() {
        Integer signalValue = this.option.getWifiSignal(channel);
        if (signalValue == null) return;
        // A null reading returns early. Only the tagged signal row is updated, and it exists only
        // when signal detail is supported.
        if (this.option.isSignalDetailSupported()) {
            X35SettingItem alexaItem = findItemByTag("adv_setting_signal_strength");
            if (alexaItem != null) {
                alexaItem.setRightText(SettingTextUtils.getLevelText(getApplication(), signalValue));
            }
        }
    }

    public void syncDeviceTime() {
        DeviceOptionEditor optionEditor = this.option.newEditor();
        optionEditor.withAuth();
        optionEditor.prepareSession();
        // Sends the phone's current time as Unix seconds, cast to int.
        optionEditor.setSystemTime((int) (System.currentTimeMillis() / 1000));
        optionEditor.setCallback((deviceInstance, targetType, key, resultCode) -> {
            onTimestampResult(deviceInstance, targetType, key, resultCode);
        });
        optionEditor.commit();
    }

    public void rebootDevice() {
        DeviceOptionEditor optionEditor = this.option.newEditor();
        optionEditor.prepareSession();
        optionEditor.withAuth();
        optionEditor.reboot();
        optionEditor.setCallback((deviceInstance, targetType, key, resultCode) -> {
            onRebootResult(deviceInstance, targetType, key, resultCode);
        });
        // A non-zero commit return is treated as failure at once, with the same loading and toast
        // handling as a failed reply in onRebootResult.
        if (optionEditor.commit() != 0) {
            hideLoading();
            postToast(getString2(ResourceIds.rebootFailed));
        }
    }

    public boolean isSharedDevice() {
        return this.deviceWrapper != null && this.deviceWrapper.isFromShare();
    }

    public MutableLiveData<Intent> getAlexaIntent() {
        return alexaIntent;
    }

    public MutableLiveData<Intent> getWifiIntent() {
        return wifiIntent;
    }

    public MutableLiveData<Intent> getSummerTimeIntent() {
        return summerTimeIntent;
    }

    public MutableLiveData<Bundle> getPasswordBundle() {
        return passwordBundle;
    }

    public MutableLiveData<Boolean> getEnabledState() {
        return enabledState;
    }

    public MutableLiveData<Boolean> getFeatureEnabled() {
        return featureEnabled;
    }

    public MutableLiveData<Intent> getMainIntent() {
        return mainIntent;
    }

    public MutableLiveData<Intent> getRtmpIntent() {
        return rtmpIntent;
    }

    public MutableLiveData<Bundle> getSignalBundle() {
        return signalBundle;
    }

    /**
     * Only the status indicator and video service tags react; other switched rows are ignored.
     * Both send an authenticated edit with setWaitResult(true), and their callbacks capture the
     * row and the requested state.
     */
    public void onItemSwitched(int index, @NonNull X35SettingItem tempItem, boolean checked) {
        if ("adv_setting_status_indicator".equals(tempItem.getItemTag())) {
            // Code 19 is posted before the request and onIndicatorSet posts code 20 after it; the
            // video service path uses the loading state instead.
            getActionEvent().postValue((Action) () -> 19);
            DeviceOptionEditor optionEditor = this.option.newEditor();
            optionEditor.withAuth();
            optionEditor.prepareSession();
            optionEditor.setWaitResult(true);
            optionEditor.setCallback((deviceInstance, targetType, key, resultCode) -> {
                onIndicatorSet(tempItem, checked, deviceInstance, targetType, key, resultCode);
            });
            optionEditor.setStatusIndicator(checked);
            optionEditor.commit();
        } else if ("adv_setting_video_service".equals(tempItem.getItemTag())) {
            postLoading();
            DeviceOptionEditor optionEditor = this.option.newEditor();
            optionEditor.withAuth();
            optionEditor.prepareSession();
            optionEditor.setWaitResult(true);
            optionEditor.setCallback((deviceInstance, targetType, key, resultCode) -> {
                onVideoServiceSet(tempItem, checked, deviceInstance, targetType, key, resultCode);
            });
            optionEditor.setAdaptiveQuality(checked);
            optionEditor.setLowPower(checked);
            optionEditor.commit();
        }
    }

    public void onItemClick(@NonNull X35SettingItem m) {
        // A null tag returns early because a switch on a null String throws NullPointerException;
        // unknown tags match no case and do nothing.
        if (m.getItemTag() == null) return;
        switch (m.getItemTag()) {
            case "adv_setting_timezone_setting": {
                timeZoneIntent.postValue(new Intent(getApplication(), X35DevSettingTimeZoneActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
            }
            break;
            case "adv_setting_summer_time": {
                summerTimeIntent.postValue(new Intent(getApplication(), X35DevSettingDayLightTimeActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
            }
            break;
            case "adv_setting_signal_strength": {
                Bundle signalBundleData = new Bundle();
                signalBundleData.putString("uid_key", deviceWrapper.getUID());
                signalBundleData.putInt("channel", channel);
                signalBundle.postValue(signalBundleData);
            }
            break;
            case "adv_setting_connect_new_wifi":
                wifiIntent.postValue(new Intent(getApplication(), X35DeviceWifiInfoActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
                break;
            case "adv_setting_alexa_setting":
                alexaIntent.postValue(new Intent(getApplication(), X35DevSettingAlexaActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
                break;
            case "adv_setting_rtmp_setting":
                rtmpIntent.postValue(new Intent(getApplication(), X35DevSettingRtmpActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
                break;
            case "adv_setting_device_voice_prompt":
                voicePromptIntent.postValue(new Intent(getApplication(), X35DevSettingVoicePromptActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
                break;

            case "adv_setting_time_synchronization": {
                // Time sync is not started here: only code 17 is posted, and this method does not
                // call syncDeviceTime itself.
                getActionEvent().postValue((Action) () -> 17);
            }
            break;
            case "adv_setting_password_setting": {
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("channel", channel);
                passwordBundle.postValue(bundle);
            }
            break;
        }
    }

    public void onRtmpActivityResult(@NonNull ActivityResult result) {
        // Only RESULT_OK refreshes. The label is rebuilt from the cached flag with the same
        // null-as-on and green rule as buildSettingItems.
        if (Activity.RESULT_OK == result.getResultCode()) {
            Boolean isEnable = this.option.getRtmpEnabled(false);
            if (isEnable == null) {
                isEnable = true;
            }
            SpannableString spannableString = new SpannableString(getString2(isEnable ? ResourceIds.stateOn : ResourceIds.stateOff));
            if (isEnable) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6AD491")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            findItemByTag("adv_setting_rtmp_setting").withRightText(spannableString);
        }
    }

    public void onTimeZoneResult(@NonNull ActivityResult result) {
        // Only RESULT_OK updates the row, using the cached offset formatted as in
        // buildSettingItems.
        if (Activity.RESULT_OK == result.getResultCode()) {
            Integer timeZoneIndex = this.option.getTimeZoneOffset(false);
            findItemByTag("adv_setting_timezone_setting").setRightText(formatTimeZone(timeZoneIndex));
        }
    }

    public void onVoicePromptActivityResult(@NonNull ActivityResult result) {
        if (Activity.RESULT_OK == result.getResultCode()) {
            String voicePromptLabel = getString2(ResourceIds.stateOff);
            Boolean voicePromptState = this.option.isVoicePromptEnabled(false);
            // A null or false state shows the off text, matching buildSettingItems.
            if (voicePromptState != null && voicePromptState) {
                voicePromptLabel = this.option.getVoicePromptLanguage(false);
            }
            findItemByTag("adv_setting_device_voice_prompt").setRightText(SettingTextUtils.getLanguageName(getApplication(), voicePromptLabel));
        }
    }

    public MutableLiveData<Intent> getTimeZoneIntent() {
        return timeZoneIntent;
    }

    public MutableLiveData<Intent> getVoicePromptIntent() {
        return voicePromptIntent;
    }
}
