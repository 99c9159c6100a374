/*
 * Drives the binocular device's time settings list and connects it to its view model, which
 * decides what each item click does. The view model sends three kinds of output that bindViewModel
 * observes: an Intent for the summer time page, an Intent for the time zone page, and numbered
 * action events. Action 17 opens a hint dialog. If the user confirms it, a progress dialog is
 * shown and a time sync starts. Action 18 carries the sync result, which closes the progress
 * dialog and then shows either a result dialog or a failure toast. The time zone page is launched
 * for a result, and that result goes back to the view model.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.content.Intent;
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
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevBinocularSettingTimeVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingBinocularTimeSettingActivity extends X35DevSettingCommonListActivity<X35DevBinocularSettingTimeVM> {

    /**
     * Created the first time a sync succeeds and reused for later successes. onDestroy dismisses
     * it and sets it back to null.
     */
    private ConfirmDialog2 infoDialog;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.time_setting_title);
    }

    private ChannelSelectDialog hintDialog;

    /**
     * The dialog is built only once. On first creation it is shown before its title and buttons
     * are set. The check that follows skips a second showDialog call while the dialog is already
     * visible.
     */
    private void showHintDialog() {
        if (hintDialog == null) {
            TextView contentTV = new TextView(this);
            contentTV.setText(ResourceIds.time_sync_hint);
            contentTV.setTextSize(12f);
            contentTV.setTextColor(getResources().getColor(R.color.hint_text_color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentTV.setLayoutParams(params);
            // The margins are written to the same params object the view already holds, so they
            // still apply when the view is laid out.
            params.topMargin = DensityUtils.dpToPx(this, 24f);
            params.leftMargin = params.rightMargin = DensityUtils.dpToPx(this, 32f);
            hintDialog = new ChannelSelectDialog(this, contentTV);
            hintDialog.showDialog();
            hintDialog.getTitleView().setText(ResourceIds.hint_dialog_title);
            hintDialog.getCancelButton().setOnClickListener(this::onHintCancelClick);
            hintDialog.getConfirmButton().setOnClickListener(this::onHintConfirmClick);
        }
        if (!hintDialog.isDialogShowing()) {
            hintDialog.showDialog();
        }
    }

    private void onHintCancelClick(View view) {
        hintDialog.dismissDialog();
    }

    /**
     * The progress dialog from showDefaultDialog stays open until the view model answers with
     * action 18, whose handler calls dismissDialog.
     */
    private void onHintConfirmClick(View view) {
        hintDialog.dismissDialog();
        showDefaultDialog();
        viewModel.startTimeSync();
    }

    // 17: 显示时间同步提示, 18: 时间同步结果
    private void handleViewModelEvent(Action action) {
        if (action.getAction() == 17) {
            showHintDialog();
        } else if (action.getAction() == 18) {
            dismissDialog();
            // A result event must be an ActionPayload holding a non-null Boolean. Any other
            // payload makes the cast or the unboxing throw.
            boolean isSuccess = (Boolean) ((ActionPayload) action).getData();
            if (isSuccess) {
                showInfoDialog();
            } else {
                SimpleToast.showToastById(this, ResourceIds.operation_failed);
            }
        }
    }

    @Override
    protected void bindViewModel(X35DevBinocularSettingTimeVM viewModel) {
        // The summer time Intent is started as a plain activity. The time zone Intent goes through
        // resultLauncher so the chosen zone comes back in onActivityResultReceived.
        this.viewModel.getSummerTimeIntent().observe(this, this::startActivity);
        this.viewModel.getTimeZoneIntent().observe(this, resultLauncher::launch);
        this.viewModel.getActionEvent().observe(this, this::handleViewModelEvent);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.onItemClick((X35SettingItem) adapter.getItem(position));
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed. The Activity Result API requires this to happen before the activity reaches
     * STARTED.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onActivityResultReceived);

    private void onActivityResultReceived(ActivityResult result) {
        viewModel.onTimeZoneResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != infoDialog) {
            if (infoDialog.isShowing()) {
                infoDialog.dismiss();
            }
            infoDialog = null;
        }
        if (hintDialog != null) {
            if (hintDialog.isDialogShowing()) {
                hintDialog.dismissDialog();
            }
            hintDialog = null;
        }
    }

    /**
     * Built lazily, like the hint dialog. The message can only be set after show() and
     * initContent(), because messageView is used only after those calls.
     */
    private void showInfoDialog() {
        if (null == infoDialog) {
            ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.show();
            dialog.initContent();
            dialog.messageView.setText(ResourceIds.time_sync_result_message);
            infoDialog = dialog;
        }

        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }
    }
}
