/*
 * Click listener that dismisses the confirm dialog of the activity held by the task it was built
 * with.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ShowRebindDialogTask task;

    CancelClickListener(ShowRebindDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.confirmDialog.dismiss();
    }
}
