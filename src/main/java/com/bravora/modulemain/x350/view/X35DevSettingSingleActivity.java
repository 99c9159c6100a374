package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingSingleViewModel;

public class X35DevSettingSingleActivity extends X35DevSettingCommonListActivity<X35DevSettingSingleViewModel> {
}
