package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingLightControlVM;

public class X35DevSettingLightControlActivity extends X35DevSettingCommonListActivity<X35DevSettingLightControlVM> {
}
