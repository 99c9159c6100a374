package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;

/**
 * The user's language and display settings: Chinese or not, right-to-left or not, dark mode, and
 * strings in another language.
 */
public class LocaleUtils {

    private static Locale locale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    public static boolean isChinese(Context context) {
        return "zh".equals(locale(context).getLanguage());
    }

    public static boolean isChineseLocale(Context context) {
        return isChinese(context);
    }

    /**
     * Whether the app's locale is the one its localized images were made for (Chinese).
     */
    public static boolean isLocaleMatched(Context context) {
        return isChinese(context);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Whether the system's dark (night) mode is on.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkStyle(Context context) {
        return isDarkMode(context);
    }

    /**
     * The string in the given language.
     */
    public static String getLocalizedString(Context context, Locale locale, int resId) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getString(resId);
    }
}
