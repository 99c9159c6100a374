/*
 * Shows the push-message settings list and asks for confirmation before either of two switches is
 * turned off. Switch toggles go to the view model with their position and state, and the view
 * model answers through two prompt events, each opening its own ConfirmDialog2. Confirming turns
 * that feature off in the view model; cancelling asks it to reset the switch. Each dialog is built
 * on first use and reused afterwards.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.view.View;

import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularPushMessageVm;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulesrc.ResourceIds;

/**
 * Description ：双目设置消息推送
 */
public class X35DevSettingBinocularPushMessageActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularPushMessageVm> {

    /**
     * 推送开关关闭确认对话框
     */
    ConfirmDialog2 pushOnDialog;
    /**
     * 另一推送开关关闭确认对话框
     */
    ConfirmDialog2 pushOffDialog;

    /**
     * 请求显示第一个确认框的事件
     *
     * @param v 不需要
     */
    private void onPushOnRequested(Void v) {
        // The event carries no data; it only triggers the dialog.
        showPushOnDialog();
    }

    /**
     * 请求显示第二个确认框的事件
     *
     * @param v 不需要
     */
    private void onPushOffRequested(Void v) {
        showPushOffDialog();
    }

    /**
     * 显示第一个推送开关的关闭确认提示框
     */
    private void showPushOnDialog() {
        // Built and styled once. show runs before the view setup, and the final isShowing check
        // keeps a reused dialog from being shown twice.
        if (pushOnDialog == null) {
            pushOnDialog = new ConfirmDialog2(this);
            pushOnDialog.show();
            // Back presses and outside touches cannot close it, so the user must pick confirm or
            // cancel.
            pushOnDialog.setCancelable(false);
            pushOnDialog.setCanceledOnTouchOutside(false);
            pushOnDialog.titleView.setText(getString(ResourceIds.aL));
            pushOnDialog.titleView.setVisibility(View.VISIBLE);
            pushOnDialog.cancelButton.setText(getResourceString(ResourceIds.N));
            pushOnDialog.confirmButton.setText(getResourceString(ResourceIds.fk));
            pushOnDialog.messageView.setText(ResourceIds.cL);
            pushOnDialog.confirmButton.setTextColor(getApplication().getResources().getColor(R.color.N));
            pushOnDialog.setTitleMargin(29.3f);
            pushOnDialog.setMessageMargins(-1f, 12.6f, -1f, 28.3f);
        }

        // The listener is replaced on every call, so the callbacks always reach the current view
        // model.
        pushOnDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                // Confirm turns detection notifications off.
                viewModel.setDetectionNotifyEnabled(false);
            }

            @Override
            public void cancel(View v) {
                // Cancel disables nothing; it asks the view model to reset the detection switch.
                viewModel.resetDetectionNotifySwitch();
            }

            @Override
            public void onDismiss(boolean cancel) { }
        });

        if (!pushOnDialog.isShowing()) pushOnDialog.show();
    }

    /**
     * 显示第二个推送开关的关闭确认提示框
     */
    private void showPushOffDialog() {
        if (pushOffDialog == null) {
            pushOffDialog = new ConfirmDialog2(this);
            pushOffDialog.show();
            pushOffDialog.setCancelable(false);
            pushOffDialog.setCanceledOnTouchOutside(false);
            pushOffDialog.titleView.setVisibility(View.VISIBLE);
            pushOffDialog.titleView.setText(getString(ResourceIds.kJ));
            pushOffDialog.cancelButton.setText(getResourceString(ResourceIds.N));
            pushOffDialog.confirmButton.setText(getResourceString(ResourceIds.fk));
            pushOffDialog.messageView.setText(ResourceIds.ZK);
            pushOffDialog.confirmButton.setTextColor(getApplication().getResources().getColor(R.color.N));
            pushOffDialog.setTitleMargin(29.3f);
            pushOffDialog.setMessageMargins(-1f, 12.6f, -1f, 28.3f);
        }

        // Same flow as the detection dialog, but here confirm disables the doorbell and cancel
        // resets the doorbell switch.
        pushOffDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                viewModel.setDoorbellEnabled(false);
            }

            @Override
            public void cancel(View v) {
                viewModel.resetDoorbellSwitch();
            }

            @Override
            public void onDismiss(boolean cancel) { }
        });

        if (!pushOffDialog.isShowing()) pushOffDialog.show();
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.jK);
    }

    @Override
    public void bindViewModel(X35DevSettingBinocularPushMessageVm viewModel) {
        super.bindViewModel(viewModel);
        // Each prompt opens its own switch's dialog: the doorbell prompt the one whose confirm
        // turns the doorbell off, the detection prompt the one that turns detection notifications off.
        viewModel.getDoorbellPromptEvent().observe(this, this::onPushOffRequested);
        viewModel.getDetectionPromptEvent().observe(this, this::onPushOnRequested);
    }

    @Override
    protected void initViews(X35DevSettingBinocularPushMessageVm viewModel) {
        // Each toggle reports its position and new state. Any confirmation prompt comes back
        // through the events bound in bindViewModel.
        adapter.setOnItemSwitchListener((buttonView, pos, isChecked) -> viewModel.onItemSwitched(pos, isChecked));
    }
}
