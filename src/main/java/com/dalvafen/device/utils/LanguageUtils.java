package com.dalvafen.device.utils;

import java.util.Locale;

/**
 * 手机当前语言
 */
public class LanguageUtils {

    /**
     * 语言代码，如 "en"、"zh-CN"
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            return country.isEmpty() ? "zh-CN" : "zh-" + country;
        }
        return locale.getLanguage();
    }
}
