/*
 * Builds the about-device list from the device option data: a device information section (name,
 * activation time, device ID, card number, battery) and, when any value exists, an online section
 * (4G UID, signal strength or valid period, signal path, SIM state, NPN code). init reads whether
 * to show one channel and builds with needReload true. If the 4G UID comes out empty on a
 * single-channel device, rebootIfNeeded requests all data once and, on success, clears and
 * rebuilds with needReload false, so the request is not repeated from that rebuild. Clicking the
 * signal path row posts the current path, and setSignalPath writes a new one and updates that
 * row's text.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : x350 关于设备page
 * </pre>
 */
public class X35DevSettingAboutVM extends X35BaseSettingCommonListVM {

    /**
     * When true on a multi-channel device, per-channel values are read with channel; otherwise -1
     * asks for the whole-device value.
     */
    private boolean showChannelInfo;

    /**
     * Receives the current signal path each time the signal path row is clicked, for a picker to
     * start from.
     */
    private final MutableLiveData<Integer> signalPathLiveData = new MutableLiveData<>();

    public X35DevSettingAboutVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Only appends rows and publishes them, so a rebuild must call clearItems first, as
     * onRefreshCallback does; needReload allows the one refresh request for a missing 4G UID.
     */
    private void buildSettingItems(boolean needReload) {
        // A gateway viewed as a whole device gets whole-device labels and the device ID and online
        // rows a single-channel device gets.
        boolean isGwtWithoutChannel = !showChannelInfo && deviceWrapper.isGateway();

        addTitleItem(getString2(ResourceIds.general_device_information));

        if (deviceWrapper.getChannelCount() == 1) {
            addDetailItem(getString2(ResourceIds.device_channel_name), null, option.getDeviceName(-1)).withShowNext(false);
            if (!deviceWrapper.isTemporaryDev() && !deviceWrapper.isIPDDNSDev() && deviceWrapper.getLTE().isSupport()) {
                postAction(() -> 35);
            }
        } else {
            if (isGwtWithoutChannel) {
                // Inside this branch showChannelInfo is always false, so the ternaries pick
                // whole_device_name, channel_activate_time_for_device and -1.
                addDetailItem(getString2(showChannelInfo ? ResourceIds.device_channel_name : ResourceIds.whole_device_name), null,
                        option.getDeviceName(showChannelInfo ? channel : -1)).withShowNext(false);
                String temp = option.getActivateTime(showChannelInfo ? channel : -1);
                if (!TextUtils.isEmpty(temp)) {
                    addDetailItem(getString2(showChannelInfo ? ResourceIds.channel_activate_time : ResourceIds.channel_activate_time_for_device), null, temp)
                            .withShowNext(false);
                }
            } else {
                addDetailItem(getString2(ResourceIds.device_channel_name), null, option.getDeviceName(showChannelInfo ? channel : -1)).withShowNext(false);
                String temp = option.getActivateTime(showChannelInfo ? channel : -1);
                if (!TextUtils.isEmpty(temp)) {
                    addDetailItem(getString2(ResourceIds.channel_activate_time), null, temp).withShowNext(false);
                }
            }
        }

        // The device ID row is left out only when a multi-channel device is shown for one of its
        // channels.
        if (deviceWrapper.getChannelCount() == 1 || !showChannelInfo || isGwtWithoutChannel) {
            addDetailItem(getString2(ResourceIds.device_id), null, deviceWrapper.getUID()).withShowNext(false);
        }

        // The card number is per channel only for a multi-channel device shown by channel; a
        // single-channel device always asks for -1.
        if (deviceWrapper.getChannelCount() != 1) {
            addDetailItem(getString2(ResourceIds.channel_card_number), null,
                    option.getCardNumber(showChannelInfo ? channel : -1)).withShowNext(false);
        } else {
            addDetailItem(getString2(ResourceIds.channel_card_number), null, option.getCardNumber(-1)).withShowNext(false);
        }

        // A battery row appears only when the lowercased state is non-empty and not "none" and the
        // level lies in 0 to 100; 85 gives "85%", while -1 or 120 gives no row.
        if (deviceWrapper.isBatteryDev()) {
            String damState = option.getDamState(channel);
            if (damState != null) {
                damState = damState.toLowerCase();
            }
            String battery = "";
            if (!TextUtils.isEmpty(damState) && !TextUtils.equals(damState, "none")) {
                int damVoltage = option.getBatteryLevel(channel);
                if (damVoltage >= 0 && damVoltage <= 100) {
                    battery = damVoltage + "%";
                }
            }
            if (!TextUtils.isEmpty(battery)) {
                addDetailItem(getString2(ResourceIds.battery_info), null, battery).withShowNext(false);
            }
        }

        String lte_uid;
        String simState;
        // A single channel of a multi-channel device shows no 4G UID or SIM state.
        if (deviceWrapper.getChannelCount() != 1 && showChannelInfo && !isGwtWithoutChannel) {
            lte_uid = null;
            simState = null;
        } else {
            lte_uid = option.getLteUid();
            // The check is only on the shape of the text, so any string of letters and digits
            // whose length is a multiple of four is decoded as well.
            if (isBase64(lte_uid)) {
                lte_uid = EncryptionUtil.decodeBase64(lte_uid);
            }
            // While LTE reports connected with LTE info present, the UID is kept only if the LTE
            // state is exactly "connected".
            if (option.isLteConnected() != null && option.isLteConnected() &&
                    option.getLteInfo(false) != null) {
                if (!"connected".equals(option.getLteState())) {
                    lte_uid = null;
                }
            }

            simState = option.getSimState();
        }

        // A non-empty LTE card ID marks 4G support; when it stays set on a single-channel device,
        // the signal value is replaced by the valid period and shown as a time description.
        boolean support4G = !TextUtils.isEmpty(deviceWrapper.getLTE().getCardId());

        //获取信号值
        Integer signalValue = null;
        // Example: single channel, card ID set, LTE connected, mode "Lte" clears support4G and the
        // signal strength level is shown; mode "Gsm" or no LTE connection keeps it and the valid
        // period is shown instead. Multi-channel devices leave signalValue null, so no signal row.
        if (deviceWrapper.getChannelCount() == 1) {
            int index = channel;
            signalValue = option.getSignalStrength(index);
            boolean is4GConnected = false;
            if (option.isLteConnected() != null && option.isLteConnected()) {
                is4GConnected = true;
            }
            //当前网络是否是GSM模式
            boolean modeIsGSM = is4GConnected &&
                    "Gsm".equals(option.getNetworkMode());

            if (is4GConnected && !modeIsGSM) {
                support4G = false;
            }

            if (support4G) {
                signalValue = option.getValidPeriod();
            }
        }

        String temp = option.getNpnCode();

        //获取信号路径
        Integer signalPath = option.getSignalPath(false);
        // A path of 0 is treated as no path, so its row is hidden.
        if (signalPath != null && signalPath == 0) {
            signalPath = null;
        }

        boolean hasContent = false;

        // The online title is added only when at least one of the rows below will follow it.
        if (signalPath != null || !TextUtils.isEmpty(lte_uid) || signalValue != null
                || !TextUtils.isEmpty(simState) || !TextUtils.isEmpty(temp)) {
            hasContent = true;
        }
        if (hasContent) {
            addTitleItem(getString2(ResourceIds.general_device_online));
        }

        if (!TextUtils.isEmpty(lte_uid)) {
            addDetailItem(getString2(ResourceIds.uid_4g), null, lte_uid).withShowNext(false);
        } else if (needReload) {
            if (deviceWrapper.getChannelCount() == 1) {
                rebootIfNeeded();
            }
        }

        if (signalValue != null) {
            addDetailItem(support4G ? getString2(ResourceIds.mobile_valid_period) : getString2(ResourceIds.channel_signal_strength), null
                    , support4G ? SettingTextUtils.getTimeDescription(getApplication(), signalValue) : SettingTextUtils.getLevelText(getApplication(), signalValue))
                    .withShowNext(false);
        }

        if (signalPath != null) {
            // The tag ties this row to onItemClick and to onSignalPathChanged, which finds it by
            // tag.
            addDetailItem(getString2(ResourceIds.signal_path), getString2(ResourceIds.signal_path_desc), signalPath.toString())
                    .withItemTag("base_station_setting_signal_path");
        }

        if (!TextUtils.isEmpty(simState)) {
            addDetailItem(getString2(ResourceIds.sim_card_state), null, simState).withShowNext(false);
        }

        if (!TextUtils.isEmpty(temp)) {
            addDetailItem(getString2(ResourceIds.npn_code_4g), null,
                    temp).withShowNext(false).withLargeRightText(true);
        }

        publishItems();
    }

    /**
     * Accepts zero or more groups of four alphabet characters ending in a full group or a group
     * padded with one or two '='; "abc" fails for its length, "abc=" matches.
     */
    private static boolean isBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";

        return Pattern.matches(base64Pattern, text);
    }

    /**
     * Shows whatever path the option reports after the command, whatever cmd or error came back.
     */
    private void onSignalPathChanged(DeviceInstance device, int cmd, int errType, int errCode) {
        hideLoading();
        findItemByTag("base_station_setting_signal_path").setRightText(option.getSignalPath(false).toString());
    }

    /**
     * Only cmd 0 rebuilds; the list is cleared first because buildSettingItems appends.
     */
    private void onRefreshCallback(DeviceInstance device, int cmd, int errType, int errCode) {
        hideLoading();
        if (cmd == 0) {
            clearItems();
            buildSettingItems(false);
        }
    }

    /**
     * Sends nothing unless the device has one channel, supports the LTE UID and the phone has a
     * network; loading is posted before the request and hidden in onRefreshCallback.
     */
    private void rebootIfNeeded() {
        //如果准备显示4g号码 但未显示 重新发送一次刷新命令
        if (deviceWrapper.getChannelCount() == 1) {
            if (option.isLteUidSupported()) {
                if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                    return;
                }
                postLoading();
                option.newGetBuilder().prepare().configure().requestAllData()
                        .setCallback((device, cmd, errType, errCode) -> onRefreshCallback(device, cmd, errType, errCode))
                        .commit();
            }
        }
    }

    /**
     * Only paths 1 to 14 are sent; any other value is ignored without loading or feedback.
     */
    public void setSignalPath(int path) {
        if (path >= 1 && path <= 14) {
            postLoading();
            DeviceOptionEditor editor = option.newEditor();
            editor.prepare();
            editor.configure();
            editor.setSync(true);
            editor.setCallback((device, cmd, errType, errCode) -> onSignalPathChanged(device, cmd, errType, errCode));
            editor.setSignalPath(path);
            editor.commit();
        }
    }

    @Nullable
    public Bundle buildUidBundle() {
        if (deviceWrapper != null && deviceWrapper.getLTE().isSupport()) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", deviceWrapper.getUID());
            return bundle;
        }
        return null;
    }

    public MutableLiveData<Integer> getSignalPathLiveData() {
        return signalPathLiveData;
    }

    /**
     * Every click is forwarded as action 0 with the item; the signal path row also posts the
     * current path first.
     */
    public void onItemClick(@NonNull X35SettingItem item) {
        if (item.getItemTag() != null) {
            switch (item.getItemTag()) {
                case "base_station_setting_signal_path":
                    signalPathLiveData.postValue(option.getSignalPath(false));
                    break;
            }
        }
        setAction(new ActionPayload<>(0, item));
    }


    // ============================================= 基类重写区 =======================================
    @Override
    public void init(Intent intent) {
        super.init(intent);
        // showChannelInfo must be set before buildSettingItems reads it; a null intent leaves it
        // false.
        if (intent != null) {
            showChannelInfo = intent.getBooleanExtra("show_device_channel_info", false);
        }
        buildSettingItems(true);
    }
}
