package com.dalvafen.http.utils;

import java.util.Locale;

/**
 * Language of the app as the servers take it.
 */
public class LanguageUtil {

    /**
     * The language code, for example "zh" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppLanguage() {
        return getLanguage();
    }

    /**
     * Language and country, for example "zh-CN", or just the language when there is no country.
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public static String getCurrentLanguage() {
        return getLanguageCode();
    }
}
