package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogCoolRecordSettingBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingVideoRecordModeBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.SettingPanelModel;
import com.bravora.modulemain.x350.model.X35DevSettingVideoRecordVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * A camera's video record settings (the settings page's video record row, a gateway channel's
 * record row): the record mode sheet (its rows X35MainItemDevSettingVideoRecordModeBinding, sent
 * by its confirm key), the cool-off sheet (X35MainDialogCoolRecordSettingBinding), the audio
 * channel sheet, the switches, the timing record schedule page and a recorder channel's schedule
 * sheet go to the view model, which sends them to the camera.
 */
public class X35DevSettingVideoRecordActivity extends X35DevSettingCommonListActivity<X35DevSettingVideoRecordVM> {

    private SettingGroup modeGroup;
    private X35BottomSheetDialog modeDialog;
    private BaseQuickAdapter<SettingGroup.SettingOption, BaseDataBindingHolder<X35MainItemDevSettingVideoRecordModeBinding>> modeAdapter;
    private X35MainDialogCoolRecordSettingBinding coolOffBinding;
    private X35BottomSheetDialog coolOffDialog;
    private X35DevSettingBottomCheckboxDialog channelDialog;
    private X35DevSettingBottomCheckboxDialog scheduleDialog;
    private ConfirmDialog2 timingOffDialog;

    /** The weekly schedule list answers whether the schedule left is the all-day one. */
    private final ActivityResultLauncher<Intent> scheduleLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> viewModel.onScheduleResult(result));
    /** A recorder channel's custom schedule comes back as the channel's hour list. */
    private final ActivityResultLauncher<Intent> channelLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> viewModel.onChannelResult(result));

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.Af);
    }

    @Override
    protected void setupViews(X35DevSettingVideoRecordVM viewModel) {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setSwitchChangeListener((button, position, checked) -> viewModel.onSettingClicked(position, checked));
    }

    @Override
    protected void observeViewModel(X35DevSettingVideoRecordVM viewModel) {
        viewModel.getRecordModeLive().observe(this, group -> modeGroup = group);
        // Only a camera that tells its cool-off time has one.
        if (viewModel.getCoolOffLive() != null) {
            viewModel.getCoolOffLive().observe(this, this::showCoolOff);
        }
        viewModel.getScheduleGroupLive().observe(this, this::onScheduleGroup);
        viewModel.getIntentLive().observe(this, intent -> channelLauncher.launch(intent.setClass(this, X35DevSettingExcelScheduleActivity.class)));
        viewModel.getScheduleStateLive().observe(this, loaded -> scheduleLauncher.launch(
                new Intent(this, X35DevSettingTimeRecordScheduleActivity.class).putExtras(getIntent())));
        viewModel.getClickLive().observe(this, unused -> showTimingOffDialog());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        // Titles are no choice, and the switch rows answer through their switch.
        if (item.getItemType() != 0) {
            return;
        }
        switch (item.getItemTag()) {
            case "record_setting_item_record_mode":
                showModeDialog();
                break;
            case "record_setting_item_record_cool_off_time":
                showCoolOffDialog(position);
                break;
            case "record_setting_item_audio_enabled":
                showChannelDialog();
                break;
            case "record_setting_item_timing_record_schedule":
                viewModel.refreshScheduleState();
                break;
            case "record_setting_item_timing_record_schedule_channel":
                viewModel.refreshScheduleGroup();
                break;
            default:
                break;
        }
    }

    /**
     * The modes in the list sheet: a finger on a row moves the check there, the sheet's confirm key
     * sends it; cancelled, the check goes back to the mode in use.
     */
    private void showModeDialog() {
        if (modeGroup == null) {
            return;
        }
        if (modeDialog == null) {
            X35MainDialogDevSettingListBinding sheet = DataBindingUtil.inflate(getLayoutInflater(), R.layout.i7, null, false);
            sheet.setModel(modeGroup);
            modeAdapter = new BaseQuickAdapter<SettingGroup.SettingOption, BaseDataBindingHolder<X35MainItemDevSettingVideoRecordModeBinding>>(R.layout.x35_main_item_dev_setting_video_record_mode, modeGroup.items) {
                @Override
                protected void convert(BaseDataBindingHolder<X35MainItemDevSettingVideoRecordModeBinding> holder, SettingGroup.SettingOption option) {
                    holder.binding.setMode(rowOf(option));
                    holder.binding.executePendingBindings();
                }
            };
            modeAdapter.setOnItemClickListener((adapter, view, position) -> {
                viewModel.selectModeOption(position);
                modeAdapter.notifyDataSetChanged();
            });
            sheet.list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
            sheet.list.setAdapter(modeAdapter);
            // As on X35DevSettingBottomCheckboxDialog: the title view confirms, the subtitle cancels.
            sheet.title.setOnClickListener(v -> {
                modeDialog.dismiss();
                viewModel.applyRecordMode();
            });
            sheet.subtitle.setOnClickListener(v -> modeDialog.cancel());
            modeDialog = new X35BottomSheetDialog(this, sheet.getRoot());
            modeDialog.setOnCancelListener(dialog -> viewModel.refreshModeSelection());
        }
        modeAdapter.notifyDataSetChanged();
        modeDialog.show();
    }

    /** The record mode row binds a panel row; each option is shown as one. */
    private static SettingPanelModel.SettingRow rowOf(SettingGroup.SettingOption option) {
        SettingPanelModel.SettingRow row = new SettingPanelModel.SettingRow(option.getItemType(), option.title.get(), option.subtitle.get(), option.hint.get());
        row.checked.set(option.checked.get());
        row.showNext.set(option.showNext.get());
        row.enabled.set(option.enable.get());
        return row;
    }

    /** The seek bar's five stops are the view model's cool-off choices; confirm sends the one set. */
    private void showCoolOffDialog(int position) {
        if (coolOffDialog == null) {
            coolOffBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_cool_record_setting, null, false);
            coolOffBinding.setTitleText(getString(ResourceIds.cool_off_time));
            coolOffBinding.setSubtitleText(getString(ResourceIds.cool_off_time_desc));
            coolOffBinding.setHintText(viewModel.coolOffLabel(0));
            coolOffBinding.setSummaryText(viewModel.coolOffLabel(4));
            coolOffBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    coolOffBinding.setValueText(viewModel.coolOffLabel(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            coolOffBinding.setFirstClickListener(v -> coolOffDialog.dismiss());
            coolOffDialog = new X35BottomSheetDialog(this, coolOffBinding.getRoot());
        }
        coolOffBinding.setSecondClickListener(v -> {
            coolOffDialog.dismiss();
            viewModel.onCoolOffSelected(position, coolOffBinding.seekBar.getProgress());
        });
        showCoolOff(viewModel.getCoolOffLive().getValue());
        coolOffDialog.show();
    }

    /** The cool-off choice in use (again after a refused one). */
    private void showCoolOff(Integer select) {
        if (coolOffBinding != null && select != null) {
            coolOffBinding.seekBar.setProgress(select);
            coolOffBinding.setValueText(viewModel.coolOffLabel(select));
        }
    }

    private void showChannelDialog() {
        if (channelDialog == null) {
            channelDialog = new X35DevSettingBottomCheckboxDialog(this);
            channelDialog.setData(viewModel.getChannelGroup());
            channelDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                channelDialog.dismiss();
                viewModel.onAudioChannelChanged(viewModel.getChannelGroup().items.get(position).hint.get());
            });
            channelDialog.setConfirmClickListener(v -> channelDialog.dismiss());
        }
        channelDialog.show();
    }

    /** A recorder channel's schedule choices; null closes them once one is taken. */
    private void onScheduleGroup(SettingGroup group) {
        if (group == null) {
            if (scheduleDialog != null) {
                scheduleDialog.dismiss();
            }
            return;
        }
        if (scheduleDialog == null) {
            scheduleDialog = new X35DevSettingBottomCheckboxDialog(this);
            scheduleDialog.setData(group);
            scheduleDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> viewModel.onModeItemSelected(position));
            scheduleDialog.setConfirmClickListener(v -> scheduleDialog.dismiss());
        }
        scheduleDialog.show();
    }

    /**
     * Turning timing record off puts an all-day schedule in place of the user's: confirmed first,
     * cancelling puts the switch back.
     */
    private void showTimingOffDialog() {
        if (timingOffDialog == null) {
            timingOffDialog = new ConfirmDialog2(this);
            timingOffDialog.show();
            timingOffDialog.setCancelable(false);
            timingOffDialog.setCanceledOnTouchOutside(false);
            timingOffDialog.titleView.setVisibility(View.VISIBLE);
            timingOffDialog.titleView.setText(ResourceIds.timing_record);
            timingOffDialog.messageView.setText(ResourceIds.schedule_all_day_desc);
            timingOffDialog.cancelButton.setText(ResourceIds.dialog_cancel);
            timingOffDialog.confirmButton.setText(ResourceIds.closeAction);
            timingOffDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    viewModel.disableTiming();
                }

                @Override
                public void cancel(View v) {
                    viewModel.checkTimingRecord();
                }

                @Override
                public void onDismiss(boolean byUser) {
                }
            });
        }
        if (!timingOffDialog.isShowing()) {
            timingOffDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        for (android.app.Dialog dialog : new android.app.Dialog[]{modeDialog, coolOffDialog, channelDialog, scheduleDialog, timingOffDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
