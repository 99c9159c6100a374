/*
 * Click listener that only dismisses the activity's shared message dialog reached through its
 * RebindDialogTask.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

class RebindDialogCancelListener implements View.OnClickListener {
  final RebindDialogTask task;

  RebindDialogCancelListener(RebindDialogTask task) {
    this.task = task;
  }

  @Override
  public void onClick(View v) {
    task.activity.messageDialog.dismiss();
  }
}
