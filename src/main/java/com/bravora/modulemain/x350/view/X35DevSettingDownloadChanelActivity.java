package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingDownloadChannelVM;

/**
 * The channels of a gateway whose recordings its card holds (opened from the gateway's storage
 * page): a finger on a channel opens the card's video download for that channel; with no channel
 * recorded the page says so.
 */
public class X35DevSettingDownloadChanelActivity extends X35DevSettingCommonListActivity<X35DevSettingDownloadChannelVM> {

    @Override
    protected void setupViews(X35DevSettingDownloadChannelVM viewModel) {
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) quickAdapter.getItem(position);
            // The title row (type 1) is no channel; a channel row's tag is its index.
            if (item.getItemType() != 1) {
                viewModel.openDownload(Integer.parseInt(item.getItemTag()));
            }
        });
    }

    @Override
    protected void observeViewModel(X35DevSettingDownloadChannelVM viewModel) {
        viewModel.toastEvent2.observe(this, this::showToast);
    }
}
