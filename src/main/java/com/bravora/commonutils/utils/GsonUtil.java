package com.bravora.commonutils.utils;

import com.google.gson.Gson;

/**
 * The app's Gson, as JsonUtils gives it.
 */
public class GsonUtil {

    public static Gson getGson() {
        return JsonUtils.getGson();
    }
}
