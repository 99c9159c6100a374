package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingPushVM;

public class X35DevSettingPushActivity extends X35DevSettingCommonListActivity<X35DevSettingPushVM> {
}
