/*
 * Runs the Alexa settings screen: a list with a two-text footer whose switch changes go to the
 * view model, with the default dialog shown while a change is pending.
 */
package com.bravora.modulemain.x350.view;

import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDevSettingAlexaFootBinding;
import com.bravora.modulemain.x350.model.X35DevSettingAlexaVM;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingAlexaActivity extends X35DevSettingCommonListActivity<X35DevSettingAlexaVM>{

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.alexa_title);
    }

    @Override
    protected void initViews(X35DevSettingAlexaVM vm) {
        X35MainItemDevSettingAlexaFootBinding bind = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_dev_setting_alexa_foot, listBinding.recyclerView, false);
        bind.setFirstText(getString(ResourceIds.alexa_foot_first_text));
        bind.setSecondText(getString(ResourceIds.alexa_foot_second_text));
        adapter.addFooterView(bind.getRoot());
        adapter.setOnSwitchChangedListener(this::onSwitchChanged);

        viewModel.getAlexaEnabledLiveData().observe(this, this::onStatusChanged);
    }

    private void onStatusChanged(Boolean status) {
        dismissDialog();
    }

    private void onSwitchChanged(SwitchButton switchButton, int position, boolean checked) {
        // The dialog opens only when setAlexaEnabled returns true; the next emission of the
        // enabled state, true or false, dismisses it in onStatusChanged.
        if (viewModel.setAlexaEnabled(checked)) {
            showDefaultDialog();
        }
    }

}
