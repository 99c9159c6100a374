/*
 * Builds the Wi-Fi settings list: a title, a Wi-Fi switch row when the device reports the switch
 * state, an optional channel (signal path) row, and, while Wi-Fi is on, a connection row showing
 * the decrypted password. Toggling the switch or picking a channel sends the change through a
 * DeviceOptionEditor with a callback. The callbacks hide the loading state and then either extend
 * the list or roll the row back. onItemChanged exposes the current channel through
 * signalPathValue, and refreshWifiConnectInfo reads the password again into the existing
 * connection row.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingGwWifiSettingVM extends X35BaseSettingCommonListVM {

    /**
     * 当前信道
     */
    private final MutableLiveData<Integer> signalPathValue = new MutableLiveData<>();


    public X35DevSettingGwWifiSettingVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        addWifiItems();
    }

    private void addWifiItems() {
        // wi-fi配置
        addTitleItem(getString2(ResourceIds.wifi_setting_title));
        // A null switch value means the device does not report it. In that case no switch row and
        // no connection rows are added, but the channel row can still appear, because
        // addSignalPathItem accepts a null switch.
        Boolean wifiSwitch = option.getWifiSwitch();

        if (wifiSwitch != null) {
            addNote(getString2(ResourceIds.wifi_switch_label))
                    .withSubtitle(getString2(ResourceIds.wifi_switch_desc))
                    .withChecked(option.getWifiSwitch())
                    .withItemTag("base_station_setting_wifi_switch");
        }
        // The channel row is appended before the connection rows, so it sits directly below the
        // switch row.
        addSignalPathItem(wifiSwitch);

        // 只有当wi-fi开关不为空时， 才可以有其他操作哦
        if (wifiSwitch != null) {
            updateWifiItems(option.getWifiSwitch());
        }
        publishItems();
    }

    /**
     * 当信道配置完成
     *
     * @param device    设备对象
     */
    private void onSignalPathCommandDone(DeviceInstance device, int requestId, int result, int error) {
        // hideLoading pairs with the postLoading call in setSignalPath.
        hideLoading();
        X35SettingItem item = findItemByTag("base_station_setting_signal_path");
        // 这里不判断返回结果，直接回显当前信道
        item.setRightText(option.getSignalPath(false).toString());
    }

    /**
     * 当wifi开关命令结束
     *
     * @param wifiSwitch       wifi开关
     * @param item             item对象
     * @param device           设备对象
     */
    private void onWifiSwitchCommandDone(boolean wifiSwitch, X35SettingItem item, DeviceInstance device
            , int setRequestTag, int affectRequestTag, int canArms) {
        hideLoading();
        // A zero setRequestTag counts as success. The channel row is then offered again, and
        // updateWifiItems appends the connection rows when switching on or trims the list when
        // switching off.
        if (setRequestTag == 0) {
            addSignalPathItem(wifiSwitch);
            updateWifiItems(wifiSwitch);
        } else {
            // On failure, an action carrying the open-failed text is posted only if turning Wi-Fi
            // on failed; in both cases the switch row is flipped back to its previous state.
            if (wifiSwitch) {
                getActionEvent().postValue(
                        new ActionPayload<>(65, ResourceIds.wifi_open_failed));
            }
            item.setChecked(!wifiSwitch);
        }
    }

    /**
     * 添加信道配置项
     *
     * @param wifiSwitch wifi开关
     */
    private void addSignalPathItem(@Nullable Boolean wifiSwitch) {
        // 网关不显示信道选择
        if (deviceWrapper.isGateway()) {
            return;
        }

        // A device counts as an NVR channel only when it is an NVR and its NVR-enabled option is
        // present and true; such devices get no channel row.
        boolean nvrChannel = deviceWrapper.isNVR()
                && device.getOptions().getNvrEnabled() != null && device.getOptions().getNvrEnabled().booleanValue();

        Integer signalPath = option.getSignalPath(false);
        // The row needs a known channel and a switch that is on or unknown, so a switch set to off
        // never adds it. Example: signalPath 6, not an NVR channel, wifiSwitch null adds a row
        // reading "6".
        if (signalPath != null && !nvrChannel && (wifiSwitch == null || wifiSwitch)) {
            addDetailItem(getString2(ResourceIds.signal_path_label), getString2(ResourceIds.signal_path_desc), signalPath.toString())
                    .withItemTag("base_station_setting_signal_path");
        }
    }

    /**
     * 更新wifi相关配置
     *
     * @param wifiSwitch wifi开关是否打开
     */
    private void updateWifiItems(boolean wifiSwitch) {
        if (wifiSwitch) {
            addTitleItem(getString2(ResourceIds.wifi_connect_title));
            // 密码获取
            String password = option.getWifiPassword();
            if (StringUtil.isNotEmpty(password)) {
                // A non-empty stored password is decrypted before display; an empty one is shown
                // unchanged.
                password = EncryptionUtil.decrypt(password);
            }

            // 网关且wifi未连接时， 密码显示为空
            if (deviceWrapper.isGateway()
                    && !"connected".equals(option.getWifiConnectState())) {
                password = "";
            }
            addPlainItem(getString2(ResourceIds.wifi_connect_label))
                    .withRightText(password)
                    .withItemTag("base_station_setting_wifi_connect");
            // Only the "on" branch calls publishItems here; the "off" branch calls removeRange
            // alone.
            publishItems();
        } else {
            // 关闭时移除索引2之后的配置项
            removeRange(2, getItems().size() - 2);
        }
    }


    /**
     * 设置信道
     *
     * @param path 信道id，取值1~14，其他值忽略
     */
    public void setSignalPath(int path) {
        // Channels outside 1 to 14 are dropped without feedback: 0 or 15 sends nothing and shows
        // no loading state.
        if (path < 1 || path > 14) {
            return;
        }

        postLoading();
        final DeviceOptionEditor optionEditor = option.newEditor();
        optionEditor.reset();
        optionEditor.begin();
        // The refresh flag is set on this commit, and onSignalPathCommandDone then reads the
        // channel back from option.
        optionEditor.setNeedRefresh(true);
        optionEditor.setCallback((device, requestId, result, error) -> onSignalPathCommandDone(device, requestId, result, error));
        optionEditor.setSignalPath(path);
        optionEditor.commit();
    }

    public MutableLiveData<Integer> getSignalPathValue() {
        return signalPathValue;
    }

    public void onWifiSwitchChanged(int pos, @NonNull X35SettingItem item, boolean isChecked) {
        String tag = item.getItemTag();
        // Only the Wi-Fi switch row sends a command. The switch is sent with an empty second
        // argument and marked as a Wi-Fi change. The callback captures isChecked and the item, so
        // a failure reverts that same row.
        if ("base_station_setting_wifi_switch".equals(tag)) {
            postLoading();
            final DeviceOptionEditor optionEditor = option.newEditor();
            optionEditor.reset();
            optionEditor.begin();
            optionEditor.setWifiSwitch(isChecked, "");
            optionEditor.setCallback((device, requestId, result, error) -> onWifiSwitchCommandDone(isChecked, item, device, requestId, result, error));
            optionEditor.markWifiChanged();
            optionEditor.setNeedRefresh(true);
            optionEditor.commit();
        }
    }

    public void onItemChanged(@NonNull X35SettingItem item) {
        if (item.getItemTag() != null) {
            String tag = item.getItemTag();
            switch (tag) {
                case "base_station_setting_signal_path":
                    // For the channel row, the currently stored channel is posted on
                    // signalPathValue.
                    signalPathValue.postValue(option.getSignalPath(false));
                    break;
                default:
                    break;
            }
        }
        // Every change, tagged or not, is passed on as an ActionPayload carrying the item.
        setAction(new ActionPayload<>(0
                , item));
    }

    /**
     * 刷新wifi连接信息
     */
    public void refreshWifiConnectInfo() {
        // Nothing is refreshed while the list is empty or Wi-Fi is off or unknown, and a missing
        // connection row also ends the method. Otherwise the password is decrypted, and blanked
        // for a gateway that is not connected, just as in updateWifiItems.
        if (getItems().isEmpty() || option.getWifiSwitch() == null || !option.getWifiSwitch()) {
            return;
        }
        X35SettingItem item = findItemByTag("base_station_setting_wifi_connect");
        if (item == null) {
            return;
        }
        String password = option.getWifiPassword();
        if (StringUtil.isNotEmpty(password)) {
            password = EncryptionUtil.decrypt(password);
        }
        // 网关且wifi未连接时， 密码显示为空
        if (deviceWrapper.isGateway()
                && !"connected".equals(option.getWifiConnectState())) {
            password = "";
        }

        item.setRightText(password);
    }
}
