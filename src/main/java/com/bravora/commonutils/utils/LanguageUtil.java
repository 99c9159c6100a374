package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Whether the app shows Chinese.
 */
public class LanguageUtil {

    public static boolean isChinese(Context context) {
        return LocaleUtils.isChinese(context);
    }
}
