package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingDayLightTimeVM;

public class X35DevSettingDayLightTimeActivity extends X35DevSettingCommonListActivity<X35DevSettingDayLightTimeVM> {
}
