/*
 * Fills a map supplied by the caller with sixty-nine entries, each binding a string key to an
 * activity class, so code holding the map can turn a key into a Class object. Most keys are
 * exactly the bound class's fully qualified name. Four keys for classes imported from
 * activity.backup leave out the backup segment, so lookups must use the strings as written here.
 * Each put replaces any value already stored under the same key, and keys not listed are left
 * alone. A class literal loads its class without running static initializers, so filling the map
 * runs none of the activities' code.
 */
package com.chenenyu.router.apt;

import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.activity.backup.VideoBackupConfigActivity;
import com.bravora.modulemain.activity.backup.VideoBackupExploreActivity;
import com.bravora.modulemain.activity.backup.VideoBackupExploreByDeviceActivity;
import com.bravora.modulemain.activity.backup.VideoRecordSearchActivity;
import com.bravora.modulemain.activity.democenter.DemoCenterActivityV2;
import com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity;
import com.bravora.modulemain.activity.lte.LTEManagerActivity;
import com.bravora.modulemain.activity.lte.LtePackageActivity;
import com.bravora.modulemain.activity.lte.SimCardStatusActivity;
import com.bravora.modulemain.activity.lte.SimCardUnlockActivity;
import com.bravora.modulemain.activity.preset.PresetUsageActivity;
import com.bravora.modulemain.activity.setting.AddToneActivity;
import com.bravora.modulemain.activity.setting.AdjustCoordinateActivity;
import com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity;
import com.bravora.modulemain.activity.setting.AudioVolumeActivity;
import com.bravora.modulemain.activity.setting.CordonSettingActivity;
import com.bravora.modulemain.activity.setting.DeviceAPInfoActivity;
import com.bravora.modulemain.activity.setting.DeviceInfoActivity;
import com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity;
import com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity;
import com.bravora.modulemain.activity.setting.DeviceSettingLightAlarmActivity;
import com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity;
import com.bravora.modulemain.activity.setting.DeviceVideoOSDSettingActivity;
import com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2;
import com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2;
import com.bravora.modulemain.activity.setting.GatewaySettingActivityV2;
import com.bravora.modulemain.activity.setting.MessagePushBitScheduleActivity;
import com.bravora.modulemain.activity.setting.MotionDetectionToneActivity;
import com.bravora.modulemain.activity.setting.NetworkModeActivity;
import com.bravora.modulemain.activity.setting.PrivacyMaskActivity;
import com.bravora.modulemain.activity.setting.RecordScheduleActivity;
import com.bravora.modulemain.activity.setting.RecordToneActivity;
import com.bravora.modulemain.activity.setting.RecordTypeActivity;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.activity.setting.TFCardSettingActivity;
import com.bravora.modulemain.activity.setting.TalkModeActivity;
import com.bravora.modulemain.activity.setting.TimeZoneActivity;
import com.bravora.modulemain.activity.setting.TimerScheduleActivity;
import com.bravora.modulemain.activity.setting.WorkModeActivity;
import com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity;
import com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.activity.DoorbellDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity;
import com.bravora.modulemain.x350.view.X35DevSettingLightControlActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;

import java.util.Map;

/**
 * Has no fields, so an instance can be created for each fill or reused across fills with the same
 * result.
 */
public class d {
    /**
     * Like the other table's method, it neither clears the map nor returns anything, so a caller
     * wanting both tables calls each on the same map. Every key here has a package prefix
     * different from the other table's keys, so the order of the two calls does not change the
     * result. A null map throws at the first put. A map that rejects put fails with nothing added.
     */
    public void a(Map<String, Class<?>> routes) {
        // Insertion order does not matter for lookups, because no two keys in this method are
        // equal. A hash-based map would not keep this order when iterating anyway.
        routes.put("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity", DeviceSettingManagerActivity.class);
        routes.put("com.bravora.modulemain.activity.share.DeviceShareActivity", DeviceShareActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.MessagePushBitScheduleActivity", MessagePushBitScheduleActivity.class);
        // Keys carry the full package path, so this X35MainActivity entry and the MainActivity
        // entry further down are separate despite their similar simple names. Neither overwrites
        // the other.
        routes.put("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity", X35MainActivity.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03", CloudStoreActivity03.class);
        routes.put("com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity", X35DevSettingNightModeActivity.class);
        routes.put("com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity", X35DevSetting4gCardManagerActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.TalkModeActivity", TalkModeActivity.class);
        routes.put("com.bravora.modulemain.activity.lte.LTEManagerActivity", LTEManagerActivity.class);
        // The key places this class directly under activity, while the import puts it in
        // activity.backup. routes.get with the key shown returns VideoRecordSearchActivity.class.
        // A key built from VideoRecordSearchActivity.class.getName() returns null.
        routes.put("com.bravora.modulemain.activity.VideoRecordSearchActivity", VideoRecordSearchActivity.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity", AlarmDisplayActivity.class);
        // Unlike the backup group, classes in the bare activity package use their real qualified
        // names as keys, so getName() on TempActivity, MainActivity or BaseCommonH5Activity
        // reproduces the key exactly.
        routes.put("com.bravora.modulemain.activity.TempActivity", TempActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity", AlarmVoiceCustomActivity.class);
        routes.put("com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity", X35DevSettingDownloadChanelActivity.class);
        routes.put("com.bravora.modulemain.activity.lte.SimCardUnlockActivity", SimCardUnlockActivity.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity", OfficialAccountRechargeActivity.class);
        // AddToneActivityV2 and the AddToneActivity entry bound further down differ in package and
        // in suffix. Both stay in the map, and a lookup without the V2 suffix never returns the V2
        // class.
        routes.put("com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2", AddToneActivityV2.class);
        routes.put("com.bravora.modulemain.activity.setting.MotionDetectionToneActivity", MotionDetectionToneActivity.class);
        routes.put("com.bravora.modulemain.activity.MainActivity", MainActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.NetworkModeActivity", NetworkModeActivity.class);
        routes.put("com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity", ShowDemoCenterActivity.class);
        routes.put("com.bravora.modulemain.activity.preset.PresetUsageActivity", PresetUsageActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.RecordScheduleActivity", RecordScheduleActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity", DeviceWifiInfoActivity.class);
        routes.put("com.bravora.modulemain.activity.lte.LtePackageActivity", LtePackageActivity.class);
        routes.put("com.bravora.modulemain.activity.lte.SimCardStatusActivity", SimCardStatusActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.AddToneActivity", AddToneActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.AdjustCoordinateActivity", AdjustCoordinateActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceInfoActivity", DeviceInfoActivity.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity", AnnouncementMessageActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.TimeZoneActivity", TimeZoneActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceVideoOSDSettingActivity", DeviceVideoOSDSettingActivity.class);
        // Keys under feature.binocular have extra package levels. The map matches the whole string
        // exactly and does no prefix or suffix search, so the caller must supply the full path.
        routes.put("com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity", X35BinocularMessageCentreActivity.class);
        // X35GateWayFirmwareUpgradeActivity and GateWayFirmwareUpgradeActivity share the setting
        // package but differ in simple name, so they are two distinct keys. Both spell GateWay
        // with a capital W while GatewayChannelSettingActivityV2 and GatewaySettingActivityV2 do
        // not. String keys are case-sensitive, so a lookup spelled "Gateway" for a firmware entry
        // returns null.
        routes.put("com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity", X35GateWayFirmwareUpgradeActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceSettingLightAlarmActivity", DeviceSettingLightAlarmActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity", GateWayFirmwareUpgradeActivity.class);
        // This is the second of the four backup classes whose key leaves out .backup. Looking it
        // up requires the string ending in activity.VideoBackupExploreActivity, not the class's
        // own qualified name.
        routes.put("com.bravora.modulemain.activity.VideoBackupExploreActivity", VideoBackupExploreActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.PrivacyMaskActivity", PrivacyMaskActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2", GatewayChannelSettingActivityV2.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2", CloudServiceActivityV2.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity", X35DemoCentreActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.CordonSettingActivity", CordonSettingActivity.class);
        routes.put("com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity", X35DevSettingBinocularDetectionAlarmActivity.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.DoorbellDisplayActivity", DoorbellDisplayActivity.class);
        routes.put("com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity", CloudVideoDownloadActivity.class);
        routes.put("com.bravora.modulemain.activity.BaseCommonH5Activity", BaseCommonH5Activity.class);
        routes.put("com.bravora.modulemain.activity.democenter.DemoCenterActivityV2", DemoCenterActivityV2.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity", DeviceMotionSettingManagerActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.GatewaySettingActivityV2", GatewaySettingActivityV2.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity", DeviceModifyPasswordActivity.class);
        routes.put("com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity", PushAlertMessageDisplayActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.WorkModeActivity", WorkModeActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.RecordToneActivity", RecordToneActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.TFCardSettingActivity", TFCardSettingActivity.class);
        routes.put("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity", X35DevSettingStorageActivity.class);
        // This is the third backup-package class keyed without .backup. Its key shares the prefix
        // of the VideoBackupExploreActivity key but is a distinct string, so the two entries do
        // not collide.
        routes.put("com.bravora.modulemain.activity.VideoBackupExploreByDeviceActivity", VideoBackupExploreByDeviceActivity.class);
        // DeviceWifiInfoActivityV2 and the earlier DeviceWifiInfoActivity entry differ only by the
        // V2 suffix. Because keys compare as whole strings, both entries remain and each returns
        // its own class.
        routes.put("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2", DeviceWifiInfoActivityV2.class);
        routes.put("com.bravora.modulemain.activity.setting.SingleSettingActivityV2", SingleSettingActivityV2.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3", CommonDisplayActivityV3.class);
        routes.put("com.bravora.modulemain.activity.setting.DeviceAPInfoActivity", DeviceAPInfoActivity.class);
        routes.put("com.bravora.modulemain.x350.view.X35DevSettingLightControlActivity", X35DevSettingLightControlActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.TimerScheduleActivity", TimerScheduleActivity.class);
        routes.put("com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity", TFCardVideoDownloadActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.AudioVolumeActivity", AudioVolumeActivity.class);
        // This is the last of the four backup-package classes keyed without .backup. After this
        // line, every backup entry is reachable only through an activity.-prefixed key.
        routes.put("com.bravora.modulemain.activity.VideoBackupConfigActivity", VideoBackupConfigActivity.class);
        routes.put("com.bravora.modulemain.activity.setting.RecordTypeActivity", RecordTypeActivity.class);
        routes.put("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity", X35DualCameraDeviceDisplayActivity.class);
        routes.put("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity", AlertMessageDisplayActivity.class);
        // After this final put, the map holds these 69 keys alongside any it had before. Running
        // the method again puts the same class objects back under the same keys and leaves the
        // map's size unchanged.
        routes.put("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity", X35CommonDisplayActivity.class);

    }
}
