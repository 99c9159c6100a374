package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Whether the live view uses its other (light) icon set, drawn for the dark mode.
 */
public class IconStyleUtils {

    public static boolean useAltIcons(Context context) {
        return LocaleUtils.isDarkMode(context);
    }
}
