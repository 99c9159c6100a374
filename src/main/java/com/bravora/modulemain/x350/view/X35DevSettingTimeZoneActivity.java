package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingTimeZoneVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * Picks the camera's time zone from the list (res/xml/timezones.xml). A tap checks a zone; the
 * title bar's confirm sends it, and the page closes with RESULT_OK once the camera took it. A
 * zone with the camera's present offset closes the page without sending anything.
 */
public class X35DevSettingTimeZoneActivity extends X35DevSettingCommonListActivity<X35DevSettingTimeZoneVM> {

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.timeZoneTitle);
    }

    @Override
    protected void observeViewModel(X35DevSettingTimeZoneVM viewModel) {
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            viewModel.selectItem(position, (X35SettingItem) quickAdapter.getItem(position));
            adapter.notifyDataSetChanged();
        });
        binding.setButtonText(getString(ResourceIds.confirm_text));
        binding.titleBar.rightTextView.setOnClickListener(v -> commit());
        viewModel.getResultLiveData().observe(this, success -> {
            dismissDialog();
            if (Boolean.TRUE.equals(success)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(getString(ResourceIds.setting_failed));
            }
        });
    }

    void commit() {
        if (viewModel.commitTimeZoneChange()) {
            showDefaultDialog();
        } else {
            finish();
        }
    }
}
