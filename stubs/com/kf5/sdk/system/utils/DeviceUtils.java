// Stand-in for com.kf5.sdk.system.utils.DeviceUtils of the KF5 customer-service SDK (not served).
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.os.Build;

import java.lang.ref.SoftReference;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Maker, model and Android version of this device. */
    public static String getDeviceInfo(SoftReference<Context> context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
