package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingPtzVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;

import java.util.function.IntConsumer;

public class X35DevSettingPtzActivity extends X35DevSettingCommonListActivity<X35DevSettingPtzVM> {

    private X35DevSettingBottomCheckboxDialog speedDialog;
    private X35DevSettingBottomCheckboxDialog cruiseDialog;
    private X35DevSettingBottomCheckboxDialog reversalDialog;

    @Override
    protected void observeViewModel(X35DevSettingPtzVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.setFocusOnOff(isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            String tag = ((X35SettingItem) quickAdapter.getItem(position)).getItemTag();
            if ("ptz_setting_item_ptz_speed".equals(tag)) {
                viewModel.loadSpeedGroupOnly();
            } else if ("ptz_setting_item_ptz_cruise_mode".equals(tag)) {
                viewModel.loadCruiseGroupEntry();
            } else if ("ptz_setting_item_ptz_ctrl_reversal_on-off".equals(tag)) {
                viewModel.loadReversalGroupEntry();
            }
        });
        viewModel.getSpeedLiveData().observe(this, group -> speedDialog = showPanel(speedDialog, group, viewModel::onSpeedSelected));
        viewModel.getCruiseLiveData().observe(this, group -> cruiseDialog = showPanel(cruiseDialog, group, viewModel::onCruiseModeSelected));
        viewModel.getReversalLiveData().observe(this, this::showReversalPanel);
    }

    /**
     * The reversal panel: a finger turns the pan and tilt rows on or off, confirm hands them to the
     * camera's PTZ controller, cancel leaves it as it was (the panel is checked from it again on
     * the next opening). Its group shows the cancel key (visible false).
     */
    private void showReversalPanel(SettingGroup group) {
        if (group == null) {
            return;
        }
        if (reversalDialog == null) {
            reversalDialog = new X35DevSettingBottomCheckboxDialog(this);
            reversalDialog.setData(group);
            reversalDialog.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> viewModel.toggleReversalOption(which));
            reversalDialog.setConfirmClickListener(view -> {
                viewModel.applyReversalSettings();
                reversalDialog.dismiss();
            });
            reversalDialog.setCancelClickListener(view -> reversalDialog.dismiss());
        }
        if (!reversalDialog.isShowing()) {
            reversalDialog.show();
        }
    }

    /**
     * A null group closes the panel, as the detection page's panel.
     */
    private X35DevSettingBottomCheckboxDialog showPanel(X35DevSettingBottomCheckboxDialog panel, SettingGroup group, IntConsumer onPicked) {
        if (group == null) {
            if (panel != null && panel.isShowing()) {
                panel.dismiss();
            }
            return panel;
        }
        if (panel == null) {
            X35DevSettingBottomCheckboxDialog created = new X35DevSettingBottomCheckboxDialog(this);
            created.setData(group);
            created.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> onPicked.accept(which));
            created.setConfirmClickListener(view -> created.dismiss());
            panel = created;
        }
        if (!panel.isShowing()) {
            panel.show();
        }
        return panel;
    }
}
