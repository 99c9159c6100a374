package com.bravora.commonutils.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor system the phone runs from the system properties each vendor sets.
 */
public class RomUtil {

    public enum ROM {
        MIUI, EMUI, Flyme, ColorOS, RealmeUI, H2OS, FuntouchOS, Other;

        private int baseVersion = -1;

        public int getBaseVersion() {
            return baseVersion;
        }

        public void setBaseVersion(int baseVersion) {
            this.baseVersion = baseVersion;
        }
    }

    private static ROM rom;

    public static ROM getRom() {
        if (rom == null) {
            rom = detect();
        }
        return rom;
    }

    private static ROM detect() {
        String value;
        if (!TextUtils.isEmpty(value = getSystemProperty("ro.miui.ui.version.name"))) {
            return withVersion(ROM.MIUI, value);
        }
        if (!TextUtils.isEmpty(value = getSystemProperty("ro.build.version.emui"))) {
            return withVersion(ROM.EMUI, value);
        }
        String display = getSystemProperty("ro.build.display.id");
        if (display != null && display.toLowerCase(Locale.US).contains("flyme")) {
            return withVersion(ROM.Flyme, display);
        }
        if (!TextUtils.isEmpty(value = getSystemProperty("ro.build.version.realmeui"))) {
            return withVersion(ROM.RealmeUI, value);
        }
        if (!TextUtils.isEmpty(value = getSystemProperty("ro.build.version.opporom"))) {
            return withVersion(ROM.ColorOS, value);
        }
        if (!TextUtils.isEmpty(value = getSystemProperty("ro.vivo.os.version"))) {
            return withVersion(ROM.FuntouchOS, value);
        }
        String romVersion = getSystemProperty("ro.rom.version");
        if (romVersion != null && romVersion.toLowerCase(Locale.US).contains("h2os")) {
            return withVersion(ROM.H2OS, romVersion);
        }
        return ROM.Other;
    }

    /**
     * Sets the first number in the version text (such as 12 in "V12" or "EmotionUI_12.0") as
     * the base version.
     */
    private static ROM withVersion(ROM rom, String version) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+)").matcher(version);
        if (matcher.find()) {
            try {
                rom.setBaseVersion(Integer.parseInt(matcher.group(1)));
            } catch (NumberFormatException ignored) {
            }
        }
        return rom;
    }

    /**
     * The value of a system property, "" when it is unset or can't be read.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
