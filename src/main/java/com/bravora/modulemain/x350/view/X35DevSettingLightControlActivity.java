package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingLightControlVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;

/**
 * The alarm light settings of the detection page ("extra_msg" names the light): its switch and
 * how long it stays on.
 */
public class X35DevSettingLightControlActivity extends X35DevSettingCommonListActivity<X35DevSettingLightControlVM> {

    private X35DevSettingBottomCheckboxDialog durationDialog;

    @Override
    protected void observeViewModel(X35DevSettingLightControlVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.onSwitchChanged(position, isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> viewModel.showDurationList());
        viewModel.getDurationEvent().observe(this, this::showDurationPanel);
    }

    /**
     * The duration list the view model posts, in a panel as the detection page shows its own: a
     * finger on a duration sends it to the camera; null (the camera took it) closes the panel.
     */
    private void showDurationPanel(SettingGroup group) {
        if (group == null) {
            if (durationDialog != null && durationDialog.isShowing()) {
                durationDialog.dismiss();
            }
            return;
        }
        if (durationDialog == null) {
            durationDialog = new X35DevSettingBottomCheckboxDialog(this);
            durationDialog.setData(group);
            durationDialog.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> viewModel.setDuration(which));
            durationDialog.setConfirmClickListener(view -> durationDialog.dismiss());
        }
        if (!durationDialog.isShowing()) {
            durationDialog.show();
        }
    }
}
