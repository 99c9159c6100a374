package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingTimeZoneVM;

public class X35DevSettingTimeZoneActivity extends X35DevSettingCommonListActivity<X35DevSettingTimeZoneVM> {
}
