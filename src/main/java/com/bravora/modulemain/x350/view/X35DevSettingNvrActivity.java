package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingNvrViewModel;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * The settings of one channel of a recorder (opened from its live page and alarm screens with its
 * uid_key and channel): the cloud row checks the channel's cloud service, the night vision row
 * opens the night vision page, the PTZ speed row opens the speed panel, and the focus switch keeps
 * the channel's focus-zoom; the view model's loading while it reads shows the loading dialog.
 */
public class X35DevSettingNvrActivity extends X35DevSettingCommonListActivity<X35DevSettingNvrViewModel> {

    private X35DevSettingBottomCheckboxDialog ptzSpeedDialog;
    private ConfirmDialog noticeDialog;

    /**
     * Registered as a field, before the activity is started; the night vision page answers
     * RESULT_OK when a mode was applied.
     */
    private final ActivityResultLauncher<Intent> nightModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            viewModel.refreshNightVisionItem();
        }
    });

    @Override
    protected void observeViewModel(X35DevSettingNvrViewModel viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.setPtzFocusOn(isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onRowClicked(((X35SettingItem) quickAdapter.getItem(position)).getItemTag()));
        viewModel.getPtzSettingsLiveData().observe(this, this::showPtzSpeedPanel);
        viewModel.getConfirmEvent().observe(this, confirm -> showNotice());
        viewModel.getProcessingLiveData().observe(this, event -> {
            Boolean processing = event == null ? null : event.getContentIfNotHandled();
            if (Boolean.TRUE.equals(processing)) {
                showDefaultDialog();
            } else if (processing != null) {
                dismissDialog();
            }
        });
    }

    private void onRowClicked(String tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "nvr_setting_cloud_service":
                viewModel.onCloudClick();
                break;
            case "nvr_setting_night_vision":
                nightModeLauncher.launch(new Intent(this, X35DevSettingNightModeActivity.class).putExtras(getIntent()));
                break;
            case "nvr_setting_ptz_seed":
                viewModel.showPtzSpeedPanel();
                break;
            default:
                break;
        }
    }

    /**
     * The speed panel, as the PTZ page's: a null group closes it, a speed picked goes to the view
     * model.
     */
    private void showPtzSpeedPanel(SettingGroup group) {
        if (group == null) {
            if (ptzSpeedDialog != null && ptzSpeedDialog.isShowing()) {
                ptzSpeedDialog.dismiss();
            }
            return;
        }
        if (ptzSpeedDialog == null) {
            ptzSpeedDialog = new X35DevSettingBottomCheckboxDialog(this);
            ptzSpeedDialog.setData(group);
            ptzSpeedDialog.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> viewModel.selectPtzSpeed(which));
            ptzSpeedDialog.setConfirmClickListener(view -> ptzSpeedDialog.dismiss());
        }
        if (!ptzSpeedDialog.isShowing()) {
            ptzSpeedDialog.show();
        }
    }

    /**
     * The channel can take a cloud service bound elsewhere: the notice the storage page shows for
     * the same answer, whose rebind key opens the rebind page.
     */
    private void showNotice() {
        if (noticeDialog == null) {
            noticeDialog = new ConfirmDialog(this);
        }
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
            noticeDialog.titleView.setText(ResourceIds.main_notice);
            noticeDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            noticeDialog.titleView.setVisibility(View.VISIBLE);
            noticeDialog.positiveButton.setText(ResourceIds.main_cancel);
            noticeDialog.positiveButton.setVisibility(View.VISIBLE);
            noticeDialog.setCanceledOnTouchOutside(false);
            noticeDialog.messageView.setText(ResourceIds.main_storage_Note_hint);
            noticeDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            noticeDialog.negativeButton.setText(getString(ResourceIds.setting_cancel));
            noticeDialog.buttonBar.setBackgroundResource(R.drawable.notice_button_bar_background);
            noticeDialog.negativeButton.setTextColor(getResources().getColor(R.color.notice_negative_text));
            noticeDialog.positiveButton.setTextColor(getResources().getColor(R.color.notice_positive_text));
            noticeDialog.negativeButton.setOnClickListener(v -> {
                noticeDialog.dismiss();
                viewModel.openCloudOrBind(false);
            });
            noticeDialog.positiveButton.setOnClickListener(v -> noticeDialog.dismiss());
        }
    }

    @Override
    protected void onDestroy() {
        if (ptzSpeedDialog != null && ptzSpeedDialog.isShowing()) {
            ptzSpeedDialog.dismiss();
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        super.onDestroy();
    }
}
