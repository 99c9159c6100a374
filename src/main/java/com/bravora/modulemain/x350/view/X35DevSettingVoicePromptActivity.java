package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevVoicePromptVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * Picks the language of the camera's voice prompts. The title bar's confirm sends the checked
 * one; the page closes when the camera took it.
 */
public class X35DevSettingVoicePromptActivity extends X35DevSettingCommonListActivity<X35DevVoicePromptVM> {

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.voicePrompt);
    }

    @Override
    protected void observeViewModel(X35DevVoicePromptVM viewModel) {
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            viewModel.selectItem(position, (X35SettingItem) quickAdapter.getItem(position));
            adapter.notifyDataSetChanged();
        });
        binding.setButtonText(getString(ResourceIds.confirm_text));
        binding.titleBar.rightTextView.setOnClickListener(v -> {
            if (viewModel.toggleVoicePrompt()) {
                showDefaultDialog();
            }
        });
        viewModel.getPromptLiveData().observe(this, success -> {
            dismissDialog();
            if (Boolean.TRUE.equals(success)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(getString(ResourceIds.setting_failed));
            }
        });
    }
}
