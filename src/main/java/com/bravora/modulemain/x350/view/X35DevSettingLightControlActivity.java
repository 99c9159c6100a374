package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingLightControlVM;

/**
 * The alarm light settings of the detection page ("extra_msg" names the light): its switch and
 * how long it stays on.
 */
public class X35DevSettingLightControlActivity extends X35DevSettingCommonListActivity<X35DevSettingLightControlVM> {

    @Override
    protected void observeViewModel(X35DevSettingLightControlVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.onSwitchChanged(position, isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> viewModel.showDurationList());
    }
}
