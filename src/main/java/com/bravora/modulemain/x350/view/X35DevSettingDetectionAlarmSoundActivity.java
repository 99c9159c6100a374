/*
 * Runs the alarm-sound settings list. Item clicks open a tone picker for a result, a duration
 * checkbox sheet raised through the view model, or a volume bottom sheet. The view model's
 * sound-on LiveData drives preview playback, and a five-second countdown posts false back into it
 * so a preview stops on its own. The volume sheet stores the volume it opened with as a pending
 * index, sends the seek bar value to the view model when dragging stops, and on confirm sends the
 * pending index if the bar no longer matches it.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogAlarmVolumeBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingDetectionAlarmSoundVM;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingDetectionAlarmSoundActivity extends X35DevSettingCommonListActivity<X35DevSettingDetectionAlarmSoundVM> {
    private X35BottomSheetDialog volumeDialog;
    private X35DevSettingBottomCheckboxDialog checkboxDialog;
    private PreviewCountDownTimer previewTimer;
    private X35MainDialogAlarmVolumeBinding alarmVolumeBinding;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.alarm_sound_title);
    }

    @Override
    protected void setupViews(X35DevSettingDetectionAlarmSoundVM viewModel) {
        // Adds 12 dp above and 35 dp below the list.
        int top = DensityUtils.dpToPx(this, 12);
        int bottom = DensityUtils.dpToPx(this, 35);
        binding.recyclerView.setPadding(0, top, 0, bottom);
        adapter.setOnItemClickListener(this::onSettingItemClick);
        adapter.setSwitchChangeListener(this::onSwitchToggled);

        // True starts the preview countdown; false cancels it.
        this.viewModel.getSoundOnLive().observe(this, this::onPreviewPlayingChanged);
        // Each sheet event carries the duration group for the checkbox dialog.
        this.viewModel.getSheetEvent().observe(this, this::showCheckboxDialog);
    }

    private void onPreviewPlayingChanged(Boolean playing) {
        if (playing) {
            // One timer is reused for every preview.
            if (previewTimer == null) {
                previewTimer = new PreviewCountDownTimer();
            }
            previewTimer.start();
        } else {
            if (previewTimer != null) {
                previewTimer.cancel();
            }
        }
    }

    // Stops the sound preview after five seconds
    private class PreviewCountDownTimer extends CountDownTimer {
        public PreviewCountDownTimer() {
            // 5000 ms in total with 1000 ms ticks; the ticks do nothing.
            super(5000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Posting false comes back through onPreviewPlayingChanged, which cancels the finished
            // timer.
            viewModel.getSoundOnLive().postValue(false);
        }
    }

    /**
     * Registered while the field is initialised so it exists before the activity starts.
     */
    private ActivityResultLauncher<Intent> toneLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onToneSelected);

    private void onToneSelected(ActivityResult result) {
        viewModel.onToneResult(result);
    }

    private void onSettingItemClick(BaseQuickAdapter adapter, View view, int i) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(i);
        // Items with no tag are ignored.
        if (item == null || item.getItemTag() == null) {
            return;
        }
        switch (item.getItemTag()) {
            case "item_det_alarm_sound_setting_sound_select":
                Intent intent = new Intent(this, X35DevSettingDetectAlarmWarningToneSelectActivity.class);
                intent.putExtras(getIntent().getExtras());
                // The picker gets this page's extras plus tone_index 0.
                intent.putExtra("tone_index", 0);
                toneLauncher.launch(intent);
                break;
            case "item_det_alarm_sound_setting_sound_duration":
                viewModel.showSoundSheet();
                break;
            case "item_det_alarm_sound_setting_sound_select_alarm_volume":
                showVolumeDialog();
                break;
        }
    }

    private void onSwitchToggled(SwitchButton button, int i, boolean checked) {
        // Only the switch at position 0, the sound on/off switch, reaches the view model.
        if (i == 0) {
            viewModel.switchSoundEnabled(checked);
        }
    }

    private void showVolumeDialog() {
        if (volumeDialog == null) {
            // The binding and sheet are built once; the three labels act as preview, confirm and
            // cancel buttons.
            alarmVolumeBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_alarm_volume, null, false);
            volumeDialog = new X35BottomSheetDialog(this, alarmVolumeBinding.getRoot(), false);
            alarmVolumeBinding.volumeLabel.setOnClickListener(this::onPreviewClick);
            alarmVolumeBinding.valueLabel.setOnClickListener(this::onVolumeConfirmClick);
            alarmVolumeBinding.stepLabel.setOnClickListener(this::onVolumeCancelClick);
            alarmVolumeBinding.setProgressListener(this::onVolumeProgressChanged);
            alarmVolumeBinding.setStopTrackingListener(this::onVolumeTrackingStopped);
        }
        // Outside taps must not close the sheet, so it is left only through confirm or cancel.
        volumeDialog.setCanceledOnTouchOutside(false);
        volumeDialog.show();
        // The preview label is hidden when the view model reports sound as unsupported.
        alarmVolumeBinding.volumeLabel.setVisibility(viewModel.isSoundSupported() ? View.VISIBLE : View.GONE);
        // On every show the bar and text reset to the current volume, which is also stored as the
        // pending index.
        alarmVolumeBinding.setProgress(viewModel.getVolume());
        alarmVolumeBinding.setText(String.valueOf(viewModel.getVolume()));
        viewModel.setPendingIndex(viewModel.getVolume());
    }

    private void onVolumeTrackingStopped(SeekBar seekBar) {
        // A drag sends its final value to the view model at once, before confirm.
        viewModel.setAlarmVolume(alarmVolumeBinding.seekBar.getProgress());
    }

    private void onVolumeCancelClick(View view) {
        // Cancel and confirm both stop a running preview first.
        if (viewModel.getSoundOnLive().getValue()) {
            viewModel.setSoundEnabled(false);
        }
        volumeDialog.dismiss();
    }

    private void onVolumeConfirmClick(View view) {
        if (viewModel.getSoundOnLive().getValue()) {
            viewModel.setSoundEnabled(false);
        }
        // Example: opened at 5 and dragged to 8, the drag sent 8, and confirm sends 5 unless the
        // view model changed the pending index in the meantime.
        if (alarmVolumeBinding.seekBar.getProgress() != viewModel.getPendingIndex()) {
            viewModel.setAlarmVolume(viewModel.getPendingIndex());
        }
        volumeDialog.dismiss();
    }

    private void onVolumeProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The number label follows the bar while it moves.
        alarmVolumeBinding.setText(String.valueOf(seekBar.getProgress()));
    }

    private void onPreviewClick(View view) {
        // Preview starts only when sound is not already playing, so repeated taps do not restart
        // it.
        if (!viewModel.getSoundOnLive().getValue()) {
            viewModel.setSoundEnabled(true);
        }
    }

    private void showCheckboxDialog(SettingGroup model) {
        // Data is set only when the dialog is first made; later events just show it again.
        if (checkboxDialog == null) {
            checkboxDialog = new X35DevSettingBottomCheckboxDialog(this);
            checkboxDialog.setData(model);
            checkboxDialog.setConfirmClickListener(this::onCheckboxCancelClick);
            checkboxDialog.getAdapter().setOnItemClickListener(this::onCheckboxItemClick);
        }
        if (!checkboxDialog.isShowing()) {
            checkboxDialog.show();
        }
    }

    private void onCheckboxItemClick(BaseQuickAdapter adapter, View view, int i) {
        viewModel.selectDuration(i);
    }

    private void onCheckboxCancelClick(View view) {
        checkboxDialog.dismiss();
    }
}
