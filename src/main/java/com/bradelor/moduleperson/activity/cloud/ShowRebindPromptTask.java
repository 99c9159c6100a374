/*
 * Runnable that shows the V2 rebind activity's shared prompt dialog with a type-dependent message.
 * Type 5 also relabels the confirm button. Confirming hands control to RebindConfirmListener,
 * which may refresh the device list. Nothing is shown once the activity is finishing.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.ViewGroup;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

class ShowRebindPromptTask implements Runnable {

    final CloudOfflineRebindActivityV2 activity;
    final int type;

    ShowRebindPromptTask(CloudOfflineRebindActivityV2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // Returning here keeps a dialog from being created or shown on an activity that is already
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.rebindDialog == null) {
            activity.rebindDialog = new ConfirmDialog2(activity);
        }
        // A prompt already on screen keeps its own message and listener; this run does nothing.
        if (!activity.rebindDialog.isShowing()) {
            activity.rebindDialog.show();
            activity.rebindDialog.hideCancelButton();

            String msg = "";
            // Types 0 to 3 and 5 pick a message; any other type, 4 included, leaves it empty.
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
                case 5: {
                    msg = activity.getResString(ResourceIds.ap);
                }
                break;
            }
            activity.rebindDialog.messageView.setText(msg);
            // The message gets 25 dp side margins, converted to pixels for this screen's density,
            // each time the prompt is shown.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.rebindDialog.messageView.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(activity, 25.0F);
            params.rightMargin = DensityUtils.dpToPx(activity, 25.0F);
            activity.rebindDialog.messageView.setLayoutParams(params);
            // Only type 5 relabels the confirm button. Other types keep whatever label the dialog
            // already has.
            if (type == 5) {
                activity.rebindDialog.confirmButton.setText(ResourceIds.bg);
            }
            activity.rebindDialog.confirmButton.setTextColor(activity.getResources().getColor(R.color.Q));
            // The listener keeps this task, so a confirm uses this task's type to decide whether
            // to refresh the device list.
            activity.rebindDialog.setListener(new RebindConfirmListener(this));
        }
    }
}
