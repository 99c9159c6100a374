package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X3DevSettingFramesVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * A camera's picture settings (opened from its settings page with its extras): the night vision
 * row opens the night vision page and the privacy area row the privacy area page; the flip,
 * close-up and human-detect border switches and the call volume sheet go to the view model, which
 * sends them to the camera.
 */
public class X35DevSettingFramesActivity extends X35DevSettingCommonListActivity<X3DevSettingFramesVM> {

    private X35MainDialogFramesVolumeBinding volumeBinding;
    private X35BottomSheetDialog volumeDialog;

    /**
     * Registered as a field, before the activity is started; the night vision page answers
     * RESULT_OK when a mode was applied.
     */
    private final ActivityResultLauncher<Intent> nightModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onNightModeResult);

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.iz);
    }

    @Override
    protected void setupViews(X3DevSettingFramesVM viewModel) {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setSwitchChangeListener(this::onSwitchChanged);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        // Group titles (type 1) are no choice.
        if (item.getItemType() == 1) {
            return;
        }
        switch (item.getItemTag()) {
            case "frames_setting_item_night_vision_mode":
                nightModeLauncher.launch(new Intent(this, X35DevSettingNightModeActivity.class).putExtras(getIntent()));
                break;
            case "frames_setting_item_privacy_area":
                startActivity(X35DevSettingPrivacyAreaActivity.class, getIntent().getExtras());
                break;
            case "frames_setting_item_dev_call_volume":
                showVolumeDialog(viewModel.getCallVolume());
                break;
            case "frames_setting_item_closeup_view":
                viewModel.selectCloseupView();
                break;
            default:
                break;
        }
    }

    private void onSwitchChanged(SwitchButton button, int position, boolean checked) {
        X35SettingItem item = adapter.getItem(position);
        switch (item.getItemTag()) {
            case "frames_setting_item_frame_reversal":
                viewModel.applyFrameReversal(checked);
                break;
            case "frames_setting_item_human_detect_border":
                viewModel.applyHumanDetect(checked);
                break;
            case "frames_setting_item_closeup_view":
                viewModel.cacheCloseupState(checked);
                break;
            default:
                break;
        }
    }

    private void onNightModeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            viewModel.refreshNightVisionText();
        }
    }

    private void showVolumeDialog(int volume) {
        if (volumeBinding == null) {
            volumeBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_frames_volume, null, false);
            volumeBinding.setOnProgressChangedListener(this::onVolumeChanged);
        }
        volumeBinding.setVolume(volume);
        volumeBinding.setVolumeText(String.valueOf(volume));

        if (volumeDialog == null) {
            volumeDialog = new X35BottomSheetDialog(this, volumeBinding.getRoot());
            volumeDialog.show();
            // As on the gateway page: the title view confirms and the max label cancels.
            volumeBinding.titleText.setText(ResourceIds.dialog_confirm);
            volumeBinding.maxText.setText(ResourceIds.dialog_cancel);
            volumeBinding.titleText.setOnClickListener(this::onVolumeConfirmClick);
            volumeBinding.maxText.setOnClickListener(v -> volumeDialog.dismiss());
        }

        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
    }

    private void onVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            volumeBinding.setVolumeText(String.valueOf(progress));
        }
    }

    private void onVolumeConfirmClick(View v) {
        volumeDialog.dismiss();
        viewModel.applyCallVolume(volumeBinding.seekBar.getProgress());
    }

    @Override
    protected void onDestroy() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
        super.onDestroy();
    }
}
