package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Screen measures: the status bar's height in pixels.
 */
public class DisplayUtil {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils2.getStatusBarHeight(context);
    }
}
