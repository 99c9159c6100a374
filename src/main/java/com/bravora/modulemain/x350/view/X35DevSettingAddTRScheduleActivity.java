/*
 * Builds the screen for one recording schedule: list rows and dialogs pass the user's choices to
 * the view model, and the view model's LiveData decides which dialog opens next. observeViewModel
 * wires five streams. Preset options and weekday options each open a bottom checkbox dialog, and a
 * time list opens the time picker. A schedule index ends the screen with RESULT_OK, and a Boolean
 * adds the delete footer. Each dialog is created on first use and kept in a field, so its
 * listeners and initial data are set only at creation. Saving starts from the title bar's right
 * text; deleting starts from the footer, after a confirm dialog.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBinding;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingAddTimeRecordVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * 添加计划录像日程
 */
public class X35DevSettingAddTRScheduleActivity extends X35DevSettingCommonListActivity<X35DevSettingAddTimeRecordVM> {

    /**
     * Created on the first time-list emission and reused; onTimeConfirm reads its four wheels
     * back.
     */
    private X35DevSettingSelectTimeDialog timeDialog;

    private X35DevSettingBottomCheckboxDialog repeatDialog;

    /**
     * Multi-select weekday dialog; each item tap toggles one weekday in the view model, and the
     * choice is committed through applyWeekdays.
     */
    private X35DevSettingBottomCheckboxDialog reminderDialog;

    /**
     * Delete confirmation, built once together with its listener.
     */
    private ConfirmDialog2 confirmDialog;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.add_record_schedule_title);
    }

    @Override
    protected void observeViewModel(X35DevSettingAddTimeRecordVM viewModel) {
        // Runs the base class's observers before adding this screen's five.
        super.observeViewModel(viewModel);
        viewModel.getPresetLiveData().observe(this, this::onRepeatItem);
        viewModel.getWeekdayLiveData().observe(this, this::onReminderItem);
        viewModel.getTimeValuesLiveData().observe(this, this::onTimeListChanged);
        // Any emitted index finishes the screen; onSaveFinished never reads the value itself.
        viewModel.getScheduleIndexLiveData().observe(this, this::onSaveFinished);
        viewModel.getTimeEnabledLiveData().observe(this, this::showFootButton);
    }

    @Override
    protected void initViews(X35DevSettingAddTimeRecordVM viewModel) {
        listBinding.setButtonText(getString(ResourceIds.confirm));
        // Opaque ARGB colour (alpha 0xFF) for the save text on the right of the title bar.
        listBinding.titleBar.rightText.setTextColor(0xFF4D94FF);
        listBinding.titleBar.rightText.setOnClickListener(this::onHeaderClick);
        // Leaves 12 dp above and 35 dp below the list content.
        listBinding.recyclerView.setPadding(0, dpToPx(12), 0, dpToPx(35));
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void showRepeatDialog(SettingGroup config) {
        if (repeatDialog == null) {
            repeatDialog = new X35DevSettingBottomCheckboxDialog(this);
            // Data is bound only when the dialog is first created; later emissions just show the
            // same dialog again.
            repeatDialog.setData(config);
            repeatDialog.getAdapter().setOnItemClickListener(this::onRepeatSelected);
            repeatDialog.setConfirmClickListener(this::onRepeatCancel);
        }
        repeatDialog.show();
    }

    private void showReminderDialog(SettingGroup config) {
        if (reminderDialog == null) {
            reminderDialog = new X35DevSettingBottomCheckboxDialog(this);
            reminderDialog.setData(config);
            // A tap toggles one weekday at once and leaves the dialog open for further taps.
            reminderDialog.getAdapter().setOnItemClickListener(this::onReminderSelected);
            reminderDialog.setConfirmClickListener(this::onReminderCancel);
            reminderDialog.setCancelClickListener(this::onReminderConfirm);
        }
        reminderDialog.show();
    }

    private void showTimeDialog(List<Integer> values) {
        if (timeDialog == null) {
            timeDialog = new X35DevSettingSelectTimeDialog(this);
            // On the first call the dialog is shown before its views are looked up and set up; the
            // isShowing check below keeps it from being shown a second time.
            timeDialog.show();
            timeDialog.showMinuteWheels();
            timeDialog.getTitleText().setText(ResourceIds.select_time_title);
            // Between the start and the end time, as the time row writes them ("08:00 - 18:00").
            timeDialog.getStartText().setText("-");
            timeDialog.getEndText().setOnClickListener(this::onTimeCancel);
            timeDialog.getTimeZoneText().setOnClickListener(this::onTimeConfirm);
        }
        // values must hold at least four entries, ordered start hour, end hour, start minute, end
        // minute; otherwise get throws IndexOutOfBoundsException. For example, [8, 18, 0, 30] puts
        // the wheels at 08:00 and 18:30.
        int startHour = values.get(0);
        int endHour = values.get(1);
        int startMinute = values.get(2);
        int endMinute = values.get(3);
        // The wheels are reset on every emission, so reopening the picker shows the view model's
        // times, not the last unsaved scroll position.
        timeDialog.getStartHourWheel().setCurrentItem(startHour);
        timeDialog.getEndHourWheel().setCurrentItem(endHour);
        timeDialog.getStartMinuteWheel().setCurrentItem(startMinute);
        timeDialog.getEndMinuteWheel().setCurrentItem(endMinute);
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.show();
            confirmDialog.messageView.setText(ResourceIds.delete_schedule_message);
            confirmDialog.cancelButton.setText(ResourceIds.cancel);
            confirmDialog.confirmButton.setText(ResourceIds.confirm);
            confirmDialog.confirmButton.setTextColor(getResources().getColor(R.color.highlight_text));
            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {
                    confirmDialog.dismiss();
                }

                @Override
                public void confirm(View v) {
                    // Closes the dialog before asking the view model to delete.
                    confirmDialog.dismiss();
                    viewModel.onDeleteClicked();
                }

                @Override
                public void onDismiss(boolean fromUser) {

                }
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Writes the index into the caller's own args Bundle before copying it into the Intent, then
     * starts with request code 0; the caller gets RESULT_OK from onSaveFinished.
     */
    public static void start(Activity context, Bundle args, int index) {
        Intent intent = new Intent(context, X35DevSettingAddTRScheduleActivity.class);
        args.putInt("extra_schedule_index", index);
        intent.putExtras(args);
        context.startActivityForResult(intent, 0);
    }

    private void onRepeatItem(SettingGroup config) {
        showRepeatDialog(config);
    }

    private void onReminderItem(SettingGroup config) {
        showReminderDialog(config);
    }

    /**
     * Row 0 (repeat) opens the repeat choices, the time row the time picker.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.onModeChanged(position);
    }

    private void onHeaderClick(View view) {
        viewModel.saveSchedule();
    }

    private void onRepeatSelected(BaseQuickAdapter adapter, View view, int position) {
        // Single choice: picking a preset applies it and closes the dialog at once.
        viewModel.onPresetSelected(position);
        repeatDialog.dismiss();
    }

    private void onRepeatCancel(View view) {
        repeatDialog.dismiss();
    }

    private void onTimeListChanged(List<Integer> values) {
        showTimeDialog(values);
    }

    private void onTimeCancel(View view) {
        timeDialog.dismiss();
    }

    private void onTimeConfirm(View view) {
        // Wheel positions are read straight back as hours and minutes, the same mapping
        // showTimeDialog used to set them.
        int startHour = timeDialog.getStartHourWheel().getCurrentItem();
        int endHour = timeDialog.getEndHourWheel().getCurrentItem();
        int startMinute = timeDialog.getStartMinuteWheel().getCurrentItem();
        int endMinute = timeDialog.getEndMinuteWheel().getCurrentItem();
        // 检查时间是否合理，结束时间不能早于开始时间
        if (startHour > endHour || (startHour == endHour && startMinute > endMinute)) {
            // For example, start 18:30 and end 18:15 share the hour and 30 > 15, so the range is
            // refused and the picker stays open; 08:00 to 08:00 passes, because only a strictly
            // later start is refused.
            showToastIfActive(getString(ResourceIds.invalid_time_range));
            return;
        }

        // Uses the same order as the time list: start hour, end hour, start minute, end minute.
        viewModel.setTime(startHour, endHour, startMinute, endMinute);
        timeDialog.dismiss();
    }

    private void onReminderSelected(BaseQuickAdapter adapter, View view, int position) {
        viewModel.toggleWeekday(position);
    }

    private void onReminderCancel(View view) {
        reminderDialog.dismiss();
    }

    private void onReminderConfirm(View view) {
        reminderDialog.dismiss();
        viewModel.applyWeekdays();
    }

    private void onSaveFinished(Integer index) {
        // The result Intent is empty; the caller learns only RESULT_OK, not the saved index.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void showFootButton(Boolean enabled) {
        // Only true adds a footer; false leaves any footer already added in place, and a null
        // Boolean would fail on unboxing.
        if (enabled) {
            X35MainItemDeviceResetFootBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.x35_main_item_device_reset_foot, listBinding.contentContainer, false);
            // The footer text's parent is taken as the item view. Its params must be FrameLayout
            // params or the cast throws. They are anchored to the bottom with a 32 dp margin and
            // then applied to the text itself.
            View itemView = (View)binding.footText.getParent();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)itemView.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = DensityUtils.dp2px(this, 32);
            binding.footText.setLayoutParams(params);
            binding.setText(getResourceString(ResourceIds.delete));
            binding.footText.setOnClickListener(this::onFootClick);
            // Goes into the content container rather than being added as an adapter footer.
            listBinding.contentContainer.addView(binding.getRoot());
        }
    }

    private void onFootClick(View view) {
        showConfirmDialog();
    }

}
