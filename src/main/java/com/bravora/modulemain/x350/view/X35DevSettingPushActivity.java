package com.bravora.modulemain.x350.view;

import android.view.View;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingPushVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * A camera's message push settings (the settings page's message push row, the detection alarm
 * page's push tip): the push and push-only-frames switches, the push time range sheet with its
 * custom hours on the time sheet, and the interval sheet go to the view model, which sends them
 * to the camera; turning push off is confirmed first.
 */
public class X35DevSettingPushActivity extends X35DevSettingCommonListActivity<X35DevSettingPushVM> {

    private X35DevSettingBottomCheckboxDialog scheduleDialog;
    private X35DevSettingBottomCheckboxDialog intervalDialog;
    private X35DevSettingSelectTimeDialog timeDialog;
    private ConfirmDialog2 pushOffDialog;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.Xv);
    }

    @Override
    protected void setupViews(X35DevSettingPushVM viewModel) {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setSwitchChangeListener((button, position, checked) -> viewModel.onItemSwitchChanged(position, checked));
    }

    @Override
    protected void observeViewModel(X35DevSettingPushVM viewModel) {
        viewModel.getItemClickData().observe(this, event -> onEvent(event, this::showPushOffDialog));
        viewModel.getIntentData().observe(this, this::startActivity);
        viewModel.getPushEnabledData().observe(this, event -> onEvent(event, this::onPushEnabled));
        viewModel.getScheduleGroupData().observe(this, event -> onEvent(event, this::showScheduleDialog));
        viewModel.getScheduleSavedData().observe(this, event -> onEvent(event, saved -> scheduleDialog.dismiss()));
        viewModel.getCustomTimeData().observe(this, event -> onEvent(event, this::showTimeDialog));
        viewModel.getCustomEnabledData().observe(this, event -> onEvent(event, saved -> timeDialog.dismiss()));
        viewModel.getIntervalGroupData().observe(this, event -> onEvent(event, this::showIntervalDialog));
        viewModel.getIntervalEnabledData().observe(this, event -> onEvent(event, saved -> intervalDialog.dismiss()));
    }

    /** Each event is taken once, as the view model posts it. */
    private static <T> void onEvent(ConsumableEvent<T> event, java.util.function.Consumer<T> action) {
        T content = event == null ? null : event.getContentIfNotHandled();
        if (content != null) {
            action.accept(content);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        String tag = item.getItemTag();
        if (!"push_setting_item_push_time_range".equals(tag) && !"push_setting_item_push_time_interval".equals(tag)) {
            return;
        }
        // The rows under the switch are dimmed while push is off, as on the detection alarm page.
        if (!viewModel.isPushOn()) {
            showToastIfActive(getString(ResourceIds.setting_disabled_tip));
        } else if ("push_setting_item_push_time_range".equals(tag)) {
            viewModel.onTimeRangeClick();
        } else {
            viewModel.onIntervalClick();
        }
    }

    /** Push turned on at the camera: a phone that holds the app's notifications back is told so. */
    private void onPushEnabled(Boolean enabled) {
        if (!PermissionUtil.hasNotificationPermission(this)) {
            showToast(getString(ResourceIds.NOTIFICATION_PERMISSION_TIP));
        }
    }

    /** The push switch was turned off: confirming sends it, cancelling puts the switch back. */
    private void showPushOffDialog(Integer position) {
        if (pushOffDialog == null) {
            pushOffDialog = new ConfirmDialog2(this);
            pushOffDialog.show();
            pushOffDialog.setCancelable(false);
            pushOffDialog.setCanceledOnTouchOutside(false);
            pushOffDialog.titleView.setText(getString(ResourceIds.aL));
            pushOffDialog.titleView.setVisibility(View.VISIBLE);
            pushOffDialog.cancelButton.setText(getResourceString(ResourceIds.N));
            pushOffDialog.confirmButton.setText(getResourceString(ResourceIds.fk));
            pushOffDialog.messageView.setText(ResourceIds.cL);
            pushOffDialog.confirmButton.setTextColor(getResources().getColor(R.color.N));
        }
        pushOffDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                viewModel.changeItemSwitch(position, false);
            }

            @Override
            public void cancel(View v) {
                viewModel.enablePushSwitch();
            }

            @Override
            public void onDismiss(boolean byUser) {
            }
        });
        if (!pushOffDialog.isShowing()) {
            pushOffDialog.show();
        }
    }

    /** Built once: the sheet follows the group's check marks; its title key closes it. */
    private void showScheduleDialog(SettingGroup group) {
        if (scheduleDialog == null) {
            scheduleDialog = new X35DevSettingBottomCheckboxDialog(this);
            scheduleDialog.setData(group);
            scheduleDialog.getAdapter().setOnItemClickListener(this::onScheduleOptionClick);
            scheduleDialog.setConfirmClickListener(v -> scheduleDialog.dismiss());
        }
        scheduleDialog.show();
    }

    /**
     * A preset is sent at once, the custom row opens the time sheet; the custom row already in
     * use (the one with the edit hint) opens it at its own hours.
     */
    private void onScheduleOptionClick(BaseQuickAdapter adapter, View view, int position) {
        if (((SettingGroup.SettingOption) adapter.getItem(position)).editable.get()) {
            viewModel.onCustomItemSelected(position);
        } else {
            viewModel.onScheduleItemClick(position);
        }
    }

    /** hours holds the start and end hour; the end is the hour the range stops at. */
    private void showTimeDialog(Integer[] hours) {
        if (timeDialog == null) {
            timeDialog = new X35DevSettingSelectTimeDialog(this);
            timeDialog.show();
            timeDialog.getTitleText().setText(ResourceIds.custom);
            // Between the start and the end hour, as the page writes a range ("08:00 ~ 20:00").
            timeDialog.getStartText().setText("~");
            timeDialog.getEndText().setOnClickListener(v -> timeDialog.dismiss());
            timeDialog.getTimeZoneText().setOnClickListener(v -> viewModel.setCustomSchedule(
                    timeDialog.getStartHourWheel().getCurrentItem(), timeDialog.getEndHourWheel().getCurrentItem()));
        }
        timeDialog.getStartHourWheel().setCurrentItem(hours[0]);
        timeDialog.getEndHourWheel().setCurrentItem(hours[1]);
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    private void showIntervalDialog(SettingGroup group) {
        if (intervalDialog == null) {
            intervalDialog = new X35DevSettingBottomCheckboxDialog(this);
            intervalDialog.setData(group);
            intervalDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> viewModel.changeInterval(position));
            intervalDialog.setConfirmClickListener(v -> intervalDialog.dismiss());
        }
        intervalDialog.show();
    }

    @Override
    protected void onDestroy() {
        for (android.app.Dialog dialog : new android.app.Dialog[]{scheduleDialog, intervalDialog, timeDialog, pushOffDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
