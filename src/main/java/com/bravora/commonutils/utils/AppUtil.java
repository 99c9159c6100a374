package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * The collapse key of the app's own push messages: its package name.
 */
public class AppUtil {

    public static String getCollapseKey(Context context) {
        return context.getPackageName();
    }
}
