package com.dalvafen.modulelogin.util;

import android.content.Context;

import java.util.Locale;

/**
 * Region checks for the login pages.
 */
public class LocaleUtil {

    /**
     * True for the regions whose names are shown together with China's: mainland China, Hong
     * Kong, Macao and Taiwan.
     */
    public static boolean isChina(String code) {
        return "CN".equalsIgnoreCase(code) || "HK".equalsIgnoreCase(code)
                || "MO".equalsIgnoreCase(code) || "TW".equalsIgnoreCase(code);
    }

    /**
     * Registration asks for a phone number where the device's region is one of those above, and
     * for an e-mail address elsewhere.
     */
    public static boolean usePhoneRegister(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && isChina(locale.getCountry());
    }
}
