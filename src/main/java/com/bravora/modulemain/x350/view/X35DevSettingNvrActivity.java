package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingNvrViewModel;

public class X35DevSettingNvrActivity extends X35DevSettingCommonListActivity<X35DevSettingNvrViewModel> {

    @Override
    protected void observeViewModel(X35DevSettingNvrViewModel viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> viewModel.setPtzFocusOn(isChecked));
    }
}
