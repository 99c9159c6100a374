/*
 * Hosts the detection alarm settings list and turns view model events into dialogs. The list uses
 * an alarm adapter whose item clicks are routed by tag to the view model, to a confirmation
 * dialog, or to the custom mode screen, which is launched for a result. Observed events open or
 * close a bottom checkbox dialog of schedule options, a two-wheel time dialog, and a confirm
 * dialog that either commits humanoid motion off or checks it again. The checkbox and time dialogs
 * are built once and reused, and the wheel handlers move a wheel on whenever start and end meet.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularDetectionAlarmVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingAlarmAdapter;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingBinocularDetectionAlarmActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularDetectionAlarmVM> {

    /**
     * Built on first use and reused. Its two wheels hold the start and end values that the confirm
     * button reads.
     */
    private X35DevSettingSelectTimeDialog timeDialog;
    /**
     * Built on first use; its data is set only at that point.
     */
    private X35DevSettingBottomCheckboxDialog checkboxDialog;
    /**
     * Confirmation for switching humanoid motion off. It is built once, and its listener is
     * replaced each time it is shown.
     */
    private ConfirmDialog2 loadingDialog;

    /**
     * Registered in setupListeners; its result goes to onCustomModeResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Swaps in the alarm adapter after the base setup, so the recycler view shows alarm rows.
     */
    @Override
    protected void setupList() {
        super.setupList();
        adapter = new X35DevSettingAlarmAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.Wv);
    }

    @Override
    protected void bindViewModel(X35DevSettingBinocularDetectionAlarmVM viewModel) {
        super.bindViewModel(viewModel);

        // Each observer maps one view model stream to a dialog action. Payloads wrapped in
        // ConsumableEvent are acted on only the first time they are read.
        viewModel.getMessageEvent2().observe(this, this::setAdapterSelection);

        viewModel.getHumanoidDisableEvent().observe(this, this::onConfirmRequested);

        viewModel.getScheduleListLiveData().observe(this, this::onCheckboxDataReady);

        viewModel.getTypeChangeLiveData().observe(this, this::onCheckboxDismissed);

        viewModel.getTimeRangeLiveData().observe(this, this::onTimeDataReady);

        viewModel.getCustomRangeLiveData().observe(this, this::onTimeDismissed);

    }

    /**
     * The listeners attach to whatever adapter the field holds, so this must run after setupList
     * has swapped in the alarm adapter. The launcher captures the view model for its callback.
     */
    @Override
    protected void setupListeners(X35DevSettingBinocularDetectionAlarmVM viewModel) {

        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCustomModeResult(viewModel, result));
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));

        adapter.setSwitchChangeListener((switchButton, position, isChecked) -> onSwitchChanged(switchButton, position, isChecked));
    }

    /**
     * Passes the posted position straight to the alarm adapter to set its range background.
     */
    private void setAdapterSelection(Integer position) {
        ((X35DevSettingAlarmAdapter) adapter).setNormalRangeBackground(position);
    }

    private void onConfirmRequested(Void unused) {
        showConfirmDialog();
    }

    /**
     * Content is null once consumed, so a replayed event shows no dialog.
     */
    private void onCheckboxDataReady(ConsumableEvent event) {
        Maybe.ofNullable((SettingGroup) event.getContentIfNotHandled())
                .ifPresent(model -> showCheckboxDialog(model));
    }

    /**
     * Any unconsumed content, whatever its value, closes the dialog if it exists.
     */
    private void onCheckboxDismissed(ConsumableEvent event) {
        if (event.getContentIfNotHandled() != null) {
            if (checkboxDialog != null) {
                checkboxDialog.dismiss();
            }
        }
    }

    /**
     * Expects a two-element array: the start wheel index first, then the end wheel index.
     */
    private void onTimeDataReady(ConsumableEvent event) {
        Maybe.ofNullable((Integer[]) event.getContentIfNotHandled())
                .ifPresent(startHour -> showTimeDialog(startHour));
    }

    private void onTimeDismissed(ConsumableEvent event) {
        if (event.getContentIfNotHandled() != null) {
            if (timeDialog != null) {
                timeDialog.dismiss();
            }
        }
    }

    /**
     * Only RESULT_OK counts; a cancelled custom screen leaves the highlight unchanged.
     */
    private void onCustomModeResult(X35DevSettingBinocularDetectionAlarmVM viewModel, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            viewModel.highlightItem("detection_setting_item_det_alarm_custom_mode");
            if (viewModel.isHumanoidMotionSupported()) {
                showToast(getString(ResourceIds.II));
            }
        }
    }

    /**
     * Returns early if the dialog is already showing. Data and listeners are set only when the
     * dialog is first built, so later calls reuse the first model.
     */
    private void showCheckboxDialog(SettingGroup model) {
        if (checkboxDialog != null && checkboxDialog.isShowing()) {
            return;
        }
        if (checkboxDialog == null) {
            checkboxDialog = new X35DevSettingBottomCheckboxDialog(this);
            checkboxDialog.setData(model);
            checkboxDialog.setConfirmClickListener(this::onBottomCancelClick);
            checkboxDialog.getAdapter().setOnItemClickListener((adapter1, view, position) -> onBottomItemClick(adapter1, view, position));

        }
        checkboxDialog.show();
    }

    /**
     * Rows of type 1 take no clicks. Example: tapping the standard mode row while humanoid motion
     * is unchecked shows the toast and sends nothing. Tapping the on/off row passes the gate but
     * matches no case below.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        int type = item.getItemType();
        if (type == 1) {
            return;
        }
        // only the on/off and humanoid motion items stay usable while the alarm is off
        boolean item1 = "detection_setting_item_det_alarm_on_off".equals(item.getItemTag());
        boolean item2 = "detection_setting_item_det_alarm_humanoid_motion".equals(item.getItemTag());
        boolean fit = item1 || item2;
        boolean humanoidMotionChecked = viewModel.isHumanoidMotionChecked();
        if (!fit && !humanoidMotionChecked) {
            showToastIfActive(getString(viewModel.getLayoutId()));
            return;
        }
        switch (item.getItemTag()) {
            case "detection_setting_item_det_alarm_standard_mode":
                viewModel.onAlarmModeItemClick(item.getItemTag());
                break;
            case "detection_setting_item_det_alarm_custom_mode":
                Intent intent = new Intent(this, X35DevSettingBinocularDetectionCustomActivity.class);
                intent.putExtras(getIntent().getExtras());
                resultLauncher.launch(intent);
                break;
            case "detection_setting_item_det_alarm_real_time_mode":
                // Asks for confirmation only when real time mode is not already the highlighted
                // mode; tapping it again does nothing.
                if (!viewModel.isItemHighlighted(item.getItemTag())) {
                    showEditDialog(item.getItemTag());
                }
                break;
            case "detection_setting_item_det_alarm_time_range_normal":
                viewModel.refreshScheduleList();
                break;
            case "detection_setting_item_det_alarm_time_range_normal_time_slot":
                viewModel.updateTimeRange();
                break;
        }
    }

    /**
     * Forwards only the adapter position and the new state; the switch widget itself is not used.
     */
    private void onSwitchChanged(SwitchButton switchButton, int position, boolean isChecked) {
        viewModel.onItemCheckChanged(position, isChecked);
    }

    private void onBottomItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.onScheduleOptionClick(position);
    }

    private void onBottomCancelClick(View view) {
        checkboxDialog.dismiss();
    }

    /**
     * The first call builds the dialog, shows it, and wires its buttons and wheels: the view named
     * end text cancels and the one named time zone text confirms. Start wheel changes go to
     * onHourSelected and end wheel changes to onMinuteSelected.
     */
    private void showTimeDialog(Integer[] startHour) {
        if (timeDialog == null) {
            timeDialog = new X35DevSettingSelectTimeDialog(this);
            timeDialog.show();
            timeDialog.getTitleText().setText(ResourceIds.wK);
            timeDialog.getHourUnitText().setText("00");
            timeDialog.getEndText().setOnClickListener(this::onTimeCancelClick);
            timeDialog.getTimeZoneText().setOnClickListener(this::onTimeConfirmClick);

            timeDialog.getStartHourWheel().setOnItemSelectedListener(this::onHourSelected);
            timeDialog.getEndHourWheel().setOnItemSelectedListener(this::onMinuteSelected);
        }

        // Example: {8, 18} sets the start wheel to 8 and the end wheel to 18, and the hint shows
        // one line because 8 is before 18.
        int hour = startHour[0];
        int minute = startHour[1];
        timeDialog.getStartHourWheel().setCurrentItem(hour);
        timeDialog.getEndHourWheel().setCurrentItem(minute);
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
        updateTimeHint(timeDialog.getCancelText(), startHour[0], startHour[1]);
    }

    private void onTimeCancelClick(View view) {
        timeDialog.dismiss();
    }

    /**
     * Wheel indexes are passed unchanged to setCustomSchedule, start first.
     */
    private void onTimeConfirmClick(View view) {
        int hour = timeDialog.getStartHourWheel().getCurrentItem();
        int minute = timeDialog.getEndHourWheel().getCurrentItem();
        viewModel.setCustomSchedule(hour, minute);
        timeDialog.dismiss();
    }

    private void onHourSelected(int index){
        int minute = timeDialog.getEndHourWheel().getCurrentItem();
        // start and end may not be equal: move on in the scroll direction
        if (index == minute) {
            // Positive scroll moves the index up and negative scroll moves it down. With no scroll
            // the two values stay equal. The hour wheels are cyclic, so past a wheel end the index
            // wraps round as the wheel does.
            if (timeDialog.getStartHourWheel().getTotalScrollY() > 0) {
                index = stepAway(index, timeDialog.getStartHourWheel().getItemsCount(), 1);
            } else if (timeDialog.getStartHourWheel().getTotalScrollY() < 0) {
                index = stepAway(index, timeDialog.getStartHourWheel().getItemsCount(), -1);
            }
        }
        // Writes the adjusted index back so the wheel shows the same value the hint uses.
        timeDialog.getStartHourWheel().setCurrentItem(index);
        updateTimeHint(timeDialog.getCancelText(), index, minute);

    }

    /**
     * Mirror of onHourSelected for the end wheel, checked against the start wheel.
     */
    private void onMinuteSelected(int index) {
        int hour = timeDialog.getStartHourWheel().getCurrentItem();
        if (hour == index) {
            if (timeDialog.getEndHourWheel().getTotalScrollY() > 0) {
                index = stepAway(index, timeDialog.getEndHourWheel().getItemsCount(), 1);
            } else if (timeDialog.getEndHourWheel().getTotalScrollY() < 0) {
                index = stepAway(index, timeDialog.getEndHourWheel().getItemsCount(), -1);
            }
        }
        timeDialog.getEndHourWheel().setCurrentItem(index);
        updateTimeHint(timeDialog.getCancelText(), hour, index);
    }

    /**
     * Adding count keeps the sum non-negative before the modulo; step is +1 or -1 and count must
     * be above zero. Example with 24 items: 23 with step 1 gives (23+1+24)%24 = 0, and 0 with step
     * -1 gives (0-1+24)%24 = 23.
     */
    private int stepAway(int index, int count, int step) {
        return (index + step + count) % count;
    }

    /**
     * When start is not before end, a second line from ResourceIds.TB is added under the base
     * hint. Example: start 22 and end 6 give two lines.
     */
    private void updateTimeHint(TextView hintTv, int startHour, int endHour) {
        if (startHour >= endHour) {
            hintTv.setText(getString(ResourceIds.ej) + "\n" + getString(ResourceIds.TB));
        } else {
            hintTv.setText(ResourceIds.ej);
        }
    }

    /**
     * Builds a new dialog on every call, and it cannot be dismissed by back or by an outside
     * touch. Confirm forwards the tag to the view model. Cancel and dismiss do nothing, so the
     * current mode stays.
     */
    private void showEditDialog(String itemTag) {

        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.show();
        confirmDialog2.setCancelable(false);
        confirmDialog2.setCanceledOnTouchOutside(false);
        confirmDialog2.cancelButton.setText(getResourceString(ResourceIds.N));
        confirmDialog2.confirmButton.setText(getResourceString(ResourceIds.g));
        confirmDialog2.messageView.setText(getString(ResourceIds.xK));
        if (!confirmDialog2.isShowing()) {
            confirmDialog2.show();
        }

        confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                viewModel.onAlarmModeItemClick(itemTag);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void onDismiss(boolean auto) {

            }
        });
    }

    /**
     * Reuses a single dialog but sets a fresh listener on each call. Confirm commits humanoid
     * motion off, and cancel asks the view model to check it again.
     */
    private void showConfirmDialog() {

        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog2(this);
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.cancelButton.setText(getResourceString(ResourceIds.N));
            loadingDialog.confirmButton.setText(getResourceString(ResourceIds.fk));
            loadingDialog.confirmButton.setTextColor(getApplication().getResources().getColor(R.color.N));
            loadingDialog.titleView.setVisibility(View.VISIBLE);
            loadingDialog.titleView.setText(ResourceIds.BI);
            loadingDialog.messageView.setText(ResourceIds.CI);
        }

        loadingDialog.setListener(new  ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {

                viewModel.commitHumanoidMotion(false);
            }

            @Override
            public void cancel(View view) {
                viewModel.checkHumanoidMotion();
            }

            @Override
            public void onDismiss(boolean auto) {

            }
        });

        // Shown only if not already visible, so repeated events do not open it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Removes the shared registry entry for the alarm sound key when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveDataRegistry.getInstance().removeLiveData("detection_setting_item_det_alarm_sound");
    }
}
