package com.bravora.commonutils.utils;

import java.util.Locale;

/**
 * Numbers of the 4G card and sensors as shown: with no decimals when whole, else two.
 */
public class FlowFormatter {

    public static String format(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatFlow(float value) {
        return format(value);
    }

    /**
     * The value; with unit, above 1024 it is shown in the next unit up (MB to GB) with its unit.
     */
    public static String formatFlow(Float value, boolean unit) {
        float v = value == null ? 0 : value;
        if (!unit) {
            return format(v);
        }
        return v >= 1024 ? format(v / 1024f) + "GB" : format(v) + "MB";
    }
}
