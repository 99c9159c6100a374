/*
 * Dialog listener for the rebind prompt: confirming with task type 1, 2 or 3 refreshes the
 * activity's device list, and cancel and dismiss do nothing.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

import com.bravora.commonutils.dialog.ConfirmDialog2;

class RebindConfirmListener implements ConfirmDialog2.ConfirmListener {

    final ShowRebindPromptTask task;

    RebindConfirmListener(ShowRebindPromptTask task) {
        this.task = task;
    }

    @Override
    public void confirm(View view) {
        // Type 0, type 5 and any other value fall through with no action, so confirming only
        // closes the prompt.
        switch (task.type) {
            case 1:
            case 2:
            case 3:
                task.activity.refreshDeviceList();
                break;
        }
    }

    @Override
    public void cancel(View view) {

    }

    @Override
    public void onDismiss(boolean isCountDown) {

    }
}
