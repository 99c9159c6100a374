/*
 * Sets the message switch to the checked state carried by its ToggleResultCallback, and runs
 * through the activity's handler.
 */
package com.bradelor.moduleperson.activity.alarm;

class ToggleUpdateRunnable implements Runnable {
    final ToggleResultCallback callback;

    ToggleUpdateRunnable(ToggleResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        callback.activity.mMsgToggleBtn.setChecked(callback.checked);
    }
}
