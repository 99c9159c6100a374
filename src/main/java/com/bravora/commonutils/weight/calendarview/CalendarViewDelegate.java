package com.bravora.commonutils.weight.calendarview;

/**
 * The look shared by the parts of a calendar view: side padding, and the week bar's text colour
 * and size (pixels).
 */
public class CalendarViewDelegate {

    private final int calendarPadding;
    private final int weekTextColor;
    private final int weekTextSize;

    CalendarViewDelegate(int calendarPadding, int weekTextColor, int weekTextSize) {
        this.calendarPadding = calendarPadding;
        this.weekTextColor = weekTextColor;
        this.weekTextSize = weekTextSize;
    }

    public int getCalendarPadding() {
        return calendarPadding;
    }

    public int getWeekTextColor() {
        return weekTextColor;
    }

    public int getWeekTextSize() {
        return weekTextSize;
    }
}
