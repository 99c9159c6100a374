package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevVoicePromptVM;

public class X35DevSettingVoicePromptActivity extends X35DevSettingCommonListActivity<X35DevVoicePromptVM> {
}
