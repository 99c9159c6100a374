/*
 * Callback that is handed the chosen day; ZDatePickerDialog implements it and registers itself
 * through ListenerHub.
 */
package com.bravora.modulemain.dialog.date;

public interface DateSelectListener {

    void onDateSelected(DateItem item);
}
