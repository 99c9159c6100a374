/*
 * Persists the app's small settings, one-time prompt flags and per-device markers in one private
 * SharedPreferences file named "habit_key", through static getter and setter pairs. init must run
 * first: it fills the shared prefs and editor fields, and every other method dereferences one of
 * them, so an earlier call throws NullPointerException. Each setter stages its value on the single
 * shared editor and calls apply, so the new value can be read at once from memory while the disk
 * write finishes later. Some keys carry the current user name from PreferenceStore or a device id,
 * which keeps accounts and devices apart. A JSON list of DeviceBelongInfo records is read, edited
 * and written back whole, and the final block maps extra method names onto the same stored keys.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bravora.commonutils.data.DeviceBelongInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HabitCache {

    /**
     * Set once by init and read by every getter; all keys in this class live in this one file.
     */
    private static SharedPreferences prefs;
    /**
     * One editor shared by every setter. Each setter stages its change here and then calls apply,
     * so no edit waits for a later method to commit it.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Must be called before any other method. Calling it again just points both fields at the same
     * "habit_key" file, so the stored data is unchanged.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("habit_key", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Generic boolean under a key the caller chooses; getFlag returns false for a key that was
     * never written.
     */
    public static void setFlag(boolean flag, String key) {
        editor.putBoolean(key, flag);
        editor.apply();
    }

    public static boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Writes under "Other" plus the key, so it is stored apart from the setFlag entry of the same
     * key, and getFlag(key) does not read it.
     */
    public static void setOtherFlag(boolean flag, String key) {
        editor.putBoolean("Other"+key, flag);
        editor.apply();
    }

    public static void setDeviceListSize(int size){
        editor.putInt("device_list_size", size);
        editor.apply();
    }

    /**
     * Defaults to -1 rather than 0, so "never saved" can be told apart from a saved size of zero.
     */
    public static int getDeviceListSize(){
        return prefs.getInt("device_list_size", -1);
    }

    public static void saveDeviceList(String list){
        // An empty JSON array "[]" is stored as an empty string, so an empty list has a single
        // stored form.
        if(!TextUtils.isEmpty(list) && TextUtils.equals("[]", list)) {
            list = "";
        }
        // The key is the current user name followed by "device_list", so each account keeps its
        // own list.
        editor.putString(PreferenceStore.getInstance().getUserName()+"device_list", list);
        // Once a per-user list is saved, the old key without a user prefix is deleted, and
        // getDeviceList then has nothing to fall back to.
        if (prefs.contains("device_list")) {
            editor.remove("device_list");
        }
        editor.apply();
    }

    public static String getDeviceList(){
        // Reads the per-user list first; the legacy key is used only when that value is empty or
        // "[]".
        String deviceList = prefs.getString(PreferenceStore.getInstance().getUserName()+"device_list", "");
        // 当前用户没有数据时，回退读取旧的不区分用户的键
        if ((TextUtils.isEmpty(deviceList) || TextUtils.equals("[]", deviceList)) && prefs.contains("device_list")) {
            // Example: per-user "[]" with legacy "[{...}]" returns the legacy text. Per-user "[]"
            // with no legacy key skips this block and returns "[]" unchanged, not "".
            deviceList = prefs.getString("device_list", "");
            // A legacy value of "" or "[]" is returned as "", so callers get an empty string
            // rather than an empty array from this path.
            if (TextUtils.isEmpty(deviceList) || TextUtils.equals("[]", deviceList)) {
                deviceList = "";
            }
        }
        return deviceList;
    }


    /**
     * Only ever writes true. Clearing goes through removeLocationPermissionNotTip, which deletes
     * the key so the getter falls back to false again.
     */
    public static void markLocationPermissionNotTip(){
        editor.putBoolean("location_permission_not_tip", true);
        editor.apply();
    }

    public static void removeLocationPermissionNotTip(){
        editor.remove("location_permission_not_tip");
        editor.apply();
    }

    public static boolean isLocationPermissionNotTip(){
        return prefs.getBoolean("location_permission_not_tip", false);

    }

    /**
     * Same mark, remove and read pattern as the location flag, on its own key.
     */
    public static void markBlePermissionNotTip(){
        editor.putBoolean("ble_permission_not_tip", true);
        editor.apply();
    }

    public static void removeBlePermissionNotTip(){
        editor.remove("ble_permission_not_tip");
        editor.apply();
    }

    public static boolean isBlePermissionNotTip(){
        return prefs.getBoolean("ble_permission_not_tip", false);
    }

    public static String getDeviceLogPma() {
        return prefs.getString("device_log_pma", "");
    }

    public static void setDeviceLogPma(String pma) {
        editor.putString("device_log_pma", pma);
        editor.apply();
    }

    public static void setNotRemind15MinIgnore(boolean not_remind_15_min_ignore) {
        editor.putBoolean("not_remind_15_min_ignore", not_remind_15_min_ignore);
        editor.apply();
    }

    public static boolean isNotRemind15MinIgnore() {
        return prefs.getBoolean("not_remind_15_min_ignore", false);
    }

    /**
     * Stored per user, since the key starts with the user name.
     */
    public static void setDeviceModelEseeid(String eseeid) {
        editor.putString(PreferenceStore.getInstance().getUserName()+"device_model_eseeid", eseeid);
        editor.apply();
    }

    public static void setPayWay(String pay_way) {
        editor.putString("pay_way", pay_way);
        editor.apply();
    }

    public static void setSingleDevice(boolean single_device){
        editor.putBoolean(PreferenceStore.getInstance().getUserName()+"single_device", single_device);
        editor.apply();
    }

    public static void setIgnoreBluetoothDevices(String devices) {
        // putString returns the same editor, so chaining apply here behaves like the two-line form
        // used elsewhere.
        editor.putString("ignore_bluetooth_devices", devices).apply();
    }

    public static String getIgnoreBluetoothDevices() {
        // Defaults to "[]", so a caller that parses the result as JSON gets an empty array instead
        // of an empty string.
        return prefs.getString("ignore_bluetooth_devices", "[]");
    }

    public static String getNotRemindFwUpgrade() {
        // Also defaults to "[]" so an unset value parses as an empty array.
        return prefs.getString("not_remind_fw_upgrade", "[]");
    }

    public static void setNotRemindFwUpgrade(String notRemind) {
        editor.putString("not_remind_fw_upgrade", notRemind);
        editor.apply();
    }

    public static String getPtzCache() {
        return prefs.getString("ptz_cache", "");
    }

    public static void setPtzCache(String ptz_cache) {
        editor.putString("ptz_cache", ptz_cache);
        editor.apply();
    }

    public static void setHomeSidePrompt(boolean homeSidePrompt) {
        editor.putBoolean("home_side_prompt", homeSidePrompt);
        editor.apply();
    }

    public static boolean isHomeSidePrompt() {
        // Defaults to true, unlike most flags here, so the prompt counts as on until it is set to
        // false.
        return prefs.getBoolean("home_side_prompt", true);
    }

    public static int getHomeSide() {
        // Returns 2 when nothing has been stored.
        return prefs.getInt("home_side", 2);
    }

    public static void setHomeSide(int homeSide) {
        editor.putInt("home_side", homeSide);
        editor.apply();
    }

    public static void setShowVersionNewGuide(boolean version){
        editor.putBoolean("show_version_new_guide", version);
        editor.apply();
    }

    public static void setPtzCruiseMode(String ptzCruiseMode) {
        // "none" is also the default of getPtzCruiseMode, so writing it is skipped and any mode
        // saved earlier stays. The argument must not be null, since equals is called on it.
        if (ptzCruiseMode.equals("none")){
            return;
        }
        editor.putString("ptz_cruiseMode", ptzCruiseMode);
        editor.apply();
    }

    public static void setMultiChannelDevEditPwdFlag(int flag){
        // Clamps into 0..7 before storing: -3 is saved as 0, 9 as 7, and 5 as 5.
        if (flag < 0){
            flag = 0;
        }else if (flag > 7){
            flag = 7;
        }
        editor.putInt("multi_channel_dev_edit_pwd_flag", flag);
        editor.apply();
    }

    public static int getMultiChannelDevEditPwdFlag(){
        int flag = prefs.getInt("multi_channel_dev_edit_pwd_flag", 0);
        // Caps only the upper end on read, so a value above 7 comes back as 7. A missing key gives
        // 0.
        return flag > 7 ? 7 : flag;
    }

    public static String getPtzCruiseMode() {
        return prefs.getString("ptz_cruiseMode", "none");
    }

    public static void setActivePanelGuide(boolean activePanelGuide) {
        // Per-user key joined with an underscore, so the guide flag belongs to the signed-in
        // account.
        editor.putBoolean(PreferenceStore.getInstance().getUserName()+"_active_panel_guide", activePanelGuide);
        editor.apply();
    }

    public static boolean isActivePanelGuide() {
        return prefs.getBoolean(PreferenceStore.getInstance().getUserName()+"_active_panel_guide", false);
    }

    public static void setActivePanelOpenTime(Long openTime){
        // The boxed Long is unboxed for putLong, so a null argument throws NullPointerException.
        editor.putLong(PreferenceStore.getInstance().getUserName()+"_active_panel_open_time", openTime);
        editor.apply();
    }

    public static long getActivePanelOpenTime(){
        // Returns 0 when this user has never stored an open time.
        return prefs.getLong(PreferenceStore.getInstance().getUserName()+"_active_panel_open_time", 0);
    }

    public static void setActivePanelLastChooseDeviceId(String deviceId){
        // This key has no user prefix, even though the other active panel keys are per user.
        editor.putString("_active_panel_last_choose_device_id", deviceId);
        editor.apply();
    }

    public static String getActivePanelLastChooseDeviceId(){
        // Defaults to a single space, not an empty string, so TextUtils.isEmpty on an unset result
        // is false.
        return prefs.getString("_active_panel_last_choose_device_id", " ");
    }

    public static boolean isAppSupportHotStart() {
        return prefs.getBoolean("app_support_hot_start", false);
    }

    public static void setAppSupportHotStart(boolean app_support_hot_start) {
        editor.putBoolean("app_support_hot_start", app_support_hot_start);
        editor.apply();
    }
    /**
     * 存储提示词信息，若传null或空，则存为空括号，即 "[]"
     * @param servicePromptInfo 数据字符串
     */
    public static void setServicePromptInfo(String servicePromptInfo){
        if (TextUtils.isEmpty(servicePromptInfo)){
            servicePromptInfo = "[]";
        }
        // After the normalisation above, the stored value is always non-empty, which matches the
        // "[]" default of the getter.
        editor.putString("service_prompt_info", servicePromptInfo);
        editor.apply();
    }

    /**
     * 读取提示词信息
     * @return 数据字符串
     */
    public static String getServicePromptInfo(){
        return prefs.getString("service_prompt_info", "[]");
    }

    public static void setNotRemindPromo(boolean promo) {
        editor.putBoolean("not_remind_promo", promo);
        editor.apply();
    }
    public static boolean isNotRemindPromo() {
        return prefs.getBoolean("not_remind_promo", false);
    }

    public static void setNotRemindAlarmDisable(boolean alarmDisable) {
        editor.putBoolean("not_remind_alarm_disable", alarmDisable);
        editor.apply();
    }
    public static boolean isNotRemindAlarmDisable() {
        return prefs.getBoolean("not_remind_alarm_disable", false);
    }

    /**
     * 读取提示词的不再显示列表信息
     * @return 数据字符串
     */
    public static String getServicePromptShowNoMoreInfo(){
        // Defaults to an empty string, unlike getServicePromptInfo, which defaults to "[]".
        return prefs.getString("service_prompt_show_no_more_info", "");
    }

    /**
     * 保存使用二维码添加设备分享的信息
     * @param lastUseQrAddDevInfo 分享的信息 格式 前缀#时间戳
     */
    public static void saveLastUseQrAddDevInfo(String lastUseQrAddDevInfo){
        if (lastUseQrAddDevInfo == null || !lastUseQrAddDevInfo.contains("#")){
            return;
        }

        // Example: "abc#123" is saved. "abc#x1" fails the number parse and "abc" has no '#', so
        // both are dropped. "abc#" splits into one element, because split drops trailing empty
        // strings, and is rejected by the length check.
        String[] split = lastUseQrAddDevInfo.split("#");
        if (split.length < 2) {
            return;
        }
        try {
            // Only the second segment is checked. The prefix may be empty, as in "#5", and extra
            // segments such as "a#1#2" are allowed; the whole original string is what gets stored.
            Long.parseLong(split[1]);
        } catch (NumberFormatException e) {
            return;
        }
        editor.putString("last_use_qr_add_dev_info", lastUseQrAddDevInfo);
        editor.apply();
    }

    /**
     * 获取使用二维码添加设备分享的信息
     * @return 分享的信息
     */
    public static String getLastUseQrAddDevInfo(){
        return prefs.getString("last_use_qr_add_dev_info", "");
    }

    /**
     * 删除使用二维码添加设备分享的信息
     */
    public static void removeLastUseQrAddDevInfo(){
        // Deletes the key so the getter returns "" again.
        editor.remove("last_use_qr_add_dev_info").apply();
    }

    public static void setShowOffWhiteLight(boolean showOffWhiteLight){
        editor.putBoolean("show_off_white_light", showOffWhiteLight);
        editor.apply();
    }

    public static boolean isShowOffWhiteLight(){
        return prefs.getBoolean("show_off_white_light", true);
    }

    /**
     * 保存上一次的推送内容
     * @param lastPushContent 推送内容
     */
    public static void setLastPushContent(String lastPushContent){
        // Null becomes "", so the getter never sees a null stored value.
        if (lastPushContent == null){
            lastPushContent = "";
        }
        editor.putString("last_push_content", lastPushContent);
        editor.apply();
    }

    /**
     * 查看上一次的推送内容
     * @return 推送内容
     */
    public static String getLastPushContent(){
        return prefs.getString("last_push_content", "");
    }

    /**
     * 保存上一次的通话内容
     * @param lastCallInfo 通话内容
     */
    public static void setLastCallInfo(String lastCallInfo){
        if (lastCallInfo == null){
            lastCallInfo = "";
        }
        editor.putString("last_call_info", lastCallInfo);
        editor.apply();
    }

    /**
     * 查看上一次的通话内容
     * @return 通话内容
     */
    public static String getLastCallInfo(){
        return prefs.getString("last_call_info", "");
    }

    /**
     * 保存签名的缓存
     * @param catSignCache 签名内容
     */
    public static void setCatSignCache(String catSignCache){
        // No null check here. Under the SharedPreferences editor rules, putString with null
        // removes the key, and the getter then returns "".
        editor.putString("cat_sign_cache", catSignCache);
        editor.apply();
    }

    /**
     * 查看签名的缓存
     * @return 签名内容
     */
    public static String getCatSignCache(){
        return prefs.getString("cat_sign_cache", "");
    }

    public static String getAdvertCache() {
        // Returns "" when nothing has been cached.
        return prefs.getString("advert_cache", "");
    }

    /**
     * Finds the record for this id or creates one, changes only the show flag, and saves it back.
     * A record found here comes from a freshly parsed list, so the change persists only through
     * saveDeviceBelongInfo.
     */
    public static void saveDeviceShow(String eseeid, boolean show) {
        DeviceBelongInfo deviceBelongInfo = findDeviceBelongInfo(eseeid);
        if (deviceBelongInfo == null) {
            deviceBelongInfo = new DeviceBelongInfo(eseeid);
        }
        deviceBelongInfo.setShow(show);
        saveDeviceBelongInfo(deviceBelongInfo);
    }

    /**
     * Sets the add time and also resets the start count to 0. This restarts the counter that
     * cleanExpiredDeviceBelongInfo uses to decide removal.
     */
    public static void saveDeviceAddTime(String eseeid, long time) {
        DeviceBelongInfo deviceBelongInfo = findDeviceBelongInfo(eseeid);
        if (deviceBelongInfo == null) {
            deviceBelongInfo = new DeviceBelongInfo(eseeid);
        }
        deviceBelongInfo.setAddTime(time);
        deviceBelongInfo.setNumberOfStart(0);
        saveDeviceBelongInfo(deviceBelongInfo);
    }

    public static void saveDeviceBelongInfo(DeviceBelongInfo deviceBelongInfo) {
        // Loads the whole per-user list, replaces the entry with the same id, and writes the full
        // list back as JSON.
        List<DeviceBelongInfo> deviceBelongInfos = getDeviceBelongInfoList();
        if (deviceBelongInfos != null) {
            for (DeviceBelongInfo info : deviceBelongInfos) {
                if (TextUtils.equals(deviceBelongInfo.getEseeid(), info.getEseeid())) {
                    // The loop breaks right after removing, so the for-each iterator is not
                    // advanced again over the changed list, which would throw
                    // ConcurrentModificationException. Only the first matching entry is removed.
                    deviceBelongInfos.remove(info);
                    break;
                }
            }
        } else {
            deviceBelongInfos = new ArrayList<>();
        }
        // The new or updated record is appended, so a saved entry moves to the end of the list.
        deviceBelongInfos.add(deviceBelongInfo);
        // The list is stored as one Gson JSON string under the user name plus
        // "device_belong_info".
        editor.putString(PreferenceStore.getInstance().getUserName() + "device_belong_info", JsonUtils.getGson().toJson(deviceBelongInfos));
        editor.apply();
    }

    public static void removeDeviceBelongInfo(String eseeid) {
        List<DeviceBelongInfo> deviceBelongInfos = getDeviceBelongInfoList();
        // With no stored list there is nothing to remove and nothing is written.
        if (deviceBelongInfos == null) {
            return;
        }
        for (int i= 0; i < deviceBelongInfos.size(); i++) {
            if (TextUtils.equals(deviceBelongInfos.get(i).getEseeid(), eseeid)) {
                deviceBelongInfos.remove(i);
                break;
            }
        }
        // The list is written back even when no id matched; the stored JSON is then just
        // re-serialised.
        editor.putString(PreferenceStore.getInstance().getUserName() + "device_belong_info", JsonUtils.getGson().toJson(deviceBelongInfos));
        editor.apply();
    }

    /**
     * 移除添加超过7天且启动次数已达3次的记录，其余记录启动次数加一
     */
    public static void cleanExpiredDeviceBelongInfo() {
        List<DeviceBelongInfo> deviceBelongInfos = getDeviceBelongInfoList();
        // A missing or empty list leaves storage untouched. Otherwise the list is always
        // rewritten, because start counts change.
        if (deviceBelongInfos == null || deviceBelongInfos.size() == 0) {
            return;
        }
        // Current time in seconds, so the comparison below treats getAddTime as seconds since the
        // epoch. It is not the milliseconds used by markFloatClose.
        long curr = System.currentTimeMillis() / 1000;
        for (int i = 0; i < deviceBelongInfos.size(); i++) {
            DeviceBelongInfo one = deviceBelongInfos.get(i);
            // 60*60*24*7 is 604800 seconds. Example: a record added eight days ago with 3 starts
            // is removed. One with 2 starts is raised to 3 and removed on the next call. A record
            // added one day ago only has its count raised.
            if (curr - one.getAddTime() > 60 * 60 * 24 * 7 && one.getNumberOfStart() >= 3) {
                deviceBelongInfos.remove(i);
                // Steps the index back after a removal, so the element that shifted into slot i is
                // still checked.
                i--;
            } else {
                one.setNumberOfStart(one.getNumberOfStart() + 1);
            }
        }
        editor.putString(PreferenceStore.getInstance().getUserName() + "device_belong_info", JsonUtils.getGson().toJson(deviceBelongInfos));
        editor.apply();
    }

    /**
     * Returns a new list parsed from the stored JSON on each call, so edits to it change nothing
     * until a caller writes the list back.
     */
    private static  List<DeviceBelongInfo> getDeviceBelongInfoList() {
        String deviceInfoString = prefs.getString(PreferenceStore.getInstance().getUserName() + "device_belong_info", null);
        // Both a missing key, read with a null default, and an empty string give null rather than
        // an empty list.
        if (TextUtils.isEmpty(deviceInfoString)) {
            return null;
        }
        return JsonUtils.getGson().fromJson(deviceInfoString, new TypeToken<List<DeviceBelongInfo>>() {
        }.getType());
    }

    /**
     * Linear search by id over a newly parsed list. It returns the first match, or null when there
     * is no list or no match.
     */
    public static DeviceBelongInfo findDeviceBelongInfo(String eseeid) {
        List<DeviceBelongInfo> deviceBelongInfos = getDeviceBelongInfoList();
        if (deviceBelongInfos != null && deviceBelongInfos.size() > 0) {
            for (DeviceBelongInfo info : deviceBelongInfos) {
                if (TextUtils.equals(eseeid, info.getEseeid())) {
                    return info;
                }
            }
        }
        return null;
    }

    public static long getDeviceAddTime(String eseeid, long defaultValue) {
        // Stored under its own key per device, separate from the addTime inside DeviceBelongInfo
        // records.
        return prefs.getLong("device_add_time_" + eseeid, defaultValue);
    }

    public static void setDeviceAddTime(String eseeid, long time) {
        editor.putLong("device_add_time_" + eseeid, time);
        editor.apply();
    }

    public static int getOit4G() {
        return prefs.getInt("oit4G", 0);
    }

    public static void setOit4G(int oit4G) {
        editor.putInt("oit4G", oit4G);
        editor.apply();
    }

    public static void setIpAddr(String ipAddr) {
        editor.putString("ipaddr", ipAddr);
        editor.apply();
    }

    public static String getIpAddr() {
        return prefs.getString("ipaddr", "");
    }

    public static void setDeviceListItemShowCloud(String eseeid, long showTime) {
        // One long per device id; the getter returns the caller's default for an id that was never
        // written.
        editor.putLong("device_list_item_show_cloud_" + eseeid, showTime);
        editor.apply();
    }

    public static long getDeviceListItemShowCloud(String eseeid, long defaultValue) {
        return prefs.getLong("device_list_item_show_cloud_" + eseeid, defaultValue);
    }

    public static void setDeviceListItemShowCloudIndex(long index) {
        editor.putLong("device_list_item_show_cloud_index", index);
        editor.apply();
    }

    public static long getDeviceListItemShowCloudIndex(long defaultValue) {
        return prefs.getLong("device_list_item_show_cloud_index", defaultValue);
    }

    public static void setAlertShowBuyCloudTipsDeviceTime(String eseeid) {
        editor.putString("alert_show_buy_cloud_tips_device_time", eseeid);
        editor.apply();
    }

    public static String getAlertShowBuyCloudTipsDeviceTime() {
        return prefs.getString("alert_show_buy_cloud_tips_device_time", "");
    }

    public static void setEventShowBuyCloudTipsDeviceTime(String eseeid) {
        editor.putString("event_show_buy_cloud_tips_device_time", eseeid);
        editor.apply();
    }

    public static String getEventShowBuyCloudTipsDeviceTime() {
        return prefs.getString("event_show_buy_cloud_tips_device_time", "");
    }

    public static void setPushShowBuyCloudTipsDeviceTime(String eseeid) {
        editor.putString("push_show_buy_cloud_tips_device_time", eseeid);
        editor.apply();
    }

    public static String getPushShowBuyCloudTipsDeviceTime() {
        return prefs.getString("push_show_buy_cloud_tips_device_time", "");
    }

    public static void saveDownloadApkId(long id) {
        editor.putLong("download_apk_id", id);
        editor.apply();
        // An id of 0 also clears the saved download info, so the id and the info are reset
        // together.
        if (id == 0) {
            saveDownloadApkInfo("");
        }
    }

    public static long getDownloadApkId() {
        // Returns 0 when no download id was saved, the same value that clears the info above.
        return prefs.getLong("download_apk_id", 0);
    }

    public static void setCustomTime(long customTime) {
        editor.putLong("custom_time", customTime);
        editor.apply();
    }

    public static long getCustomTime() {
        return prefs.getLong("custom_time", 0);
    }

    public static void setAddDevWithShareMode(boolean addDevWithShareMode) {
        editor.putBoolean("add_dev_with_share_mode", addDevWithShareMode);
        editor.apply();
    }

    public static boolean isAddDevWithShareMode() {
        // Defaults to true; isNormalAddMode below returns the opposite of this value.
        return prefs.getBoolean("add_dev_with_share_mode", true);
    }

    public static void setOpenCloudTipForViewFullVideo(boolean openCloudTipForViewFullVideo) {
        editor.putBoolean("open_cloud_tip_for_view_full_videl", openCloudTipForViewFullVideo);
        editor.apply();
    }
    public static boolean isOpenCloudTipForViewFullVideo() {
        return prefs.getBoolean("open_cloud_tip_for_view_full_videl", false);
    }
    public static void removeOpenCloudTipForViewFullVideo() {
        editor.remove("open_cloud_tip_for_view_full_videl");
        editor.apply();
    }

    public static long getShowApkDownloadTime() {
        return prefs.getLong("show_apk_download_time", 0);
    }

    public static void setModelSwitchConfigStatus(boolean modelSwitchConfigStatus) {
        editor.putBoolean("model_switch_config_status", modelSwitchConfigStatus);
        editor.apply();
    }

    public static boolean isModelSwitchConfigStatus() {
        return prefs.getBoolean("model_switch_config_status", false);
    }

    public static void removeModelSwitchConfigStatus() {
        editor.remove("model_switch_config_status");
        editor.apply();
    }

    public static void saveDownloadApkInfo(String info) {
        editor.putString("download_apk_info", info);
        editor.apply();
    }

    public static String getDownloadApkInfo() {
        return prefs.getString("download_apk_info", "");
    }

    public static void setDeleteDevicePassword(String eseeId, String pwd) {
        editor.putString(PreferenceStore.getInstance().getUserName()+"_delete_device_password_of_" + eseeId, pwd);
        editor.apply();
    }

    public static String getDeleteDevicePassword(String eseeId) {
        // Defaults to null rather than "", so callers can tell that no password is stored for this
        // user and device.
        return prefs.getString(PreferenceStore.getInstance().getUserName()+"_delete_device_password_of_" + eseeId, null);
    }

    public static void removeDeleteDevicePassword(String eseeId) {
        // The removal key is built exactly as in the setter and getter: user name, the fixed text,
        // then the device id.
        editor.remove(PreferenceStore.getInstance().getUserName()+"_delete_device_password_of_" + eseeId);
        editor.apply();
    }

    public static void setSupport4gDevice(boolean support4g) {
        // The user name is a suffix here, not a prefix as in most per-user keys.
        editor.putBoolean("support_4g_device_" + PreferenceStore.getInstance().getUserName(), support4g);
        editor.apply();
    }

    public static boolean isSupport4gDevice() {
        return prefs.getBoolean("support_4g_device_" + PreferenceStore.getInstance().getUserName(), false);
    }

    public static void setSupportCloudDevice(boolean support) {
        editor.putBoolean("support_cloud_device_" + PreferenceStore.getInstance().getUserName(), support);
        editor.apply();
    }

    public static boolean isSupportCloudDevice() {
        return prefs.getBoolean("support_cloud_device_" + PreferenceStore.getInstance().getUserName(), false);
    }

    public static void setHideBleRebootOwner(boolean hideBleRebootOwner){
        editor.putBoolean("hide_ble_reboot_owner", hideBleRebootOwner);
        editor.apply();
    }

    public static boolean isHideBleRebootOwner(){
        // Defaults to true; removeHideBleRebootOwner deletes the key so this default applies
        // again.
        return prefs.getBoolean("hide_ble_reboot_owner", true);
    }

    public static void removeHideBleRebootOwner(){
        editor.remove("hide_ble_reboot_owner");
        editor.apply();
    }

    public static void setHideBleRebootSharer(boolean hideBleRebootSharer){
        editor.putBoolean("hide_ble_reboot_sharer", hideBleRebootSharer);
        editor.apply();
    }

    public static boolean isHideBleRebootSharer(){
        return prefs.getBoolean("hide_ble_reboot_sharer", true);
    }

    public static void removeHideBleRebootSharer(){
        editor.remove("hide_ble_reboot_sharer");
        editor.apply();
    }

    public static void setDoorbellTurnOnRealtimeTime(String doorbellId, long time){
        // The device id is appended with no separator to make a per-doorbell key.
        editor.putLong("doorbell_turn_on_realtime_time"+doorbellId, time);
        editor.apply();
    }

    public static long getDoorbellTurnOnRealtimeTime(String doorbellId){
        // An unset time reads as Long.MAX_VALUE, not 0 as most long getters here return.
        return prefs.getLong("doorbell_turn_on_realtime_time"+doorbellId, Long.MAX_VALUE);
    }

    public static void setAvailableCloudStorage(boolean available_cloud_storage) {
        editor.putBoolean("available_cloud_storage", available_cloud_storage);
        editor.apply();
    }

    public static boolean isAvailableCloudStorage() {
        return prefs.getBoolean("available_cloud_storage", false);
    }

    public static void setEnableCloudStore(boolean enable_cloud_store) {
        editor.putBoolean("enable_cloud_store", enable_cloud_store);
        editor.apply();
    }

    public static boolean isEnableCloudStore() {
        return prefs.getBoolean("enable_cloud_store", false);
    }

    public static boolean isLandParallelEnabled() {
        return prefs.getBoolean("enable_land_parallel", false);
    }

    public static void setEnableLandParallel(boolean enable_land_parallel) {
        editor.putBoolean("enable_land_parallel", enable_land_parallel);
        editor.apply();
    }

    public static boolean isLandFullScreenEnabled() {
        // The default comes from the ODM manager's style check. That expression runs on every
        // call, even when a value is stored, so the static mJAODMManager field must already be
        // set.
        return prefs.getBoolean("enable_land_full_screen", JAODMManager.mJAODMManager.getJaMe().isLieJuStyle());
    }

    public static void setEnableLandFullScreen(boolean enable_land_parallel) {
        editor.putBoolean("enable_land_full_screen", enable_land_parallel);
        editor.apply();
    }

    public static boolean isSwitchGateAlarm(String eseeId){
        // The key is the fixed text followed by the device id, and an unset device reads as false.
        return prefs.getBoolean("switch_gate_alarm" + eseeId, false);
    }

    public static void setSwitchGateAlarm(String eseeId, boolean isSwitch){
        editor.putBoolean("switch_gate_alarm" + eseeId, isSwitch);
        editor.apply();
    }

    public static boolean isCloseupViewEnabled(String eseeId) {
        // Closeup view counts as on for a device until it is set otherwise.
        return prefs.getBoolean("closeup_view_enable_" + eseeId, true);
    }

    public static void setCloseupViewEnabled(String eseeId, boolean enable) {
        editor.putBoolean("closeup_view_enable_"+eseeId, enable);
        editor.apply();
    }

    public static boolean isFirstInstall() {
        // Defaults to true until setFirstInstall(false) is called; isFirstLaunch reads this same
        // key.
        return prefs.getBoolean("first_install", true);
    }

    public static void setFirstInstall(boolean first_install) {
        editor.putBoolean("first_install", first_install);
        editor.apply();
    }

    public static void setUpgradeShowedVersion(String version) {
        editor.putString("upgrade_showed_version", version).apply();
    }

    public static String getUpgradeShowedVersion() {
        return prefs.getString("upgrade_showed_version", "");
    }

    public static boolean isAppFirstOnCreateMainActivity() {
        return prefs.getBoolean("app_first_on_create_main_activity", true);
    }

    public static void setAppFirstOnCreateMainActivity(boolean app_first_on_create_main_activity) {
        editor.putBoolean("app_first_on_create_main_activity", app_first_on_create_main_activity);
        editor.apply();
    }

    public static boolean isKp2pSslEnabled() {
        // Stored as an int: the setter writes 1 or 0, and any positive value read back counts as
        // enabled.
        return prefs.getInt("kp2p_ssl_switch", 0) > 0;
    }

    public static void setKp2pSslSwitch(boolean openSwitch) {
        editor.putInt("kp2p_ssl_switch", openSwitch ? 1 : 0);
        editor.apply();
    }

    public static void setModelPixelChangeConfig(String modelPixelChange){
        editor.putString("modelPixelChangeConfig", modelPixelChange);
        editor.apply();
    }
    public static String getModelPixelChangeConfig(){
        return prefs.getString("modelPixelChangeConfig","");
    }

    public static long getLastLeaveAppTime() {
        // Returns -1 when the app has never recorded leaving; setLastBackgroundTime writes this
        // key too.
        return prefs.getLong("last_leave_app_time", -1);
    }

    public static void setLastLeaveAppTime(long lastLeaveAppTime) {
        editor.putLong("last_leave_app_time", lastLeaveAppTime);
        editor.apply();
    }

    public static long getUploadRefreshListTime() {
        return prefs.getLong("upload_refresh_list_time", 0);
    }

    public static void setUploadRefreshListTime(long uploadRefreshListTime) {
        editor.putLong("upload_refresh_list_time", uploadRefreshListTime);
        editor.apply();
    }

    public static void setDeviceOnLineWaringInfo(String eseeid, String reason) {
        // The device id is a prefix of this key, the reverse of most per-device keys here.
        editor.putString(eseeid+"device_on_line_waring_info", reason);
        editor.apply();
    }

    public static String getDeviceOnLineWaringInfo(String eseeid) {
        return prefs.getString(eseeid+"device_on_line_waring_info", "");
    }

    public static boolean isFirstRequestBluetoothPermission() {
        // Defaults to true until the first request is recorded.
        return prefs.getBoolean("first_request_bluetooth_permission", true);
    }

    public static void setFirstRequestBluetoothPermission(boolean flag) {
        editor.putBoolean("first_request_bluetooth_permission", flag).apply();
    }

    public static void setCloudServiceFirstTips(boolean isFirst){
        editor.putBoolean("cloudservicefirsttips", isFirst);
        editor.apply();
    }

    public static boolean isCloudServiceFirstTips(){
        return prefs.getBoolean("cloudservicefirsttips", true);
    }

    public static void setDigitalZoomFirstCome(boolean isFirst){
        editor.putBoolean("digitalZoomFirstCome", isFirst);
        editor.apply();
    }

    public static boolean isDigitalZoomFirstCome(){
        return prefs.getBoolean("digitalZoomFirstCome", true);
    }

    /**
     * 保存最大视频预览时长
     * @param duration 视频时长
     */
    public static void setMaxPreviewDuration(int duration){
        editor.putInt("max_preview_duration", duration);
        editor.apply();
    }

    /**
     * 读取最大视频预览时长
     * @return 最大视频预览时长
     */
    public static int getMaxPreviewDuration(){
        // Returns 20 when no duration has been stored.
        return prefs.getInt("max_preview_duration", 20);
    }

    public static void setKeyCheckFwVersion(boolean isKey) {
        editor.putBoolean("key_check_fw_version", isKey);
        editor.apply();
    }

    public static void setPresetDisplayMode(int displayMode) {
        editor.putInt("preset_display_mode", displayMode);
        editor.apply();
    }

    public static int getPresetDisplayMode(int defDisplayMode) {
        // The caller supplies the default used when nothing is stored.
        return prefs.getInt("preset_display_mode", defDisplayMode);
    }

    public static void setCloudRemindStrategyABoundary(int boundary) {
        editor.putInt("cloud_remind_strategy_a_boundary", boundary);
        editor.apply();
    }

    public static int getCloudRemindStrategyABoundary() {
        // Each of the four remind strategy getters has its own default when unset: 7, 5, 9 and 7
        // in this order.
        return prefs.getInt("cloud_remind_strategy_a_boundary", 7);
    }

    public static void setCloudRemindStrategyBBoundary(int boundary) {
        editor.putInt("cloud_remind_strategy_b_boundary", boundary);
        editor.apply();
    }

    public static int getCloudRemindStrategyBBoundary() {
        return prefs.getInt("cloud_remind_strategy_b_boundary", 5);
    }

    public static void setCloudRemindStrategyAMaxCount(int maxCount) {
        editor.putInt("cloud_remind_strategy_a_max_count", maxCount);
        editor.apply();
    }

    public static int getCloudRemindStrategyAMaxCount() {
        return prefs.getInt("cloud_remind_strategy_a_max_count", 9);
    }

    public static void setCloudRemindStrategyBMaxCount(int maxCount) {
        editor.putInt("cloud_remind_strategy_b_max_count", maxCount);
        editor.apply();
    }

    public static int getCloudRemindStrategyBMaxCount() {
        return prefs.getInt("cloud_remind_strategy_b_max_count", 7);
    }

    /**
     * 记录关闭悬浮窗的时间
     * @param eseeId eseeId
     */
    public static void markFloatClose(String eseeId) {
        // Stores the current time in milliseconds under a key per device id.
        editor.putLong("float_close_time_of_" + eseeId, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 获取关闭悬浮窗的时间
     * @param eseeId eseeId
     */
    public static long getFloatCloseTime(String eseeId) {
        // Returns 0 for a device whose float window was never closed.
        return prefs.getLong("float_close_time_of_" + eseeId, 0);
    }
    // ---- values under the names the screens read and write them by ----

    public static boolean isFirstLaunch() {
        // Each method in this block delegates to a method above, so both names share one stored
        // key and a write through either is seen by both.
        return isFirstInstall();
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        setFirstInstall(firstLaunch);
    }

    public static boolean isSslEnabled() {
        return isKp2pSslEnabled();
    }

    public static long getDownloadId() {
        return getDownloadApkId();
    }

    public static void setDownloadId(long id) {
        // Goes through saveDownloadApkId, so an id of 0 also clears the download info.
        saveDownloadApkId(id);
    }

    public static String getIgnoredBleDevices() {
        return getIgnoreBluetoothDevices();
    }

    public static void setIgnoredBleDevices(String devices) {
        setIgnoreBluetoothDevices(devices);
    }

    public static void clearLocationPermissionNotTip() {
        removeLocationPermissionNotTip();
    }

    /**
     * This and getDevicePassword both return the per-user delete password for the device, or null
     * if none is stored.
     */
    public static String getCachedDevicePassword(String eseeId) {
        return getDeleteDevicePassword(eseeId);
    }

    public static String getDevicePassword(String eseeId) {
        return getDeleteDevicePassword(eseeId);
    }

    /**
     * Removes only the per-user delete password for this device; no other key for the device is
     * touched.
     */
    public static void clearDeviceCache(String eseeId) {
        removeDeleteDevicePassword(eseeId);
    }

    /**
     * This, isCloudStoreEnabled, isCloudEnabled and shouldRefreshCloud all read the same
     * enable_cloud_store flag.
     */
    public static boolean isCloudStoreEnable() {
        return isEnableCloudStore();
    }

    public static boolean isCloudStoreEnabled() {
        return isEnableCloudStore();
    }

    public static boolean isCloudEnabled() {
        return isEnableCloudStore();
    }

    public static boolean isLandscapeFullScreen() {
        return isLandFullScreenEnabled();
    }

    public static boolean isSplitMode() {
        return isLandParallelEnabled();
    }

    /**
     * Both closeup names read the same per-device flag, which defaults to true.
     */
    public static boolean isCloseupMode(String eseeId) {
        return isCloseupViewEnabled(eseeId);
    }

    public static boolean isCloseupSplitOn(String eseeId) {
        return isCloseupViewEnabled(eseeId);
    }

    /**
     * The key is used as a device id, so the time is in milliseconds and reads 0 when unset.
     */
    public static long getCloseTime(String key) {
        return getFloatCloseTime(key);
    }

    public static void saveCloseTime(String key) {
        markFloatClose(key);
    }

    public static boolean hasCloudDevice() {
        return isSupportCloudDevice();
    }

    public static boolean hasLteDevice() {
        return isSupport4gDevice();
    }

    /**
     * The free remind limits map to the strategy boundaries and the pay limits to the strategy max
     * counts, with the same defaults.
     */
    public static int getFreeRemindLimitA() {
        return getCloudRemindStrategyABoundary();
    }

    public static int getFreeRemindLimitB() {
        return getCloudRemindStrategyBBoundary();
    }

    public static int getPayRemindLimitA() {
        return getCloudRemindStrategyAMaxCount();
    }

    public static int getPayRemindLimitB() {
        return getCloudRemindStrategyBMaxCount();
    }

    /**
     * Inverts the share mode flag, so with nothing stored this returns false.
     */
    public static boolean isNormalAddMode() {
        return !isAddDevWithShareMode();
    }

    public static void setLastBackgroundTime(long time) {
        setLastLeaveAppTime(time);
    }

    /**
     * Writes the doorbell real-time key, whose getter returns Long.MAX_VALUE when unset.
     */
    public static void setRealTimeModeTime(String deviceId, long time) {
        setDoorbellTurnOnRealtimeTime(deviceId, time);
    }

    public static void setShowDigitalZoomGuide(boolean show) {
        setDigitalZoomFirstCome(show);
    }

    public static void markNewDevice(String eseeId) {
        // Records the current time in milliseconds as the device's new time.
        saveNewDeviceTime(eseeId, System.currentTimeMillis());
    }

    public static void saveNewDeviceTime(String eseeId, long time) {
        // The device id is appended with no separator.
        editor.putLong("new_device_time" + eseeId, time);
        editor.apply();
    }

    /**
     * Clears both records for a device: the new-device time key and its DeviceBelongInfo entry.
     * The second call rewrites the per-user JSON list.
     */
    public static void removeDeviceRecord(String eseeId) {
        editor.remove("new_device_time" + eseeId);
        editor.apply();
        removeDeviceBelongInfo(eseeId);
    }

    public static String getJumpInfo() {
        return prefs.getString("jump_info", "");
    }

    public static void clearJumpInfo() {
        // Deletes the key, so getJumpInfo returns "" afterwards.
        editor.remove("jump_info");
        editor.apply();
    }

    public static int getAccountMode() {
        return prefs.getInt("account_mode", 0);
    }

    public static String getAdShowDetail() {
        return prefs.getString("ad_show_detail", "");
    }

    public static int getCloudType() {
        return prefs.getInt("cloud_type", 0);
    }

    public static String getLastAccessToken() {
        return prefs.getString("last_access_token", "");
    }

    public static void setLastAccessToken(String token) {
        editor.putString("last_access_token", token);
        editor.apply();
    }

    public static String getLastDeviceUid() {
        return prefs.getString("last_device_uid", "");
    }

    public static void setLastDeviceUid(String uid) {
        editor.putString("last_device_uid", uid);
        editor.apply();
    }

    public static long getLastPlayHelpTime(String uid) {
        // One key per uid; returns 0 when never stored.
        return prefs.getLong("last_play_help_time" + uid, 0L);
    }

    public static long getLaunchCount(long defaultValue) {
        // The caller chooses the value returned before any count is saved.
        return prefs.getLong("launch_count", defaultValue);
    }

    public static void setLaunchCount(long count) {
        editor.putLong("launch_count", count);
        editor.apply();
    }

    public static String getLteWarningConfig(String uid) {
        return prefs.getString("lte_warning_config" + uid, "");
    }

    public static String getLvSignInfo() {
        return prefs.getString("lv_sign_info", "");
    }

    public static void saveLvSignInfo(String info) {
        editor.putString("lv_sign_info", info);
        editor.apply();
    }

    public static String getNotRemindDevices() {
        // Defaults to "[]" so an unset value parses as an empty JSON array.
        return prefs.getString("not_remind_devices", "[]");
    }

    public static void setNotRemindDevices(String devices) {
        editor.putString("not_remind_devices", devices);
        editor.apply();
    }

    /**
     * Both promo time getters take the caller's default for a uid that has no stored time.
     */
    public static long getPromoClosedTime(String uid, long defaultValue) {
        return prefs.getLong("promo_closed_time" + uid, defaultValue);
    }

    public static long getPromoShowTime(String uid, long defaultValue) {
        return prefs.getLong("promo_show_time" + uid, defaultValue);
    }

    public static void setPromoShowTime(String uid, long time) {
        editor.putLong("promo_show_time" + uid, time);
        editor.apply();
    }

    public static int getRechargeMode() {
        return prefs.getInt("recharge_mode", 0);
    }

    public static String getUserTag() {
        return prefs.getString("user_tag", "");
    }

    public static boolean isCloseTipEnabled() {
        // Defaults to true until setCloseTipEnabled(false) is stored.
        return prefs.getBoolean("close_tip_enabled", true);
    }

    public static void setCloseTipEnabled(boolean enabled) {
        editor.putBoolean("close_tip_enabled", enabled);
        editor.apply();
    }

    public static boolean isCloudPlaybackPreferred() {
        return prefs.getBoolean("cloud_playback_preferred", false);
    }

    public static boolean isCompatMode() {
        return prefs.getBoolean("compat_mode", false);
    }

    public static boolean isDevicePromptClosed() {
        return prefs.getBoolean("device_prompt_closed", false);
    }

    public static boolean isSharedDevicePromptClosed() {
        return prefs.getBoolean("shared_device_prompt_closed", false);
    }

    public static boolean isDualCameraDevice(String uid) {
        return prefs.getBoolean("dual_camera_device" + uid, false);
    }

    public static boolean isDualDisplayEnabled(String uid) {
        return prefs.getBoolean("dual_display_enabled" + uid, false);
    }

    public static boolean isLandscapeHintEnabled() {
        return prefs.getBoolean("landscape_hint_enabled", true);
    }

    public static boolean isPermissionRequestPending() {
        // Defaults to true, so a request counts as pending until it is set to false.
        return prefs.getBoolean("permission_request_pending", true);
    }

    public static void setPermissionRequestPending(boolean pending) {
        editor.putBoolean("permission_request_pending", pending);
        editor.apply();
    }

    public static boolean isPreviewLimitEnabled() {
        return prefs.getBoolean("preview_limit_enabled", false);
    }

    public static boolean isProcessDetectDisabled() {
        return prefs.getBoolean("process_detect_disabled", false);
    }

    public static boolean isShowLandscapeFunction() {
        return prefs.getBoolean("show_landscape_function", false);
    }

    public static boolean isShowPrivacyTips() {
        // The privacy tips show by default until set to false.
        return prefs.getBoolean("show_privacy_tips", true);
    }

    public static void setShowPrivacyTips(boolean show) {
        editor.putBoolean("show_privacy_tips", show);
        editor.apply();
    }

    public static boolean isStretchEnabled() {
        return prefs.getBoolean("stretch_enabled", false);
    }

    public static void setStretchEnabled(boolean enabled) {
        editor.putBoolean("stretch_enabled", enabled);
        editor.apply();
    }

    public static void setStretching(boolean enabled) {
        // Alias of setStretchEnabled; both write the stretch_enabled key.
        setStretchEnabled(enabled);
    }

    public static void saveDeviceCount(int count) {
        // Uses its own device_count key, separate from the device_list_size key used by
        // setDeviceListSize.
        editor.putInt("device_count", count);
        editor.apply();
    }

    public static void setBluetoothTipEnabled(boolean enabled) {
        editor.putBoolean("bluetooth_tip_enabled", enabled);
        editor.apply();
    }

    public static void setFunction148Pressed(boolean pressed) {
        editor.putBoolean("function_148_pressed", pressed);
        editor.apply();
    }

    public static void setFunction162Pressed(boolean pressed) {
        editor.putBoolean("function_162_pressed", pressed);
        editor.apply();
    }

    public static void setTrackingEnabled(boolean enabled) {
        editor.putBoolean("tracking_enabled", enabled);
        editor.apply();
    }

    public static void setRewardClaimTime(long time) {
        editor.putLong("reward_claim_time", time);
        editor.apply();
    }

    public static boolean shouldRefreshCloud() {
        // Reads the same enable_cloud_store flag as isEnableCloudStore and its other aliases.
        return isEnableCloudStore();
    }
}
