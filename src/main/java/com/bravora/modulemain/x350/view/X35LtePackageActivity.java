package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35LtePackageVM;
import com.bravora.modulemain.x350.view.adapter.X35LtePackageAdapter;
import com.bravora.modulesrc.ResourceIds;

/**
 * The packages of a 4G camera's card (opened from its card manager's package row), laid out by
 * X35LtePackageAdapter: usable and Wi-Fi-only packages under one title, expired ones under
 * another. When the packages can't be read the page says so, as the settings pages do when what
 * they read can't be read.
 */
public class X35LtePackageActivity extends X35DevSettingCommonListActivity<X35LtePackageVM> {

    @Override
    protected void setupList() {
        super.setupList();
        adapter = new X35LtePackageAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void observeViewModel(X35LtePackageVM viewModel) {
        viewModel.packageEvent.observe(this, unread -> showToast(getString(ResourceIds.setting_load_failed)));
    }
}
