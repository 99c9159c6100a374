package com.bravora.commonutils.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Record and event days are named and split in GMT ("yyyy-MM-dd"), the zone the
 * devices stamp their recordings in; durations are whole seconds split into day, hour, minute and
 * second parts; remaining-day counts compare a time with the current clock.
 */
public class DateUtils {

    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static SimpleDateFormat gmtFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /**
     * True when both times (milliseconds) fall on the same calendar day in the named time zone.
     */
    public static boolean isSameDay(long time1, long time2, String timeZone) {
        return dayNumber(time1, timeZone) == dayNumber(time2, timeZone);
    }

    /**
     * True when the two times (milliseconds) fall on neighbouring calendar days in the named zone,
     * in either order.
     */
    public static boolean isConsecutiveDay(long time1, long time2, String timeZone) {
        return Math.abs(dayNumber(time1, timeZone) - dayNumber(time2, timeZone)) == 1;
    }

    private static long dayNumber(long time, String timeZone) {
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        return Math.floorDiv(time + zone.getOffset(time), DAY_MILLIS);
    }

    /**
     * The GMT day name ("yyyy-MM-dd") of a time in seconds, the key of the day's record lists.
     */
    public static String formatDate(long seconds) {
        return gmtFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    public static String formatDate(int seconds) {
        return formatDate((long) seconds);
    }

    public static String formatDay(long seconds) {
        return formatDate(seconds);
    }

    /**
     * The local date of a time in seconds, as the user reads it ("yyyy-MM-dd").
     */
    public static String formatDate(Context context, long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static String formatDate(Context context, int seconds) {
        return formatDate(context, (long) seconds);
    }

    /**
     * The local time of day of a time in seconds ("HH:mm").
     */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * Parses a local date ("yyyy-MM-dd") to its local midnight; null when the text is not one.
     */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The start (00:00 GMT) of the day that holds the time, both in milliseconds.
     */
    public static long getDayStart(long time) {
        return Math.floorDiv(time, DAY_MILLIS) * DAY_MILLIS;
    }

    /**
     * The number of the day that holds the time (milliseconds), counted from 1970-01-01: in the
     * local zone when local is true, else in GMT.
     */
    public static long getDayIndex(long time, boolean local) {
        long offset = local ? TimeZone.getDefault().getOffset(time) : 0;
        return Math.floorDiv(time + offset, DAY_MILLIS);
    }

    // ---- durations in seconds ----

    public static int getDays(int seconds) {
        return seconds / 86400;
    }

    public static int getHours(int seconds) {
        return seconds / 3600 % 24;
    }

    public static int getMinutes(int seconds) {
        return seconds / 60 % 60;
    }

    public static int getSeconds(int seconds) {
        return seconds % 60;
    }

    public static int getDay(int seconds) {
        return getDays(seconds);
    }

    public static int getHour(int seconds) {
        return getHours(seconds);
    }

    public static int getMinute(int seconds) {
        return getMinutes(seconds);
    }

    public static int getHourPart(int seconds) {
        return getHours(seconds);
    }

    public static int getMinutePart(int seconds) {
        return getMinutes(seconds);
    }

    public static int getSecondPart(int seconds) {
        return getSeconds(seconds);
    }

    // ---- day counts against the current clock ----

    /**
     * Days from now until the time in milliseconds, a started day counting as a whole one (as
     * getRemainDays counts them); 0 or less once it has passed.
     */
    public static int getDayDiff(long time) {
        return getRemainDays(time / 1000L);
    }

    public static int getDaysFromNow(long time) {
        return getDayDiff(time);
    }

    public static int getDaysUntil(long time) {
        return getDayDiff(time);
    }

    public static int daysUntil(long time) {
        return getDayDiff(time);
    }

    /**
     * Days left until an end time in seconds, a started day counting as a whole one; 0 or less
     * once it has passed.
     */
    public static int getRemainDays(long endSeconds) {
        long left = endSeconds * 1000L - System.currentTimeMillis();
        if (left <= 0) {
            return (int) (left / DAY_MILLIS);
        }
        return (int) ((left + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    public static int getExpireDays(long endSeconds) {
        return getRemainDays(endSeconds);
    }

    public static int daysLeft(long endSeconds) {
        return getRemainDays(endSeconds);
    }

    public static int daysFromNow(long endSeconds) {
        return getRemainDays(endSeconds);
    }

    /**
     * Local calendar days from the date's day to today: 0 for today, 1 for yesterday.
     */
    public static int daysFromToday(Date date) {
        long now = System.currentTimeMillis();
        return (int) (getDayIndex(now, true) - getDayIndex(date.getTime(), true));
    }

    public static int daysSince(Date date) {
        return daysFromToday(date);
    }
}
