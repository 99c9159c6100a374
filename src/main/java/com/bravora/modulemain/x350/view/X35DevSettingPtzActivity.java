package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingPtzVM;

public class X35DevSettingPtzActivity extends X35DevSettingCommonListActivity<X35DevSettingPtzVM> {
}
