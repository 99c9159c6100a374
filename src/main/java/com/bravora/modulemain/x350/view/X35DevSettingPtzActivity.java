package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingPtzVM;

public class X35DevSettingPtzActivity extends X35DevSettingCommonListActivity<X35DevSettingPtzVM> {

    @Override
    protected void observeViewModel(X35DevSettingPtzVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.setFocusOnOff(isChecked));
    }
}
