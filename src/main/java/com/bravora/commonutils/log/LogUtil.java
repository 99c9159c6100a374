package com.bravora.commonutils.log;

import android.util.Log;

/**
 * Debug logging with a tag, under the name the player uses; it writes through android.util.Log
 * like com.bravora.commonutils.utils.LogUtil.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
