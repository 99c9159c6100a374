/*
 * Builds the image and privacy settings list for one channel from the light-mode helper, device
 * options and the closeup cache. Rows are added only for features the device reports, and each
 * feature is found again later by its string tag. The apply methods commit option edits that wait
 * up to 10 seconds for a reply, showing loading only when the commit returns 0. Their callbacks
 * hide loading and, on failure, show a toast and restore the previous switch state or leave the
 * volume text unchanged. nightVisionItem and callVolumeItem exist only when init created those
 * rows.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.modulelist.helper.wrapper.DeviceLightModeHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

public class X3DevSettingFramesVM extends X35BaseSettingCommonListVM {

    /**
     * Light mode type for the current channel. 0 means no night vision row is built.
     */
    private int nightVisionMode;

    private X35SettingItem nightVisionItem;
    private X35SettingItem callVolumeItem;

    public X3DevSettingFramesVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Failure reverts the switch to !value, because the view had already flipped it before the
     * request.
     */
    private void onHumanDetectResult(boolean value, DeviceInstance instance, int result, int timeout, int retry) {
        hideLoading();
        if (result != 0) {
            postToast(getString2(ResourceIds.setting_failed));
            X35SettingItem item = findItemByTag("frames_setting_item_human_detect_border");
            item.setChecked(!value);
        }
    }

    private void onFrameReversalResult(boolean value, DeviceInstance instance, int result, int timeout, int retry) {
        hideLoading();
        if (result != 0) {
            postToast(getString2(ResourceIds.setting_failed));
            X35SettingItem item = findItemByTag("frames_setting_item_frame_reversal");
            item.setChecked(!value);
        }
    }

    /**
     * The shown volume changes only after the device confirms. On failure the old text stays.
     */
    private void onCallVolumeResult(int value, DeviceInstance instance, int result, int timeout, int retry) {
        if (result == 0) {
            callVolumeItem.setRightText(String.valueOf(value));
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }

        hideLoading();
    }

    @Override
    public void init(Intent callerBundle) {
        super.init(callerBundle);

        nightVisionMode = deviceWrapper.getLightHelper().resolveModeType(channel);
        // A title is added if any image row will follow. The closeup row is not counted here.
        boolean hasImageSetting = (
                nightVisionMode != 0
                        || option.isFlipEnabled(false) != null
                        || option.isMirrorEnabled(false) != null
                        || option.getCallVolume(false) != null);
        // 画面设置
        if (hasImageSetting) {
            addTitleItem(getString2(ResourceIds.frame_setting_title));
        }

        // 夜视模式
        if (nightVisionMode != 0) {
            nightVisionItem = addDetailItem(getString2(ResourceIds.night_vision_mode), null, getNightVisionModeText()).withItemTag("frames_setting_item_night_vision_mode");
        }

        if (deviceWrapper.isCloseupDevice()) {// 特写视图开关
            boolean isDeformationSupport = HabitCache.isCloseupViewEnabled(deviceWrapper.getUID());
            addNote(getString2(R.string.closeup_view)).withChecked(isDeformationSupport).withItemTag("frames_setting_item_closeup_view");
        }
        // Shown when flip or mirror is reported, but checked only when both are on, because one
        // switch drives both.
        if (option.isFlipEnabled(false) != null || option.isMirrorEnabled(false) != null) {// 翻转模式
            addNoteDetail(getString2(ResourceIds.frame_reversal), getString2(ResourceIds.frame_reversal_desc)).withItemTag("frames_setting_item_frame_reversal").setChecked(option.isFlipEnabled(true) && option.isMirrorEnabled(true));
        }

        // 设备通话音量
        Integer devCallVolume = option.getCallVolume(false);
        if (devCallVolume != null) {
            callVolumeItem = addDetailItem(getString2(ResourceIds.dev_call_volume), null, String.valueOf(devCallVolume)).withItemTag("frames_setting_item_dev_call_volume");
        }

        boolean showPrivacyArea;
        Boolean humanDetect = null;
        // In FNK style, humanDetect stays null and the privacy area is off, so the whole privacy
        // group is skipped.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            showPrivacyArea = false;
        } else {
            humanDetect = option.isHumanDetectBorderEnabled(true);
            // The privacy area row is hidden on dual-camera devices even when the options support
            // it.
            showPrivacyArea = option.supportsPrivacyArea() && !deviceWrapper.isDualCameraDevice();
        }
        if (showPrivacyArea || humanDetect != null) { // 隐私区域或人形侦测边框任一存在时显示分组标题
            addTitleItem(getString2(ResourceIds.privacy_security_title));
        }
        // 隐私区域
        if (showPrivacyArea) {
            addValueItem(getString2(ResourceIds.privacy_area), getString2(ResourceIds.privacy_area_desc)).withItemTag("frames_setting_item_privacy_area");
        }
        // 人形侦测边框开关
        if (humanDetect != null) {
            addNoteDetail(getString2(ResourceIds.human_detect_border), getString2(ResourceIds.human_detect_border_desc)).withItemTag("frames_setting_item_human_detect_border").setChecked(humanDetect);
        }

        publishItems();
    }

    /**
     * Looks up the current light mode among the channel's modes and returns "" when it is not
     * found.
     */
    public String getNightVisionModeText() {
        DeviceLightModeHelper.LightModeItem item = deviceWrapper.getLightHelper().findMode(channel, option.getLightMode(false));
        if (item == null) {
            return "";
        }
        return item.getText();
    }

    public int getCallVolume() {
        return option.getCallVolume(false);
    }

    @Override
    protected void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // Status 1 also clears any loading indicator that is still shown.
        if (status == 1) {
            hideLoading();
        }
    }

    // 开关人形侦测边框
    public void applyHumanDetect(boolean value) {
        // Reads a fresh DeviceOptions from the device rather than using the inherited option
        // field.
        DeviceOptions option = device.getOptions();
        DeviceOptionEditor editor = option.newEditor();
        // The channel is set only on multi-channel devices; single-channel edits use the editor's
        // default.
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.begin();
        editor.setHumanDetectBorderEnabled(value);
        editor.setWaitResult(true);
        editor.setCallback((deviceInstance, result, timeout, retry) -> onHumanDetectResult(value, deviceInstance, result, timeout, retry));
        // 10000 ms gives the device 10 seconds to reply before the edit counts as timed out.
        editor.setTimeout(10000);
        int ret = editor.commit();
        if (ret == 0) {
            postLoading();
        }
    }

    public void applyFrameReversal(boolean value) {
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.begin();
        editor.setFlipEnabled(value);
        editor.setMirrorEnabled(value);
        editor.setWaitResult(true);
        editor.setCallback((deviceInstance, result, timeout, retry) -> onFrameReversalResult(value, deviceInstance, result, timeout, retry));
        editor.setTimeout(10000);
        // A non-zero return from commit leaves the loading state untouched.
        int ret = editor.commit();
        if (ret == 0) {
            postLoading();
        }
    }

    /**
     * Only updates the row; cacheCloseupState persists the choice by UID, which init reads back on
     * the next build.
     */
    public void selectCloseupView() {
        findItemByTag("frames_setting_item_closeup_view").setChecked(true);
    }

    public void applyCallVolume(int value) {
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.begin();
        editor.setCallVolume(value);
        editor.setWaitResult(true);
        editor.setTimeout(10000);
        editor.setCallback((deviceInstance, result, timeout, retry) -> onCallVolumeResult(value, deviceInstance, result, timeout, retry));

        int ret = editor.commit();
        if (ret == 0) {
            // Volume changes show a titled loading dialog instead of the plain spinner used by the
            // switches.
            postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
        }
    }

    public void cacheCloseupState(boolean isCloseup) {
        HabitCache.setCloseupViewEnabled(deviceWrapper.getUID(), isCloseup);
    }

    /**
     * Re-reads the current light mode so the row reflects a change made elsewhere.
     */
    public void refreshNightVisionText() {
        nightVisionItem.setRightText(getNightVisionModeText());
    }
}
