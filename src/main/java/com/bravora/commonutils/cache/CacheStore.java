package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

/**
 * Launch and ad bookkeeping in the SharedPreferences file "cache_store": launch counts and
 * times, and per ad type (by its name) the shown counts, timestamps, limits and the configs the
 * server sent. CommonModule.init opens it at start.
 */
public class CacheStore {

    /** How many fields a placement config has. */
    private static final int PLACEMENT_FIELDS = 40;

    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
    }

    public static CacheStore getInstance() {
        return instance;
    }

    private void putLong(String key, Long value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    private void putInt(String key, Integer value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    // ---- launches ----

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        putInt("launch_count", count);
    }

    public void setLaunchTime(long time) {
        putLong("launch_time", time);
    }

    public long getLastLaunchTime() {
        return prefs.getLong("last_launch_time", 0L);
    }

    public void setLastLaunchTime(long time) {
        putLong("last_launch_time", time);
    }

    public long getLastDate() {
        return prefs.getLong("last_date", 0L);
    }

    public void setLastDate(long time) {
        putLong("last_date", time);
    }

    public void setSyncTime(long time) {
        putLong("sync_time", time);
    }

    public long getSdkInitSuccessTime() {
        return prefs.getLong("sdk_init_success_time", 0L);
    }

    // ---- ads, per ad type ----

    /**
     * 1 shows interstitials, 2 shows them only when forced, anything else (0 when never set)
     * shows none.
     */
    public int getAdState() {
        return prefs.getInt("ad_state", 0);
    }

    public boolean isAdConfigDisabled() {
        return prefs.getBoolean("ad_config_disabled", false);
    }

    public boolean isAdPersonalizationOff() {
        return prefs.getBoolean("ad_personalization_off", false);
    }

    public boolean removeHideBleRebootOwner() {
        return isAdPersonalizationOff();
    }

    public boolean isRestricted() {
        return prefs.getBoolean("restricted", false);
    }

    /** The total number of times the ad type was shown. */
    public int getInt(String adType) {
        return prefs.getInt("total_count_" + adType, 0);
    }

    public void setTotalCount(String adType, Integer count) {
        putInt("total_count_" + adType, count);
    }

    /** The number of times the ad type was shown today. */
    public int getDailyInt(String adType) {
        return prefs.getInt("daily_count_" + adType, 0);
    }

    public void setDailyCount(String adType, Integer count) {
        putInt("daily_count_" + adType, count);
    }

    public void setTimestamp(String adType, Long time) {
        putLong("timestamp_" + adType, time);
    }

    public void setDailyTimestamp(String adType, Long time) {
        putLong("daily_timestamp_" + adType, time);
    }

    /** The show limit of the ad type. */
    public int getAdValue(String adType) {
        return prefs.getInt("limit_" + adType, 0);
    }

    public void setPlatformOf(String adType, int limit) {
        putInt("limit_" + adType, limit);
    }

    public void setAdTimeInterval(String adType, int interval) {
        putInt("interval_" + adType, interval);
    }

    public void setNoAdConfig(String adType, String config) {
        prefs.edit().putString("no_ad_config_" + adType, config).apply();
    }

    public void setDeviceBlackStatus(String adType, int status) {
        putInt("device_black_status_" + adType, status);
    }

    public String getUserGroupConfig(String adId) {
        return prefs.getString("user_group_config_" + adId, "");
    }

    public void setUserGroupConfig(String adId, String config) {
        prefs.edit().putString("user_group_config_" + adId, config).apply();
    }

    /**
     * The placement config stored for the options, split into its fields (comma separated); a
     * missing config or field reads "".
     */
    public String[] getPlacementConfigs(String options) {
        String[] fields = new String[PLACEMENT_FIELDS];
        String stored = prefs.getString("placement_" + options, "");
        String[] parts = TextUtils.isEmpty(stored) ? new String[0] : stored.split(",", -1);
        for (int i = 0; i < fields.length; i++) {
            fields[i] = i < parts.length ? parts[i] : "";
        }
        return fields;
    }

    // ---- help centre companies ----

    public void saveCompanyIds(List<Integer> companyIds) {
        prefs.edit().putString("company_ids", TextUtils.join(",", companyIds)).apply();
    }

    public void setCompanyId(Integer companyId) {
        putInt("company_id", companyId);
    }

    /**
     * Per ad type settings of the settings file "ad_settings".
     */
    public static class SettingsEditor {

        private static SettingsEditor instance;
        private final SharedPreferences prefs;

        private SettingsEditor(Context context) {
            prefs = context.getApplicationContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
        }

        public static synchronized SettingsEditor getInstance(Context context) {
            if (instance == null) {
                instance = new SettingsEditor(context);
            }
            return instance;
        }

        /** When the user last closed the ad type. */
        public void setShutTime(String adType, long time) {
            prefs.edit().putLong("shut_time_" + adType, time).apply();
        }
    }
}
