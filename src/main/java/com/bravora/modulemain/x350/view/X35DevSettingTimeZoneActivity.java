package com.bravora.modulemain.x350.view;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.DataBindingUtil;

import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDeviceTimezoneHeadBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingTimeZoneVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * Picks the camera's time zone from the list (res/xml/timezones.xml), which the head's search box
 * narrows to the zones whose name or offset holds the text typed. A tap checks a zone; the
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
        X35MainItemDeviceTimezoneHeadBinding head = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.x35_main_item_device_timezone_head, binding.recyclerView, false);
        head.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.filterItems(s.toString());
            }
        });
        head.iconView.setOnClickListener(v -> head.inputView.setText(""));
        adapter.addHeaderView(head.getRoot());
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
