package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingVideoRecordVM;

public class X35DevSettingVideoRecordActivity extends X35DevSettingCommonListActivity<X35DevSettingVideoRecordVM> {
}
