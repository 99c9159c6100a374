/*
 * Mutable record for one day cell of the date picker: its year, day of month, display text, time
 * in milliseconds, and flags for today and selected. ZDatePickerDialog receives one through
 * DateSelectListener.onDateSelected, reads its time in milliseconds and takes that value as the
 * new selection.
 */
package com.bradelor.moduleperson.dialog.date;

public class DateInfo {

    private int year;
    private int day;
    private String text;
    private long timeMillis;
    private boolean today;
    private boolean selected;

    public int getDay() {
        return day;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getText() {
        return text;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        return today;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
