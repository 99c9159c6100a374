/*
 * Holds one selectable date entry: the Date, its weekday and date text, and a selected flag that
 * callers switch with setSelected.
 */
package com.bravora.commonutils.pojo;

import java.util.Date;

public class DateItemInfo {

    private Date date;
    private String weekDay; //周几
    private String time; //日期
    private boolean isSelected; //是否选中

    public Date getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * The accessors are named getWeekday and setWeekday, while the field is weekDay. All refer to
     * the same value.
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
