package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X3DevSettingFramesVM;

public class X35DevSettingFramesActivity extends X35DevSettingCommonListActivity<X3DevSettingFramesVM> {
}
