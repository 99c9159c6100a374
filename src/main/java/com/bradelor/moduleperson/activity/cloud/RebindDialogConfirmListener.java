/*
 * Confirm listener for the result dialog: dismisses the activity's message dialog, then reloads
 * the device list for task types 1, 2 and 3; type 0 only closes it.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

class RebindDialogConfirmListener implements View.OnClickListener {
  final RebindDialogTask task;

  RebindDialogConfirmListener(RebindDialogTask task) {
    this.task = task;
  }

  @Override
  public void onClick(View v) {
    task.activity.messageDialog.dismiss();
    switch (task.type) {
      case 1:
      case 2:
      case 3:
        task.activity.reloadDeviceList();
        break;
    }
  }
}
