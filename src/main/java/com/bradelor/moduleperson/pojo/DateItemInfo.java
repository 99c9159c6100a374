/*
 * Describes one date entry with a display time string, a weekday string, the Date itself and a
 * selected flag, each set independently.
 */
package com.bradelor.moduleperson.pojo;

import java.util.Date;

public class DateItemInfo {
    private String time;
    private boolean isSelected;
    private String weekDay;
    private Date date;

    public Date getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * Reads the weekDay field, although the accessor pair spells it getWeekday/setWeekday.
     */
    public String getWeekday() {
        return weekDay;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeekday(String weekday) {
        this.weekDay = weekday;
    }
}
