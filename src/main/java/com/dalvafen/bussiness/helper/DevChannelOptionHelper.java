/*
 * Stores per-device channel options as JSON strings in a private preferences file, with one entry
 * per key or per key and channel index. init must run once before getInstance returns a usable
 * instance. Reads parse the stored text back into a JSONObject, and writes store toString output
 * with an asynchronous apply.
 */
package com.dalvafen.bussiness.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class DevChannelOptionHelper {

    private SharedPreferences prefs;

    private static DevChannelOptionHelper instance;

    private DevChannelOptionHelper() {
    }

    public static DevChannelOptionHelper getInstance() {
        return instance;
    }

    /**
     * Uses double-checked creation, so later calls return early and the first context given is the
     * one kept. The application context is used so that no activity is retained.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        synchronized (DevChannelOptionHelper.class) {
            if (instance != null) {
                return;
            }
            instance = new DevChannelOptionHelper();
        }

        instance.prefs = context
                .getApplicationContext()
                .getSharedPreferences("dev_chn_setting_option_sp", Context.MODE_PRIVATE);
    }

    private String buildKey(String key) {
        return "dev_option_" + key;
    }

    /**
     * A non-negative index gives its own entry: key "cam" with index 2 becomes "dev_option_cam_2".
     * A negative index falls back to the same entry that buildKey gives, so getIndexedOption(key,
     * -1) reads the same value as getOption(key).
     */
    private String buildIndexedKey(String key, int index) {
        if (index >= 0) {
            return "dev_option_" + key + "_" + index;
        } else {
            return "dev_option_" + key;
        }
    }

    /**
     * Returns null when nothing is stored or when the stored text is not valid JSON; the parse
     * error is only printed.
     */
    @Nullable
    public JSONObject getOption(String key) {
        String value = prefs.getString(buildKey(key), "");
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public JSONObject getIndexedOption(String key, int index) {
        String value = prefs.getString(buildIndexedKey(key, index), "");
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * An empty key or a null target is ignored without notice. An existing entry for the same key
     * and index is overwritten.
     */
    public void putIndexedOption(String key, int index, JSONObject target) {
        if (TextUtils.isEmpty(key) || target == null) {
            return;
        }

        prefs.edit().putString(buildIndexedKey(key, index), target.toString()).apply();
    }

    public void putOption(String key, JSONObject target) {
        if (TextUtils.isEmpty(key) || target == null) {
            return;
        }

        prefs.edit().putString(buildKey(key), target.toString()).apply();
    }
}
