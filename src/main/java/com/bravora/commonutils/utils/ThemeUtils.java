package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Whether the screens are drawn dark (the system's night mode).
 */
public class ThemeUtils {

    public static boolean isDarkMode(Context context) {
        return LocaleUtils.isDarkMode(context);
    }
}
