package com.bravora.commonutils.utils;

import java.util.Date;

/**
 * Day helpers of the cloud playback: GMT day names and day counts, as in DateUtils.
 */
public class TimeUtils {

    public static String formatDay(long seconds) {
        return DateUtils.formatDate(seconds);
    }

    /**
     * Whole days from the second time to the first, both in milliseconds.
     */
    public static int daysBetween(long time1, long time2) {
        return (int) ((time1 - time2) / DateUtils.DAY_MILLIS);
    }

    public static int daysFromToday(Date date) {
        return DateUtils.daysFromToday(date);
    }

    public static boolean isSameDay(long time1, long time2, String timeZone) {
        return DateUtils.isSameDay(time1, time2, timeZone);
    }
}
