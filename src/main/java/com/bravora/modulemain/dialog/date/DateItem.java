/*
 * Plain mutable holder for one selectable day: a status code, a millisecond timestamp, a display
 * label, a count and three flags, each read and written through its own getter and setter. When a
 * day is chosen, ZDatePickerDialog copies getTimeMillis into its baseTime.
 */
package com.bravora.modulemain.dialog.date;

public class DateItem {

    private int status;
    private long timeMillis;
    private String label;
    private int count;
    /**
     * Starts true, unlike the other flags, so an item counts as enabled until setEnabled(false) is
     * called.
     */
    private boolean enabled = true;
    private boolean selected;
    private boolean today;


    public int getStatus() {
        return status;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        return today;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
