// Stand-in for com.kf5.sdk.system.utils.JsonUtils of the KF5 customer-service SDK (not served):
// null-safe reads on org.json.
package com.kf5.sdk.system.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The parsed object, or null when the text is not a JSON object. */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The int under the key, 0 when the object or the key is missing. */
    public static Integer getInteger(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static JSONObject getObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static String getString(JSONObject object, String key) {
        return object == null || !object.has(key) ? null : object.optString(key);
    }
}
