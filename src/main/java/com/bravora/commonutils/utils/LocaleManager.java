package com.bravora.commonutils.utils;

import java.util.Locale;

/**
 * Singleton holding the app's chosen Locale, starting from the JVM default.
 */
public class LocaleManager {

    private Locale locale = Locale.getDefault();
    private static LocaleManager instance;

    public static LocaleManager getInstance() {
        // The outer lock makes every call synchronized; the inner lock re-enters the same monitor.
        synchronized (LocaleManager.class) {
            if (instance == null) {
                synchronized (LocaleManager.class) {
                    if (instance == null) {
                        instance = new LocaleManager();
                    }
                }
            }
            return instance;
        }
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Null is ignored, so getLocale never returns null.
     */
    public void setLocale(Locale locale) {
        if(locale != null){
            this.locale = locale;
        }
    }
}
