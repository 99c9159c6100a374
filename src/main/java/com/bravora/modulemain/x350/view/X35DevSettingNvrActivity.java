package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingNvrViewModel;

public class X35DevSettingNvrActivity extends X35DevSettingCommonListActivity<X35DevSettingNvrViewModel> {
}
