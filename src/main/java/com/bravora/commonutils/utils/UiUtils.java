package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.odm.ListConstants;

/**
 * Whether the app uses its new (X35) screens.
 */
public class UiUtils {

    public static boolean isNewStyle(Context context) {
        return ListConstants.X35_STYLE_ENABLED;
    }
}
