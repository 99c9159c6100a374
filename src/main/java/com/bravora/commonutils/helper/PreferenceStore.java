/*
 * Wraps one SharedPreferences file, opened in private mode, with typed getters and setters for app
 * settings, usage counters and per-device flags. The file name gets the current user name
 * appended, so most stores keep separate values per signed-in user. Every write opens its own
 * editor and ends with apply, which changes the in-memory values at once and saves to disk in the
 * background. Some values are lists kept as comma-joined strings, and a trailing block of aliases
 * forwards other method names to the same keys.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore {

    /**
     * Mutable static defaults read by isDiscoverDeviceNearby and isTryToShake; changing them
     * alters what those getters return only while the key has never been written.
     */
    public static boolean discoverNearbyDefault = false;
    public static boolean shakeDefault = false;
    private SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        // The names "dataStatistics" and "test" stay shared across users, and a null name is
        // passed through unchanged. Otherwise the user name is appended with no separator, for
        // example "settings" with user "a/b" opens "settingsa_b".
        if (name != null && !name.equals("dataStatistics") && !name.equals("test")) {
            String suffix = getUserSuffix();
            if (!TextUtils.isEmpty(suffix)) {
                name = name + suffix;
            }
        }

        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getDay() {
        return this.prefs.getLong("day", 0L);
    }

    /**
     * Writes all five usage counters in one editor, so they land together instead of as five
     * separate saves.
     */
    public void setUsageStats(long thisTime, long day, long month, long total, long initValue) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("thisTime", thisTime);
        editor.putLong("day", day);
        editor.putLong("month", month);
        editor.putLong("total", total);
        editor.putLong("initValue", initValue);
        editor.apply();
    }

    /**
     * Zeroes only the daily counter and records the day marker; noteDay and noteMonth are stored
     * as ints while the counters are longs, so they must be read with the matching type.
     */
    public void resetDay(int noteDay) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("day", 0L);
        editor.putInt("noteDay", noteDay);
        editor.apply();
    }

    public void resetDayAndMonth(int noteDay, int noteMonth) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("day", 0L);
        editor.putInt("noteDay", noteDay);
        editor.putLong("month", 0L);
        editor.putInt("noteMonth", noteMonth);
        editor.apply();
    }

    public void resetThisTime() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("thisTime", 0L);
        editor.apply();
    }

    /**
     * Zeroes every counter, stores a new baseline in initValue and records both day and month
     * markers in a single apply.
     */
    public void resetStats(long initValue, int noteDay, int noteMonth) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("initValue", initValue);
        editor.putLong("thisTime", 0L);
        editor.putLong("day", 0L);
        editor.putLong("month", 0L);
        editor.putLong("total", 0L);
        editor.putInt("noteDay", noteDay);
        editor.putInt("noteMonth", noteMonth);
        editor.apply();
    }

    public void setTryToShake(boolean tryToShake) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("tryToShake", tryToShake);
        editor.apply();
    }

    public void setDiscoverDeviceNearby(boolean discoverNearby) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("discoverDeviceNearby", discoverNearby);
        editor.apply();
    }

    public void setAlarmForMobileNetwork(boolean alarm) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("alarmForMobileNetwork", alarm);
        editor.apply();
    }

    public void setHWDecoderEnabled(boolean enabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("enableHWDecoder", enabled);
        editor.apply();
    }

    public void setDevSetupTest(boolean test) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("dev_setup_test", test);
        editor.apply();
    }

    public void setIotStsTokenRead(String token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("iot_sts_token_read", token);
        editor.apply();
    }

    public void setIotStsTokenWrite(String token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("iot_sts_token_write", token);
        editor.apply();
    }

    public void setImageHighEnabled(boolean enabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("enableImageHigh", enabled);
        editor.apply();
    }

    public void setInitValue(long initValue) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("initValue", initValue);
        editor.apply();
    }

    public void setNvrTimeSync(String devIdAndChl, boolean needSync) {

        SharedPreferences.Editor editor = prefs.edit();
        // The key is the prefix plus the caller's id, so each device and channel pair gets its own
        // flag; isNvrTimeSync reads the same key and defaults to true.
        editor.putBoolean("nvr_time_sync_" + devIdAndChl, needSync);
        editor.apply();
    }

    public void setDevBetaServer(boolean isBetaServer) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dev_beta_server", isBetaServer);
        editor.apply();
    }

    public void setTestSwitch(boolean testSwitch) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("test_switch", testSwitch);
        editor.apply();
    }

    public void setSplashSwitch(boolean splashSwitch) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("splash_switch", splashSwitch);
        editor.apply();
    }

    public void setTipCloudClosed(String userIDAndDevID, boolean closed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tip_cloud_close_" + userIDAndDevID, closed);
        editor.apply();
    }

    public void setDevBetaServerIpMode(boolean isIpMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dev_beta_server_ip_mode", isIpMode);
        editor.apply();
    }

    public void setPtzGestureDevice(String devIdAndChl, boolean status) {
        // The disabled devices live in one comma-joined string. Splitting an empty string yields a
        // single empty item, so the first disable on an empty list stores a leading comma, such as
        // ",X", and that empty item matches no real id.
        String[] devIdLists = prefs.getString("disable_ptz_gesture_devices", "").split(",");
        StringBuilder sb = new StringBuilder();
        int i;
        int length = -1;
        // Copies every other id followed by a comma and skips every occurrence of the target, so
        // duplicates are removed as well.
        for (i = 0; i < devIdLists.length; i++) {
            if (TextUtils.equals(devIdLists[i], devIdAndChl)) {
                length = length == -1 ? i : length;
            } else {
                sb.append(devIdLists[i]);
                sb.append(",");
            }
        }
        // Enabling just drops the trailing comma. Disabling appends the id after it, for example
        // "A,B" with ("A", false) becomes "B,A", and "B,A" with ("B", true) becomes "A".
        if (status) {
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        } else {
            sb.append(devIdAndChl);
        }
        prefs.edit()
                .putString("disable_ptz_gesture_devices", sb.toString())
                .apply();
    }

    public void setPtzGestureTips(String devIdAndChl, boolean noTips) {

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ptz_gesture_tips_" + devIdAndChl, noTips);
        editor.apply();
    }

    public void setCacheUseWifiMap(String cacheUseWifiMap) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cache_use_wifi_map", cacheUseWifiMap);
        editor.apply();
    }

    public void setLruUseWifiList(String lruUseWifiList) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lru_use_wifi_list", lruUseWifiList);
        editor.apply();
    }

    public void setHasBelongStore(String hasBelongStore) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("has_belong_store", hasBelongStore);
        editor.apply();
    }

    public void setUploadModel(String uploadMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("upload_model", uploadMode);
        editor.apply();
    }

    public void setGlobalInternalMsgPopEnabled(boolean isEnable) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("global_internal_msg_pop_enable", isEnable);
        editor.apply();
    }

    public void setShowCloudNewGuide(boolean showCloudNewGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_cloud_new_guide", showCloudNewGuide);
        editor.apply();
    }

    public void setShowFullScreenGuide(boolean showFullScreenGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_full_screen_guide", showFullScreenGuide);
        editor.apply();
    }

    public void setPlayMode(int playMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("enablePlayMode", playMode);
        editor.apply();
    }

    /**
     * Removes the key only when hasKey finds a String under it, so a key holding a boolean, int or
     * long is left in place.
     */
    public void removeKey(String key) {
        if(!hasKey(key)) return;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public void putStringIfAbsent(String key, String value) {
        if(hasKey(key))return;
        SharedPreferences.Editor editor = prefs.edit();
        // A null value stores the key itself as the value, for example ("k", null) saves "k" under
        // "k".
        editor.putString(key, value != null ? value : key);
        editor.apply();
    }

    public boolean hasKey(String key) {
        // getAll returns the whole map, and only a String value counts as present. A key holding
        // any other type reports false, so putStringIfAbsent will overwrite it with a string.
        Object temp = prefs.getAll().get(key);
        return temp instanceof String;
    }

    public void setTabCloudIotStatus(int tabCloudIotStatus) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("tab_cloud_iot_Status", tabCloudIotStatus);
        editor.apply();
    }

    public void setShowNewGuide(boolean isShowNewGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_new_guide", isShowNewGuide);
        editor.apply();
    }

    public void setPreviewAlarmTips(boolean enable) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preview_alarm_tips", enable);
        editor.apply();
    }

    public void setPreviewCloudAdNoTipsList(List<String> noTipsDeviceIdList) {
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and drops the last one, so ["A","B"] is stored as "A,B" and an
        // empty list as "". An id that itself holds a comma comes back as two ids when read.
        for (String id : noTipsDeviceIdList) {
            sb.append(id);
            sb.append(",");
        }

        if (sb.length() != 0)
            sb.delete(sb.length() - 1, sb.length());

        prefs.edit()
                .putString("preview_cloud_ad_no_tips_list", sb.toString()).apply();
    }

    public void setAlertMsgDot(String value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("alert_msg_dot", value);
        editor.apply();
    }

    public long getThisTime() {
        return this.prefs.getLong("thisTime", 0L);
    }

    public int getNoteDay() {
        return this.prefs.getInt("noteDay", 0);
    }

    public long getMonth() {
        return this.prefs.getLong("month", 0L);
    }

    public int getNoteMonth() {
        return this.prefs.getInt("noteMonth", 0);
    }

    public long getTotal() {
        return this.prefs.getLong("total", 0L);
    }

    public long getInitValue() {
        return this.prefs.getLong("initValue", 0L);
    }

    public boolean isTryToShake(){
        // Falls back to the static shakeDefault, so the result depends on that field while the key
        // is unset.
        return this.prefs.getBoolean("tryToShake", shakeDefault);
    }

    public boolean isAlarmForMobileNetwork() {
        // Unlike most boolean flags in this class, this one, image quality, NVR time sync, the
        // cloud tip, PTZ tips and the guide and popup flags default to true when never written.
        return this.prefs.getBoolean("alarmForMobileNetwork", true);
    }

    public boolean isDiscoverDeviceNearby() {
        return this.prefs.getBoolean("discoverDeviceNearby", discoverNearbyDefault);
    }

    public boolean isHWDecoderEnabled() {
        return this.prefs.getBoolean("enableHWDecoder", false);
    }

    public boolean isDevSetupTest(){
        return this.prefs.getBoolean("dev_setup_test", false);
    }

    public boolean isImageHighEnabled() {
        return this.prefs.getBoolean("enableImageHigh", true);
    }

    public boolean isNvrTimeSync(String devIdAndChl) {
        return prefs.getBoolean("nvr_time_sync_" + devIdAndChl, true);
    }

    public boolean isDevBetaServer() {
        return prefs.getBoolean("dev_beta_server", false);
    }

    public boolean isTestSwitch() {
        return prefs.getBoolean("test_switch", false);
    }

    public boolean isSplashSwitch() {
        return prefs.getBoolean("splash_switch", false);
    }

    public boolean isTipCloudClosed(String userIDAndDevID) {
        // The per-user and per-device key defaults to true, so a pair never written reads as
        // closed.
        return prefs.getBoolean("tip_cloud_close_" + userIDAndDevID, true);
    }

    public boolean isPtzGestureEnabled(String devIdAndChl) {
        String devIdLists = prefs.getString("disable_ptz_gesture_devices", "");
        // An empty stored list means no device is disabled, and this check avoids splitting an
        // empty string.
        if (devIdLists.isEmpty()) return true;
        String[] devIdArr = devIdLists.split(",");
        for (String s : devIdArr) {
            // TextUtils.equals matches the exact id, so a leading empty item from the stored
            // string never matches a real id.
            if (TextUtils.equals(s, devIdAndChl)) {
                return false;
            }
        }
        return true;
    }

    public boolean isPtzGestureTips(String devIdAndChl) {
        final SharedPreferences prefs = this.prefs;
        // The local variable only shadows the field; it points to the same SharedPreferences
        // object.
        return prefs.getBoolean("ptz_gesture_tips_" + devIdAndChl, true);
    }

    public boolean isGlobalInternalMsgPopEnabled() {
        return prefs.getBoolean("global_internal_msg_pop_enable", true);
    }

    public boolean isShowCloudNewGuide() {
        return prefs.getBoolean("show_cloud_new_guide", true);
    }

    public boolean isShowFullScreenGuide() {
        return prefs.getBoolean("show_full_screen_guide", true);
    }

    public boolean isShowNewGuide() {
        return prefs.getBoolean("show_new_guide", true);
    }

    public boolean isPreviewAlarmTips() {
        return prefs.getBoolean("preview_alarm_tips", true);
    }

    public String getIotStsTokenRead() {
        return prefs.getString("iot_sts_token_read", "");
    }

    public String getIotStsTokenWrite() {
        return prefs.getString("iot_sts_token_write", "");
    }

    public int getPlayMode() {
        // Defaults to 1 when never set; getPlaySetting below returns the same value.
        return prefs.getInt("enablePlayMode", 1);
    }

    public String getAlertMsgDot() {
        return prefs.getString("alert_msg_dot", "");
    }

    public String getCacheUseWifiMap() {
        // Defaults to "[]" rather than an empty string, unlike the other string getters here.
        return prefs.getString("cache_use_wifi_map", "[]");
    }

    public String getLruUseWifiList() {
        return prefs.getString("lru_use_wifi_list", "");
    }

    private String getUserSuffix() {
        // When no user name is set the empty or null result goes back to the constructor, which
        // then keeps the bare file name.
        String userName = UserCache.getInstance().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            if (userName.contains("/")) {
                // The slash is replaced because SharedPreferences rejects a file name that
                // contains a path separator.
                userName = userName.replace("/", "_");
            }
        }

        return userName;
    }

    public List<String> getPreviewCloudAdNoTipsList() {

        String value = prefs.getString("preview_cloud_ad_no_tips_list", "");
        List<String> result = new ArrayList<>();
        // Returns a new mutable list each time, so callers may edit it without touching the stored
        // value; "A,B" gives [A, B] and "" gives an empty list.
        if (!"".equals(value))
            result.addAll(Arrays.asList(value.split(",").clone()));
        return result;
    }

    public String getHasBelongStore() {
        return prefs.getString("has_belong_store", "");
    }

    public String getUploadModel() {
        return prefs.getString("upload_model", "");
    }

    public int getTabCloudIotStatus() {
        // Defaults to -1 when never written, which lets callers tell an unset status apart from
        // any stored value.
        return prefs.getInt("tab_cloud_iot_Status", -1);
    }

    // ---- the same values under the names other screens use ----

    public boolean getBoolean(String key) {
        // Reads any boolean key and defaults to false, whatever default the named getters above
        // use for the same key.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        // Same rule as hasKey: only a String value counts as present.
        return hasKey(key);
    }

    public void remove(String key) {
        removeKey(key);
    }

    public void put(String key, String value) {
        // Despite the name, this writes only when no String is stored under the key yet, and a
        // null value stores the key itself.
        putStringIfAbsent(key, value);
    }

    public int getPlaySetting() {
        return getPlayMode();
    }

    public boolean getPreviewAlarmTips() {
        return isPreviewAlarmTips();
    }

    public boolean isHardwareDecodeEnabled() {
        return isHWDecoderEnabled();
    }

    public List<String> getAdClosedDevices() {
        // Returns the same fresh list as getPreviewCloudAdNoTipsList, read from the same
        // comma-joined key.
        return getPreviewCloudAdNoTipsList();
    }

    public void setAdClosedDevices(List<String> deviceIds) {
        // Writes the same comma-joined key that getAdClosedDevices reads, replacing the whole
        // stored list.
        setPreviewCloudAdNoTipsList(deviceIds);
    }
}
