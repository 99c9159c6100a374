package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingRtmpVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * A camera's RTMP streaming (opened from its advanced settings for a result): the switch shows or
 * hides the address and clarity rows, the clarity row opens the clarity panel, and the title bar's
 * confirm saves; the page closes with RESULT_OK once the camera took the settings.
 */
public class X35DevSettingRtmpActivity extends X35DevSettingCommonListActivity<X35DevSettingRtmpVM> {

    private X35DevSettingBottomCheckboxDialog clarityDialog;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.rtmpSetting);
    }

    @Override
    protected void observeViewModel(X35DevSettingRtmpVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.refreshRtmpItems(isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if ("clarity_setting".equals(((X35SettingItem) quickAdapter.getItem(position)).getItemTag())) {
                showClarityDialog();
            }
        });
        binding.setButtonText(getString(ResourceIds.confirm_text));
        binding.titleBar.rightTextView.setOnClickListener(v -> viewModel.saveRtmpSettings());
        viewModel.getSaveEvent().observe(this, saved -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * The view model's clarity group in the bottom panel, as the detection page's panel; a choice
     * goes to the view model and closes it.
     */
    private void showClarityDialog() {
        if (clarityDialog == null) {
            clarityDialog = new X35DevSettingBottomCheckboxDialog(this);
            clarityDialog.setData(viewModel.clarityGroup);
            clarityDialog.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> {
                viewModel.selectClarity(which);
                clarityDialog.dismiss();
            });
            clarityDialog.setConfirmClickListener(v -> clarityDialog.dismiss());
        }
        if (!clarityDialog.isShowing()) {
            clarityDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (clarityDialog != null && clarityDialog.isShowing()) {
            clarityDialog.dismiss();
        }
        super.onDestroy();
    }
}
