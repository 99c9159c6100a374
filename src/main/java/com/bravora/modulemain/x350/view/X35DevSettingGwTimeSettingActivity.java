/*
 * Shows the gateway's time settings list and runs the flow that syncs the device time. Action 33
 * from the view model opens a confirmation popup; confirming shows the inherited default dialog
 * and calls syncDeviceTime, and the resulting action 34 closes that dialog and reports the
 * outcome. Time-zone intents are launched through a result launcher whose result goes back to the
 * view model, while daylight-saving intents are started plainly.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingGwTimeSettingVM;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingGwTimeSettingActivity extends X35DevSettingCommonListActivity<X35DevSettingGwTimeSettingVM> {

    /**
     * One-button dialog shown after a successful sync; built on first use and kept for reuse.
     */
    private ConfirmDialog2 loadingDialog;

    private ChannelSelectDialog popupDialog;

    /**
     * Registered while the activity is being constructed, since the Activity Result API requires
     * registration before the activity starts; each result is forwarded through onActivityResult.
     */
    private final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onActivityResult(result);
            });

    /**
     * Built once, with a text body at 12 dp and 24 dp top and 32 dp side margins. The margins are
     * written after setLayoutParams, but on the same params object, so they still apply.
     */
    private void showPopupDialog() {
        if (popupDialog == null) {
            TextView textView = new TextView(X35DevSettingGwTimeSettingActivity.this);
            textView.setText(ResourceIds.lw);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.dp2px(X35DevSettingGwTimeSettingActivity.this, 12f));
            textView.setTextColor(getResources().getColor(R.color.L0));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            layoutParams.topMargin = DensityUtils.dp2px(X35DevSettingGwTimeSettingActivity.this, 24);
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(X35DevSettingGwTimeSettingActivity.this, 32);
            popupDialog = new ChannelSelectDialog(X35DevSettingGwTimeSettingActivity.this, textView);
            popupDialog.showDialog();
            popupDialog.getTitleView().setText(ResourceIds.C2);
            popupDialog.getCancelView().setOnClickListener(view -> onPopupCancel(view));
            popupDialog.getConfirmView().setOnClickListener(view -> onPopupConfirm(view));
        }

        if (!popupDialog.isDialogShowing()) {
            popupDialog.showDialog();
        }
    }

    private void onPopupCancel(View view) {
        popupDialog.dismissDialog();
    }

    /**
     * Closes the popup, shows the progress dialog, then requests the sync; the outcome comes back
     * as action 34.
     */
    private void onPopupConfirm(View view) {
        popupDialog.dismissDialog();
        // 同步时间
        showDefaultDialog();
        viewModel.syncDeviceTime();
    }

    private void handleActionEvent(Action action) {
        // Code 34 first closes the default dialog opened in onPopupConfirm, then its Boolean
        // payload picks the result dialog on success or a toast on failure.
        if (action.getAction() == 33) {
            showPopupDialog();
        } else if (action.getAction() == 34) {
            dismissDialog();
            boolean success = ((ActionPayload<Boolean>) action).getData();
            if (success){
                showLoadingDialog();
            } else {
                SimpleToast.showToast(X35DevSettingGwTimeSettingActivity.this, ResourceIds.V7);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.onItemClick(position, (X35SettingItem) adapter.getItem(position));
    }

    private void onActivityResult(ActivityResult result) {
        viewModel.onTimeZoneResult(result);
    }

    /**
     * Same build-once pattern as the popup; the isShowing check keeps a repeated success from
     * showing it twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog2(this);
            loadingDialog.show();
            loadingDialog.setSingleButton();
            loadingDialog.messageText.setText(ResourceIds.K2);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.Te);
    }

    @Override
    protected void bindViewModel(X35DevSettingGwTimeSettingVM model) {
        viewModel.getActionEvent().observe(this, this::handleActionEvent);
        viewModel.getDayLightIntents().observe(this, this::startActivity);
        viewModel.getTimeZoneIntents().observe(this, activityLauncher::launch);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Closes and drops both dialogs so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (popupDialog != null) {
            if (popupDialog.isDialogShowing()) {
                popupDialog.dismissDialog();
            }
            popupDialog = null;
        }
    }
}
