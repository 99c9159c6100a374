/*
 * Lazily created single shared instance that holds one DateSelectListener; each setListener call
 * replaces the previous one, and ZDatePickerDialog registers itself during pager setup.
 */
package com.bravora.modulemain.dialog.date;

public class ListenerHub {

    private static ListenerHub instance;
    private DateSelectListener listener;

    public static ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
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
