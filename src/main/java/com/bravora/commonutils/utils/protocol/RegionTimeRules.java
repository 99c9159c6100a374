package com.bravora.commonutils.utils.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The summer-time period of a region in a year, as the device is told it:
 * "yyyy-MM-dd HH:mm:ss,yyyy-MM-dd HH:mm:ss" (start and end in the region's own clock time).
 * Regions: 101 central Europe, 102 the Netherlands, 103 Poland (all three the EU rule), 104 Iran,
 * 105 Israel, 106 Greenland, 107 Washington (US rule), 108 Canberra (ends the next year).
 */
public class RegionTimeRules {

    private static final int SUNDAY = 0;
    private static final int FRIDAY = 5;
    private static final int SATURDAY = 6;
    private static final int LAST = 5;

    public static String getRule(int region, int year) {
        int start;
        int end;
        switch (region) {
            case 101:
            case 102:
            case 103:
                start = TimeConverter.getTimestamp(year, 3, LAST, SUNDAY, 2, 0);
                end = TimeConverter.getTimestamp(year, 10, LAST, SUNDAY, 3, 0);
                break;
            case 104:
                start = dayNumber(year, 3, 22) * 86400;
                end = dayNumber(year, 9, 22) * 86400;
                break;
            case 105:
                start = TimeConverter.getTimestamp(year, 3, LAST, SUNDAY, 2, 0) - 2 * 86400;
                end = TimeConverter.getTimestamp(year, 10, LAST, SUNDAY, 2, 0);
                break;
            case 107:
                start = TimeConverter.getTimestamp(year, 3, 2, SUNDAY, 2, 0);
                end = TimeConverter.getTimestamp(year, 11, 1, SUNDAY, 2, 0);
                break;
            case 108:
                start = TimeConverter.getTimestamp(year, 10, 1, SUNDAY, 2, 0);
                end = TimeConverter.getTimestamp(year + 1, 4, 1, SUNDAY, 3, 0);
                break;
            case 106:
            default:
                start = TimeConverter.getTimestamp(year, 3, LAST, SATURDAY, 22, 0);
                end = TimeConverter.getTimestamp(year, 10, LAST, SATURDAY, 23, 0);
                break;
        }
        return format(start) + "," + format(end);
    }

    private static int dayNumber(int year, int month, int day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return (int) (calendar.getTimeInMillis() / 86400000L);
    }

    private static String format(int seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000L));
    }
}
