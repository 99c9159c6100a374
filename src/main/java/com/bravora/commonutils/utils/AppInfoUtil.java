package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's version name and an id of this installation (made once and kept), for logs and
 * requests. init runs at start.
 */
public class AppInfoUtil {

    private static AppInfoUtil instance;
    private static String versionName = "";
    private final String deviceId;

    private AppInfoUtil(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    /**
     * Called from Application.attachBaseContext too, when the application context is not there
     * yet: the context given is kept then.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new AppInfoUtil(app != null ? app : context);
        versionName = AppUtils.getVersionName(context);
    }

    public static AppInfoUtil getInstance() {
        return instance;
    }

    public static String getVersionName() {
        return versionName;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
