package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35LtePackageVM;

public class X35LtePackageActivity extends X35DevSettingCommonListActivity<X35LtePackageVM> {
}
