package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingPtzVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;

import java.util.function.IntConsumer;

public class X35DevSettingPtzActivity extends X35DevSettingCommonListActivity<X35DevSettingPtzVM> {

    private X35DevSettingBottomCheckboxDialog speedDialog;
    private X35DevSettingBottomCheckboxDialog cruiseDialog;

    @Override
    protected void observeViewModel(X35DevSettingPtzVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.setFocusOnOff(isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            String tag = ((X35SettingItem) quickAdapter.getItem(position)).getItemTag();
            if ("ptz_setting_item_ptz_speed".equals(tag)) {
                viewModel.loadSpeedGroupOnly();
            } else if ("ptz_setting_item_ptz_cruise_mode".equals(tag)) {
                viewModel.loadCruiseGroupEntry();
            }
        });
        viewModel.getSpeedLiveData().observe(this, group -> speedDialog = showPanel(speedDialog, group, viewModel::onSpeedSelected));
        viewModel.getCruiseLiveData().observe(this, group -> cruiseDialog = showPanel(cruiseDialog, group, viewModel::onCruiseModeSelected));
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
