package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingRtmpVM;

public class X35DevSettingRtmpActivity extends X35DevSettingCommonListActivity<X35DevSettingRtmpVM> {
}
