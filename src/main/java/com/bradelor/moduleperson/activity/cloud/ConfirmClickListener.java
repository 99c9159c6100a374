/*
 * Listener that dismisses the rebind activity's confirm dialog and, for task types 1 to 3, asks
 * the activity to refresh its cloud state.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ShowRebindDialogTask task;

    ConfirmClickListener(ShowRebindDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.confirmDialog.dismiss();
        // Types 0 and any value outside 1 to 3 only close the dialog.
        switch (task.type) {
            case 1:
            case 2:
            case 3:
                task.activity.refreshCloudState();
                break;
        }
    }
}
