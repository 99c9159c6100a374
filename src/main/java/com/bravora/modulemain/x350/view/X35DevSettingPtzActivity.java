package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingPtzVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;

public class X35DevSettingPtzActivity extends X35DevSettingCommonListActivity<X35DevSettingPtzVM> {

    private X35DevSettingBottomCheckboxDialog speedDialog;

    @Override
    protected void observeViewModel(X35DevSettingPtzVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.setFocusOnOff(isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if ("ptz_setting_item_ptz_speed".equals(((X35SettingItem) quickAdapter.getItem(position)).getItemTag())) {
                viewModel.loadSpeedGroupOnly();
            }
        });
        viewModel.getSpeedLiveData().observe(this, this::onSpeedGroup);
    }

    /**
     * A null group closes the speed panel, as the detection page's panel.
     */
    private void onSpeedGroup(SettingGroup group) {
        if (group == null) {
            if (speedDialog != null && speedDialog.isShowing()) {
                speedDialog.dismiss();
            }
            return;
        }
        if (speedDialog == null) {
            speedDialog = new X35DevSettingBottomCheckboxDialog(this);
            speedDialog.setData(group);
            speedDialog.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> viewModel.onSpeedSelected(which));
            speedDialog.setConfirmClickListener(view -> speedDialog.dismiss());
        }
        if (!speedDialog.isShowing()) {
            speedDialog.show();
        }
    }
}
