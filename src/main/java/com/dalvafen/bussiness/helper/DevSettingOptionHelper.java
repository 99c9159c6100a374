/*
 * Persists device setting options as JSON strings in a private preferences file and offers two
 * ways to merge into them. updateOption writes incoming values over the stored object, while
 * mergeOption fills only the missing keys of the incoming object from the stored one and saves the
 * result. Marked keys and the lazily created index and pending collections live only in memory;
 * removeOption drops them for one key and clearCache drops them all. init must run before
 * getInstance returns non-null.
 */
package com.dalvafen.bussiness.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevSettingOptionHelper {

    private SharedPreferences prefs;

    private static DevSettingOptionHelper instance;

    private DevSettingOptionHelper() {
    }

    /**
     * Created lazily so that clearCache can release it by setting it to null; the getter recreates
     * it on the next use.
     */
    private Map<String, Set<Integer>> indexMap;

    private Map<String, Set<Integer>> getIndexMap() {
        if (indexMap == null) {
            indexMap = new HashMap<>();
        }
        return indexMap;
    }

    private Set<String> pendingKeys;

    private Set<String> getPendingKeys() {
        if (pendingKeys == null) {
            pendingKeys = new HashSet<>();
        }
        return pendingKeys;
    }

    private Set<String> markedKeys;

    private Set<String> getMarkedKeys() {
        if (markedKeys == null) {
            markedKeys = new HashSet<>();
        }
        return markedKeys;
    }

    public static DevSettingOptionHelper getInstance() {
        return instance;
    }

    /**
     * Recursively copies source into dst. Nested objects are merged key by key into the existing
     * child object or into a new one. Arrays and plain values replace dst's entry only when force
     * is set or dst lacks the key. If dst holds a non-object where source has an object,
     * getJSONObject throws and the catch ends the merge, keeping the keys already copied.
     */
    private void mergeJson(JSONObject source, JSONObject dst, boolean force) {
        try {
            Iterator keys = source.keys();
            while (keys.hasNext()) {
                String tk = (String) keys.next();
                Object o = source.get(tk);
                if (o instanceof JSONObject) {
                    Object oo;
                    if (dst.has(tk)) {
                        oo = dst.getJSONObject(tk);
                    } else {
                        oo = new JSONObject();
                    }
                    mergeJson(((JSONObject) o), (JSONObject) oo, force);
                    dst.put(tk, oo);
                } else if (o instanceof JSONArray) {
                    if (force || !dst.has(tk)) {
                        dst.put(tk, o);
                    }
                } else {
                    if (force || !dst.has(tk)) {
                        dst.put(tk, o);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        synchronized (DevSettingOptionHelper.class) {
            if (instance != null) {
                return;
            }
            instance = new DevSettingOptionHelper();
        }

        instance.prefs = context
                .getApplicationContext()
                .getSharedPreferences("dev_setting_option_sp", Context.MODE_PRIVATE);
    }

    private String buildKey(String key) {
        return "dev_option_" + key;
    }

    /**
     * Does nothing unless a non-empty value is stored. In that case it drops the key's in-memory
     * mark, index set and pending flag before removing the stored entry.
     */
    public void removeOption(String key) {
        if (hasOption(key)) {
            getMarkedKeys().remove(key);
            getIndexMap().remove(key);
            getPendingKeys().remove(key);

            prefs.edit().remove(buildKey(key)).apply();
        }
    }

    public void clearCache() {
        if (markedKeys != null) {
            markedKeys.clear();
            markedKeys = null;
        }
        if (indexMap != null) {
            indexMap.clear();
            indexMap = null;
        }
        if (pendingKeys != null) {
            pendingKeys.clear();
            pendingKeys = null;
        }
    }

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

    /**
     * Only index 0 is applied, and only to an option that is already stored. For example, stored
     * {"a":1,"b":{"c":2}} merged with target {"b":{"c":3},"d":4} is saved as
     * {"a":1,"b":{"c":3},"d":4}.
     */
    public void updateOption(String key, JSONObject target, int index) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (index != 0) {
            return;
        }

        JSONObject tempNew = getOption(key);
        if (tempNew == null) {
            return;
        }
        mergeJson(target, tempNew, true);

        putOption(key, tempNew);
    }

    public boolean hasOption(String key) {
        String value = prefs.getString(buildKey(key), "");
        return !TextUtils.isEmpty(value);
    }

    /**
     * Marks live only in memory, so they are lost after clearCache or when the process restarts.
     */
    public boolean isMarked(String key) {
        return getMarkedKeys().contains(key);
    }

    public void putOption(String key, JSONObject target) {
        if (TextUtils.isEmpty(key) || target == null) {
            return;
        }

        prefs.edit().putString(buildKey(key), target.toString()).apply();
    }

    public void markKey(String key) {
        if (key != null && !key.isEmpty()) {
            getMarkedKeys().add(key);
        }
    }

    /**
     * Stored values fill in only the keys the target lacks, and then the changed target is saved.
     * For example, stored {"a":1,"b":2} with target {"b":5} gives {"b":5,"a":1}. Nothing is saved
     * when no option is stored yet.
     */
    public void mergeOption(String key, JSONObject target) {
        if (TextUtils.isEmpty(key) || target == null) {
            return;
        }

        JSONObject tempSource = getOption(key);
        if (tempSource == null) {
            return;
        }

        mergeJson(tempSource, target, false);

        putOption(key, target);
    }
}
