package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Texts the Wi-Fi setup remembers (last SSID and password) in the preferences file "setting".
 */
public class PreferenceUtils {

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(key, "");
    }
}
