package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingDayLightTimeVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * A camera's daylight saving (opened from its advanced settings and the time pages): the switch
 * shows or hides the regions, a tap checks a region, and the title bar's confirm sends them; the
 * page closes once the camera took them, or at once when nothing changed.
 */
public class X35DevSettingDayLightTimeActivity extends X35DevSettingCommonListActivity<X35DevSettingDayLightTimeVM> {

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.summerTime);
    }

    @Override
    protected void observeViewModel(X35DevSettingDayLightTimeVM viewModel) {
        adapter.setOnSwitchChangedListener((button, position, isChecked) ->
                viewModel.onSummerTimeToggled(position, adapter.getItem(position)));
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                viewModel.onCountryItemClicked(position, (X35SettingItem) quickAdapter.getItem(position)));
        binding.setButtonText(getString(ResourceIds.confirm_text));
        binding.titleBar.rightTextView.setOnClickListener(v -> commit());
        viewModel.getSummerTimeLiveData().observe(this, success -> {
            dismissDialog();
            if (Boolean.TRUE.equals(success)) {
                finish();
            } else {
                showToast(getString(ResourceIds.setting_failed));
            }
        });
    }

    private void commit() {
        if (viewModel.saveSettings()) {
            showDefaultDialog();
        } else {
            finish();
        }
    }
}
