/*
 * Shows the weekly recording schedule list, with an add button in a layout inflated into the
 * content container. The enabled flag of that layout is driven by the view model's item count.
 * Tapping an entry or add opens the add/edit schedule screen with the entry index or -1. A
 * RESULT_OK return reloads the schedules. Leaving with no schedules asks first, and finishing
 * always returns RESULT_OK with the full-day flag as "defaultSch".
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityTimeRecordScheduleBinding;
import com.bravora.modulemain.x350.model.X35DevSettingTimeRecordVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.Objects;

public class X35DevSettingTimeRecordScheduleActivity extends X35DevSettingCommonListActivity<X35DevSettingTimeRecordVM> {

    private ConfirmDialog2 exitDialog;
    private X35MainActivityTimeRecordScheduleBinding scheduleBinding;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.main_weekly_schedule);
    }

    @Override
    protected void initObservers(X35DevSettingTimeRecordVM viewModel) {
        super.initObservers(viewModel);
        viewModel.getItemCountLiveData().observe(this, count -> onScheduleCountChanged(count));
    }

    @Override
    protected void initContent(X35DevSettingTimeRecordVM viewModel) {
        setupViews();
        adapter.setOnItemClickListener((adapter, view, position) -> onScheduleClick(adapter, view, position));
    }

    private void setupViews() {
        // Padding is given through dpToPx, so 12 and 35 are dp values.
        binding.recyclerView.setPadding(0, dpToPx(12), 0, dpToPx(35));
        binding.titleBar.backButton.setOnClickListener(view -> onBackClick(view));

        scheduleBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.x35_main_activity_time_record_schedule, binding.contentContainer, false);
        scheduleBinding.setClickListener(view -> onAddClick(view));
        binding.contentContainer.addView(scheduleBinding.getRoot());
    }

    /**
     * The layout's enabled flag is true only when the count is 0 or less.
     */
    private void onScheduleCountChanged(Integer count) {
        scheduleBinding.setEnabled(count <= 0);
    }

    private void onScheduleClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter item is mapped back to its view model index. A negative index means it is
        // not found, and the tap is ignored.
        int index = viewModel.indexOfItem(this.adapter.getData().get(position));
        if (index >= 0)
            X35DevSettingAddTRScheduleActivity.start(this, getIntent().getExtras(), index);
    }

    private void onBackClick(View view) {
        // Objects.equals treats a null count as not 0, so a missing count finishes directly.
        if (Objects.equals(viewModel.getItemCountLiveData().getValue(), 0))
            showExitDialog();
        else
            finish();
    }

    private void onAddClick(View view) {
        // A null count falls through to adding. For example, a count of 8 shows the limit toast,
        // while 7 opens the add screen with index -1.
        if (viewModel.getItemCountLiveData().getValue() != null && viewModel.getItemCountLiveData().getValue() >= 8)
            this.showToastIfActive(getResourceString(ResourceIds.main_cannot_set_more_schedule));
        else
            X35DevSettingAddTRScheduleActivity.start(this, getIntent().getExtras(), -1);
    }

    /**
     * Built once and reused. Confirm only closes the dialog, so the user stays on the page.
     * Cancel, labelled "discard", sets the full-day schedule and finishes.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(this);
            exitDialog.show();

            exitDialog.messageView.setText(ResourceIds.main_Confirm_exit_saved_schedule);
            exitDialog.cancelButton.setText(ResourceIds.device_config_discard);
            exitDialog.confirmButton.setText(ResourceIds.vas_payment_successful_confirm_button_text);
            exitDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
            exitDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    exitDialog.dismiss();
                }

                @Override
                public void cancel(View v) {
                    viewModel.setFullDay();
                    finish();
                }

                @Override
                public void onDismiss(boolean byUser) {

                }
            });
        }

        if (!exitDialog.isShowing())
            exitDialog.show();
    }

    @Override
    protected void onActivityResult(int request, int result, @Nullable Intent data) {
        super.onActivityResult(request, result, data);
        // Any OK result from a started screen reloads the list, whatever the request code.
        if (Activity.RESULT_OK == result)
            viewModel.loadSchedules();
    }

    @Override
    public void finish() {
        // The full-day LiveData must hold a value here, because it is unboxed to a boolean. The
        // result is RESULT_OK on every exit path, including discard.
        boolean defSch = viewModel.getFullDayLiveData().getValue();
        setResult(Activity.RESULT_OK, new Intent().putExtra("defaultSch", defSch));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Mirrors onBackClick, so the hardware back key and the title-bar back button follow the
        // same rule.
        if (Objects.equals(viewModel.getItemCountLiveData().getValue(), 0))
            showExitDialog();
        else
            super.onBackPressed();
    }
}
