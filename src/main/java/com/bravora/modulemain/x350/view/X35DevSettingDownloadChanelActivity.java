package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingDownloadChannelVM;

public class X35DevSettingDownloadChanelActivity extends X35DevSettingCommonListActivity<X35DevSettingDownloadChannelVM> {
}
