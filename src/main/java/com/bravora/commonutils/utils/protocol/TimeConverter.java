package com.bravora.commonutils.utils.protocol;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Turns a summer-time rule ("the second Sunday of March at 02:00") into the moment it names in
 * a year.
 */
public class TimeConverter {

    /**
     * The wall-clock moment as seconds from 1970 read as if it were UTC: month 1 to 12; week 1 to
     * 4 counts the weekday's occurrences from the start of the month, 5 means the last one;
     * weekday 0 is Sunday to 6 Saturday.
     */
    public static int getTimestamp(int year, int month, int week, int weekday, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, 1, hour, minute, 0);
        int target = weekday + 1;
        if (week >= 5) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            while (calendar.get(Calendar.DAY_OF_WEEK) != target) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else {
            while (calendar.get(Calendar.DAY_OF_WEEK) != target) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 7 * (Math.max(1, week) - 1));
        }
        return (int) (calendar.getTimeInMillis() / 1000L);
    }
}
