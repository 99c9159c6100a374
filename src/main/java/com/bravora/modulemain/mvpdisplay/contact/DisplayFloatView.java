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

    /**
     * When scrollSelectedItemToCenter is true the selected entry is brought to the middle of the
     * list.
     */
    void showDeviceList(List<DeviceWrapper> items, boolean scrollSelectedItemToCenter);

    void launchIntent(@NonNull Intent intent);

    void setTitle(@Nullable String title);

    void updateDeviceName(@NonNull DeviceWrapper device, @NonNull String title);

    void refreshDevice(@NonNull DeviceWrapper device);

    void refreshStatus(@NonNull DeviceWrapper device);

    void showDeviceInfo(@NonNull DeviceWrapper target, @NonNull String deviceId, boolean hasSelected);

    void requestPayment(@NonNull DeviceWrapper device, boolean activeAiService, ConnectListener connectListener);

    boolean isValidIndex(int index);

    void updateStatus(DeviceWrapper target, String deviceId, int status);

    boolean isOnline(@NonNull DeviceWrapper deviceWrapper);

    void setFavorite(@NonNull DeviceWrapper device, boolean isFavorite);

    void setDeviceStatus(@NonNull DeviceWrapper device, @NonNull String cloudVideoInfo);

    boolean isLowBattery(@NonNull DeviceWrapper device);

    boolean isSelected(@NonNull DeviceWrapper device);

    boolean isModeSupported(int targetMode);

    boolean isEncrypted(@NonNull DeviceWrapper device);

    boolean isSupported(@NonNull DeviceWrapper device);

    boolean isSharing(@NonNull DeviceWrapper device);

    boolean isRecording(@NonNull DeviceWrapper device);

    void setQuality(@NonNull DeviceWrapper device, int quality);

    @NonNull
    Intent createDetailIntent(@NonNull DeviceWrapper device);

    void hideControls();

    void attachContainer(FrameLayout target);

    void reportPlayError(DeviceWrapper target, int videoFormat, boolean isH265, boolean noAudio, int errorCode, String deviceId, String sceneInfo);

    void showLoading();

    void setLoading(boolean loading);

    void showToast(@NonNull String message);

    void showEmptyView();

    boolean isScreenLocked();

    void showDeviceIp(@NonNull DeviceWrapper device);

    void dismissDialog();

    void showFirmwareTip(@NonNull DeviceWrapper device);

    void requestRecharge(@NonNull DeviceWrapper device, @Nullable Boolean isActiveAi, ConnectListener connectionListener);

    void showGoodsDetail(@NonNull DeviceWrapper device, @NonNull GoodsInfo goodsInfo);

    @Nullable
    Bundle getDeviceExtras(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getPreviewBundle(@NonNull DeviceWrapper device, int quality);

    @Nullable
    Bundle getSnapshotBundle(@NonNull DeviceWrapper device, int quality, boolean isFishEye);

    @Nullable
    Bundle getCloudBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getAlarmBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getSettingsBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getShareBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getUpgradeBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getHelpBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getOtherBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getAdBundle(@NonNull ADInfo info, @NonNull ADInfo.DataBean dataBean);

    @Nullable
    Bundle getWarningBundle(@NonNull DeviceWrapper device);

    @Nullable
    Bundle getTipBundle(@NonNull DeviceWrapper device, int position);

    @NonNull
    Bundle getRechargeBundle(@NonNull DeviceWrapper device);

    @NonNull
    Bundle getBatteryBundle(@NonNull DeviceWrapper device, int cloudStatus);

    @NonNull
    Bundle getCloudInfoBundle(@NonNull DeviceWrapper device);

    @Nullable
    AdConfig getAdDialog(@NonNull Activity activity);

    @NonNull
    Bundle getChannelBundle(@NonNull DeviceWrapper device, int position);

    @NonNull
    Bundle getQualityBundle(@NonNull DeviceWrapper device, int position);

    /**
     * No nullness annotation here, so callers should allow for a null or empty list.
     */
    List<RechargeCenterDialog.RechargeItem> getRechargeItems(@NonNull DeviceWrapper device);

}
