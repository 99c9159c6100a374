/*
 * Handles the visible button of RebindDialogTaskV2's dialog: it dismisses the shared
 * confirmDialog, then reloads device info for types 1, 2 and 3. Type 0, the verify-code error,
 * only closes the dialog.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final RebindDialogTaskV2 task;

    DialogConfirmListener(RebindDialogTaskV2 task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.activity.confirmDialog.dismiss();
        if (task.type == 1 || task.type == 2 || task.type == 3) {
            task.activity.reloadDeviceInfo();
        }
    }
}
