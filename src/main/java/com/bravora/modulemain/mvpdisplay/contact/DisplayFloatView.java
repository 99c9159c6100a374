/*
 * Declares the presenter contract for the device list screen, bound to a DeviceShowView. Some
 * methods are abstract and each implementation must supply them. Most of the rest are defaults
 * that forward to a second set of hook defaults at the end, which do nothing or return null or
 * false. Several facade methods share one hook, so overriding that hook changes all of them at
 * once. SwitchResult and asListener turn a three-value callback into the ConnectListener that the
 * switch and mapping hooks take.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.dialog.RechargeCenterDialog;

import java.util.List;

public interface DisplayFloatView extends Presenter<DeviceShowView> {

    void showDeviceList(List<DeviceWrapper> items, boolean scrollSelectedItemToCenter);

    default void launchIntent(@NonNull Intent intent) {
    }

    default void setTitle(@Nullable String title) {
        // Routes the title to setCurrentUid, so an override of that hook also receives titles
        // passed here. If neither method is overridden, the call has no effect.
        setCurrentUid(title);
    }

    default void updateDeviceName(@NonNull DeviceWrapper device, @NonNull String title) {
    }

    default void refreshDevice(@NonNull DeviceWrapper device) {
        // Reaches the reloadDevice hook, which does nothing unless overridden.
        reloadDevice(device);
    }

    default void refreshStatus(@NonNull DeviceWrapper device) {
    }

    default void showDeviceInfo(@NonNull DeviceWrapper target, @NonNull String deviceId, boolean hasSelected) {
        // Forwards to requestBind. verifyPassword forwards its three arguments to the same hook,
        // so both calls end in one implementation.
        requestBind(target, deviceId, hasSelected);
    }

    default void requestPayment(@NonNull DeviceWrapper device, boolean activeAiService, ConnectListener connectListener) {
        // Hands the caller's listener straight to setDeviceSwitch. toggleDeviceSwitch reaches the
        // same hook with a listener adapted from a SwitchResult.
        setDeviceSwitch(device, activeAiService, connectListener);
    }

    /**
     * Abstract, so each implementation defines the range. isModeSupported also answers through
     * this check.
     */
    boolean isValidIndex(int index);

    void updateStatus(DeviceWrapper target, String deviceId, int status);

    default boolean isOnline(@NonNull DeviceWrapper deviceWrapper) {
        // Shares the isLocked hook with isSharing, so both give the same answer for a device
        // unless one is overridden. The default answer is false.
        return isLocked(deviceWrapper);
    }

    void setFavorite(@NonNull DeviceWrapper device, boolean isFavorite);

    default void setDeviceStatus(@NonNull DeviceWrapper device, @NonNull String cloudVideoInfo) {
    }

    /** Guards the settings entry of the list's menu: the presenter's settings-permission check. */
    default boolean isLowBattery(@NonNull DeviceWrapper device) {
        // With canShare left at its default, this returns false for every device.
        return canShare(device);
    }

    default boolean isSelected(@NonNull DeviceWrapper device) {
        // Reaches the isBinocular hook, which is false by default.
        return isBinocular(device);
    }

    default boolean isModeSupported(int targetMode) {
        // The mode number is checked as if it were an index, so the answer comes from each
        // implementation's isValidIndex.
        return isValidIndex(targetMode);
    }

    default boolean isEncrypted(@NonNull DeviceWrapper device) {
        // Shares the isOwner hook with canEditDevice, so overriding isOwner changes both answers.
        return isOwner(device);
    }

    default boolean isSupported(@NonNull DeviceWrapper device) {
        // False unless canMapping is overridden.
        return canMapping(device);
    }

    default boolean isSharing(@NonNull DeviceWrapper device) {
        return isLocked(device);
    }

    default boolean isRecording(@NonNull DeviceWrapper device) {
        // Answers through the isDualLensEnabled hook, false by default.
        return isDualLensEnabled(device);
    }

    default void setQuality(@NonNull DeviceWrapper device, int quality) {
    }

    @NonNull
    default Intent createDetailIntent(@NonNull DeviceWrapper device) {
        return getSupportIntent(device);
    }

    void hideControls();

    default void attachContainer(FrameLayout target) {
        // The container goes to the loadFloatIcon hook, an empty method unless overridden.
        loadFloatIcon(target);
    }

    /**
     * Abstract and also the target of the seven-argument requestPayment, so implementations
     * receive both play errors and cloud-prompt button events here.
     */
    void reportPlayError(DeviceWrapper target, int videoFormat, boolean isH265, boolean noAudio, int errorCode, String deviceId, String sceneInfo);

    default void showLoading() {
        // Calls the loadPromotions hook, which is empty by default.
        loadPromotions();
    }

    void setLoading(boolean loading);

    default void showToast(@NonNull String message) {
    }

    default void showEmptyView() {
    }

    default boolean isScreenLocked() {
        // Returns the shouldShowTopBanner hook, so the answer is false unless that hook or this
        // method is overridden.
        return shouldShowTopBanner();
    }

    default void showDeviceIp(@NonNull DeviceWrapper device) {
    }

    void dismissDialog();

    default void showFirmwareTip(@NonNull DeviceWrapper device) {
    }

    default void requestRecharge(@NonNull DeviceWrapper device, @Nullable Boolean isActiveAi, ConnectListener connectionListener) {
        // The nullable Boolean is passed to setMapping unchanged, so a null reaches the hook as
        // null. toggleMapping uses the same hook.
        setMapping(device, isActiveAi, connectionListener);
    }

    default void showGoodsDetail(@NonNull DeviceWrapper device, @NonNull GoodsInfo goodsInfo) {
    }

    @Nullable
    default Bundle getDeviceExtras(@NonNull DeviceWrapper device) {
        // Null by default, which tells callers there are no extras for the device.
        return null;
    }

    @Nullable
    default Bundle getPreviewBundle(@NonNull DeviceWrapper device, int quality) {
        return null;
    }

    @Nullable
    default Bundle getSnapshotBundle(@NonNull DeviceWrapper device, int quality, boolean isFishEye) {
        // Passes quality as the channel and isFishEye as the playback flag of getPlayBundle. For
        // example, getSnapshotBundle(d, 1, true) returns getPlayBundle(d, 1, true).
        return getPlayBundle(device, quality, isFishEye);
    }

    @Nullable
    Bundle getCloudBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getAlarmBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getSettingsBundle(@NonNull DeviceWrapper device);

    @Nullable
    default Bundle getShareBundle(@NonNull DeviceWrapper device) {
        // Returns the abstract getCloudBundle result, so share and cloud requests get the same
        // Bundle unless this default is overridden.
        return getCloudBundle(device);
    }

    @Nullable
    Bundle getUpgradeBundle(@NonNull DeviceWrapper device);

    @Nullable
    default Bundle getHelpBundle(@NonNull DeviceWrapper device) {
        return null;
    }

    @Nullable
    default Bundle getOtherBundle(@NonNull DeviceWrapper device) {
        // Answers with the getLteBundle hook, null by default.
        return getLteBundle(device);
    }

    @Nullable
    default Bundle getAdBundle(@NonNull ADInfo info, @NonNull ADInfo.DataBean dataBean) {
        // Shares handleAdClick with getBannerBundle, so both ad paths produce the same Bundle for
        // the same arguments.
        return handleAdClick(info, dataBean);
    }

    @Nullable
    default Bundle getWarningBundle(@NonNull DeviceWrapper device) {
        return null;
    }

    @Nullable
    Bundle getTipBundle(@NonNull DeviceWrapper device, int position);

    @NonNull
    Bundle getRechargeBundle(@NonNull DeviceWrapper device);

    @NonNull
    default Bundle getBatteryBundle(@NonNull DeviceWrapper device, int cloudStatus) {
        // cloudStatus becomes the position argument of the abstract getChannelBundle. For example,
        // getBatteryBundle(d, 2) returns getChannelBundle(d, 2).
        return getChannelBundle(device, cloudStatus);
    }

    @NonNull
    default Bundle getCloudInfoBundle(@NonNull DeviceWrapper device) {
        // A new empty Bundle on each call keeps the @NonNull promise without requiring an
        // override.
        return new Bundle();
    }

    @Nullable
    default AdConfig getAdDialog(@NonNull Activity activity) {
        return null;
    }

    @NonNull
    Bundle getChannelBundle(@NonNull DeviceWrapper device, int position);

    @NonNull
    Bundle getCloudRenewBundle(@NonNull DeviceWrapper device, int position);

    List<RechargeCenterDialog.RechargeItem> getRechargeItems(@NonNull DeviceWrapper device);

    default void acceptPrompt(DeviceWrapper arg0, String arg1) {
    }

    default void claimAdReward(DeviceWrapper arg0) {
    }

    default Bundle getBannerBundle(ADInfo arg0, ADInfo.DataBean arg1) {
        // Same hook and same argument order as getAdBundle.
        return handleAdClick(arg0, arg1);
    }

    default Bundle getCloudStoreBundle(DeviceWrapper wrapper, int channel) {
        return null;
    }

    default Bundle getDisplayBundle(DeviceWrapper arg0, int arg1) {
        // The int is passed on as the channel of getCloudPlayBundle, which returns null unless
        // overridden.
        return getCloudPlayBundle(arg0, arg1);
    }

    default Bundle getPlaybackBundle(DeviceWrapper arg0) {
        // Answers with the getDeviceInfoBundle hook, null by default.
        return getDeviceInfoBundle(arg0);
    }

    default Bundle getRebindBundle(DeviceWrapper arg0) {
        return getUidBundle(arg0);
    }

    default List<RechargeCenterDialog.RechargeItem> getRechargeCenterData(DeviceWrapper arg0) {
        // Delegates to the abstract getRechargeItems, so this always returns the implementation's
        // list.
        return getRechargeItems(arg0);
    }

    default Bundle getStorageBundle(DeviceWrapper arg0) {
        return null;
    }

    default void handleIntent(Intent arg0) {
        // Passes the Intent to handleResult, which ignores it by default.
        handleResult(arg0);
    }

    default void handleStatusConfirm(DeviceWrapper arg0, int arg1) {
        // The int goes to receiveCloudReward as its channel argument.
        receiveCloudReward(arg0, arg1);
    }

    /** The list's cloud-prompt buttons are logged through the presenter's play-error report. */
    default void requestPayment(DeviceWrapper device, int channel, boolean cloud, boolean isFree, int days,
                                String source, String button) {
        // Maps arguments by position: channel to videoFormat, cloud to isH265, isFree to noAudio,
        // days to errorCode, source to deviceId and button to sceneInfo. For example,
        // requestPayment(d, 1, true, false, 7, s, b) calls reportPlayError(d, 1, true, false, 7,
        // s, b).
        reportPlayError(device, channel, cloud, isFree, days, source, button);
    }

    /** Guards the edit entry of the list's menu, which X35DeviceListFragment's X35ListMoreDialog offers every device not shared. */
    default boolean canEditDevice(DeviceWrapper device) {
        return isOwner(device);
    }

    default void moveToTop(DeviceWrapper arg0) {
    }

    default void onCardClick(DeviceWrapper arg0) {
    }

    default void onDeviceRefreshed() {
    }

    default void performMoreAction(DeviceWrapper arg0) {
    }

    default void setDeviceEnabled(DeviceWrapper arg0, GoodsInfo arg1) {
        // The goods go to the buyGoods hook, which does nothing by default.
        buyGoods(arg0, arg1);
    }

    default void submitPassword(DeviceWrapper arg0, String arg1) {
        // Forwards to modifyPassword, which does nothing unless overridden.
        modifyPassword(arg0, arg1);
    }

    /**
     * The answer of a switch or mapping change: the command's name, its code and result.
     */
    interface SwitchResult {
        /**
         * Receives the listener's three values in the same order they arrive.
         */
        void onResult(String message, int code, int channel);
    }

    /** Wraps a result callback as the device layer's listener. */
    static ConnectListener asListener(SwitchResult result) {
        // Builds a new listener on each call that keeps a reference to result. result must not be
        // null, because onCommandResult calls it without a check.
        return new ConnectListener() {
            @Override
            public void onCommandResult(String name, int cmd, int code) {
                // Order is kept, so the listener's cmd arrives as SwitchResult's code and its code
                // arrives as channel.
                result.onResult(name, cmd, code);
            }

            @Override
            public boolean handleConnectStatus(String name, int error, int status) {
                // Reports every connect-status event as not handled. Only command results reach
                // the SwitchResult.
                return false;
            }
        };
    }

    default void toggleDeviceSwitch(DeviceWrapper wrapper, boolean enable, SwitchResult result) {
        // Adapts the callback, then uses the same setDeviceSwitch hook as requestPayment.
        setDeviceSwitch(wrapper, enable, asListener(result));
    }

    default void toggleMapping(DeviceWrapper wrapper, Boolean enable, SwitchResult result) {
        // Adapts the callback and passes the nullable Boolean on to setMapping unchanged.
        setMapping(wrapper, enable, asListener(result));
    }



    default void updateItemsCount(int arg0) {
        // The boolean from isValidIndexFor is dropped, so this method has an effect only if that
        // hook is overridden.
        isValidIndexFor(arg0);
    }

    default void verifyPassword(DeviceWrapper arg0, String arg1, boolean arg2) {
        // Same hook and argument order as showDeviceInfo.
        requestBind(arg0, arg1, arg2);
    }

    /**
     * The hooks from here to the end do nothing or return null or false. The defaults above
     * forward to them, so overriding one here changes every facade that uses it.
     */
    default void attachDevice(DeviceWrapper wrapper) {
    }
    default void buyGoods(DeviceWrapper wrapper, GoodsInfo info) {
    }
    default boolean canMapping(DeviceWrapper wrapper) {
        return false;
    }
    default boolean canShare(DeviceWrapper wrapper) {
        return false;
    }
    default void clearCache() {
    }
    default void filterGroup(String groupUid) {
    }
    default Bundle getCloudPlayBundle(DeviceWrapper wrapper, int channel) {
        return null;
    }
    default Bundle getDetailBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getDeviceInfoBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getLteBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getMessageBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getPlayBundle(DeviceWrapper wrapper, int channel, boolean playback) {
        return null;
    }
    default Intent getSupportIntent(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getTuyaBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle getUidBundle(DeviceWrapper wrapper) {
        return null;
    }
    default Bundle handleAdClick(ADInfo adStrategy, ADInfo.DataBean info) {
        return null;
    }
    default void handleResult(Intent data) {
    }
    default boolean hasCloudChannel(DeviceWrapper wrapper) {
        return false;
    }
    default boolean isBinocular(DeviceWrapper wrapper) {
        return false;
    }
    default boolean isDualLensEnabled(DeviceWrapper wrapper) {
        return false;
    }
    default boolean isLocked(DeviceWrapper wrapper) {
        return false;
    }
    default boolean isOwner(DeviceWrapper wrapper) {
        return false;
    }
    default boolean isValidIndexFor(int deviceCount) {
        return false;
    }
    default void loadFloatIcon(FrameLayout layout) {
    }
    default void loadPromotions() {
    }
    default void modifyPassword(DeviceWrapper wrapper, String password) {
    }
    default void openCloudService(DeviceWrapper wrapper) {
    }
    default void queryServices(DeviceWrapper wrapper) {
    }
    default void receiveCloudReward(DeviceWrapper wrapper, int channel) {
    }
    default void reloadDevice(DeviceWrapper wrapper) {
    }
    default void requestBind(DeviceWrapper wrapper, String number, boolean isNCT) {
    }
    default void setCurrentUid(String uid) {
    }
    default void setDeviceSwitch(DeviceWrapper wrapper, boolean enable, ConnectListener listener) {
    }
    default void setMapping(DeviceWrapper wrapper, Boolean enable, ConnectListener listener) {
    }
    default boolean shouldShowTopBanner() {
        return false;
    }
    default void startFirmwareUpdate(DeviceWrapper wrapper, String url) {
    }
}
