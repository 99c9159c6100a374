/*
 * Runnable that shows the rebind activity's shared confirm dialog with a message chosen by type,
 * creating the dialog on first use.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulesrc.ResourceIds;

class ShowRebindDialogTask implements Runnable {
    /**
     * The dialog lives on the activity, so every task for that activity shares one instance.
     */
    final CloudOfflineRebindActivity activity;
    final int type;

    ShowRebindDialogTask(CloudOfflineRebindActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new ConfirmDialog(activity);
        }
        // If the dialog is already visible, nothing changes, so a second task cannot replace the
        // message or listeners of the one on screen.
        if (!activity.confirmDialog.isShowing()) {
            activity.confirmDialog.show();
            String negative = activity.getResString(ResourceIds.g);
            String positive = activity.getResString(ResourceIds.N);
            activity.confirmDialog.negativeButton.setTextColor(ContextCompat.getColor(activity, CloudOfflineRebindActivity.primaryColor));
            activity.confirmDialog.positiveButton.setTextColor(ContextCompat.getColor(activity, CloudOfflineRebindActivity.disabledColor));
            // The positive button is hidden, so only the negative button is visible, and it
            // carries the refresh listener.
            activity.confirmDialog.positiveButton.setVisibility(View.GONE);

            String msg = "";
            // Types 0 to 3 each pick a message; any other type shows an empty message.
            switch (type) {
                case 0: {
                    msg = activity.getResString(ResourceIds.mf);
                }
                break;
                case 1: {
                    msg = activity.getResString(ResourceIds.bk);
                }
                break;
                case 2: {
                    msg = activity.getResString(ResourceIds.sj);
                }
                break;
                case 3: {
                    msg = activity.getResString(ResourceIds.sf);
                }
                break;
            }
            activity.confirmDialog.messageView.setText(msg);

            activity.confirmDialog.negativeButton.setText(negative);
            activity.confirmDialog.positiveButton.setText(positive);


            // The visible negative button gets the refresh-and-dismiss listener; the hidden
            // positive button gets the dismiss-only one.
            activity.confirmDialog.negativeButton.setOnClickListener(new ConfirmClickListener(this));
            activity.confirmDialog.positiveButton.setOnClickListener(new CancelClickListener(this));
        }
    }
}
