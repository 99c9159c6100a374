/*
 * Runs on the activity to show CloudRebindActivity's message dialog with a rebind result chosen by
 * type. The dialog is stored on the activity, created on the first run and reused after that.
 * Nothing happens while it is already showing, so results that arrive close together do not
 * rebuild it. Types 0 to 3 select the verify-code error, success, failure and empty-id messages,
 * and any other value leaves the message empty.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * Shows the rebind result message dialog for the given type.
 */
class RebindDialogTask implements Runnable {
    /**
     * The activity that owns messageDialog; the button listeners reach it and type through this
     * task.
     */
    final CloudRebindActivity activity;
    final int type;

    RebindDialogTask(CloudRebindActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (activity.messageDialog == null) {
            activity.messageDialog = new ConfirmDialog(activity);
        }

        if (!activity.messageDialog.isShowing()) {
            // The dialog is shown first and then its message, button texts, colours and listeners
            // are set on the same instance.
            activity.messageDialog.show();

            // The confirm text goes on the negative button and the cancel text on the positive
            // button, which is then hidden, leaving a single button.
            String negativeBtn = activity.getSourceString(ResourceIds.DIALOG_CONFIRM);
            String positiveBtn = activity.getSourceString(ResourceIds.DIALOG_CANCEL);
            activity.messageDialog.negativeButton.setTextColor(ContextCompat.getColor(activity, CloudRebindActivity.highlightColorRes));
            activity.messageDialog.positiveButton.setTextColor(ContextCompat.getColor(activity, CloudRebindActivity.dimColorRes));
            activity.messageDialog.positiveButton.setVisibility(View.GONE);
            // Starts empty, so a type outside 0 to 3 shows a dialog with no message.
            String message = "";
            switch (type) {
                case 0:
                    message = activity.getSourceString(ResourceIds.REBIND_VERIFY_CODE_ERROR);
                    break;
                case 1:
                    message = activity.getSourceString(ResourceIds.REBIND_SUCCESS);
                    break;
                case 2:
                    message = activity.getSourceString(ResourceIds.REBIND_FAILURE);
                    break;
                case 3:
                    message = activity.getSourceString(ResourceIds.REBIND_ID_EMPTY);
                    break;
            }

            activity.messageDialog.messageView.setText(message);
            activity.messageDialog.negativeButton.setText(negativeBtn);
            activity.messageDialog.positiveButton.setText(positiveBtn);
            // Both listeners receive this task, not the dialog, so they can read the activity and
            // the result type when clicked.
            activity.messageDialog.negativeButton.setOnClickListener(new RebindDialogConfirmListener(this));
            activity.messageDialog.positiveButton.setOnClickListener(new RebindDialogCancelListener(this));
        }
    }
}
