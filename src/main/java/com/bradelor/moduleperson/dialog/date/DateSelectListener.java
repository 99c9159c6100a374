/*
 * Callback that reports the DateInfo of a picked day.
 */
package com.bradelor.moduleperson.dialog.date;

public interface DateSelectListener {
    void onDateSelected(DateInfo dateInfo);
}
