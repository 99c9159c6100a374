/*
 * Closes RebindDialogTaskV2's dialog with no other action; it is attached to the positive button,
 * which that task hides.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final RebindDialogTaskV2 task;

    DialogDismissListener(RebindDialogTaskV2 task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.activity.confirmDialog.dismiss();
    }
}
