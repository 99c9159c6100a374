/*
 * Lazily created process-wide holder for a single DateSelectListener. ZDatePickerDialog registers
 * itself here in initData, so each later registration replaces the earlier one.
 */
package com.bradelor.moduleperson.dialog.date;

public class DateListenerHolder {

    private static DateListenerHolder instance;

    private DateSelectListener listener;

    public static DateListenerHolder getInstance(){

        if (instance == null) {
            instance = new DateListenerHolder();
        }

        return instance;
    }

    public DateSelectListener getListener() {
        return listener;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
