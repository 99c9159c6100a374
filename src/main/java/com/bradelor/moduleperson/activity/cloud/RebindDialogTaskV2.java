/*
 * Runs on the activity to show CloudRebindActivityV2's confirmDialog with the rebind result for
 * type: 0 is the verify-code error, 1 success, 2 failure and 3 an empty id. It returns at once if
 * the activity is finishing. Otherwise it creates the dialog on first use and fills it only when
 * it is not already showing. DialogConfirmListener and DialogDismissListener read this task's
 * activity and type. For types 1 to 3, the confirm button makes the activity reload its device
 * info.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * Shows the rebind result message dialog for the given type.
 */
class RebindDialogTaskV2 implements Runnable {
    /**
     * Shared with both button listeners, which dismiss activity.confirmDialog through this
     * reference.
     */
    final CloudRebindActivityV2 activity;
    final int type;

    RebindDialogTaskV2(CloudRebindActivityV2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // Skipping a finishing activity keeps a dialog from being shown on a window that is going
        // away.
        if (activity.isFinishing()) {
            return;
        }

        if (activity.confirmDialog == null) {
            activity.confirmDialog = new ConfirmDialog(activity);
        }

        if (!activity.confirmDialog.isShowing()) {
            activity.confirmDialog.show();

            String negativeBtn = activity.getSourceString(ResourceIds.DIALOG_CONFIRM);
            String positiveBtn = activity.getSourceString(ResourceIds.DIALOG_CANCEL);
            // The visible confirm button takes the dialog confirm colour, and the hidden positive
            // button keeps the activity's title colour.
            activity.confirmDialog.negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.dialog_confirm_text_color));
            activity.confirmDialog.positiveButton.setTextColor(ContextCompat.getColor(activity, CloudRebindActivityV2.titleColorRes));
            activity.confirmDialog.positiveButton.setVisibility(View.GONE);
            // Left empty for any type outside 0 to 3, so the dialog then shows no message.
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

            activity.confirmDialog.messageView.setText(message);
            activity.confirmDialog.negativeButton.setText(negativeBtn);
            activity.confirmDialog.positiveButton.setText(positiveBtn);
            // Confirm dismisses the dialog and, for types 1 to 3, reloads device info; the dismiss
            // listener sits on the hidden button and only closes the dialog.
            activity.confirmDialog.negativeButton.setOnClickListener(new DialogConfirmListener(this));
            activity.confirmDialog.positiveButton.setOnClickListener(new DialogDismissListener(this));
        }
    }
}
