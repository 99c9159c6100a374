package com.bravora.modulemain.x350.view;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingOneKeyCallGuideVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * The one-key-call guide: its header over the guide of the phone's make (the settings pages show
 * the row on these five systems only), the dual-lens art for a dual-lens camera.
 */
public class X35DevSettingOneKeyCallGuideActivity extends X35DevSettingCommonListActivity<X35DevSettingOneKeyCallGuideVM> {

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.one_key_call_guide);
    }

    @Override
    protected void initViews(X35DevSettingOneKeyCallGuideVM vm) {
        adapter.addHeaderView(DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_dev_setting_onekeycall_guide_header, listBinding.recyclerView, false).getRoot());
        int layout;
        switch (RomUtil.getRom()) {
            case MIUI:
                layout = R.layout.x35_main_item_dev_setting_onekeycall_guide_miui;
                break;
            case Flyme:
                layout = R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme;
                break;
            case FuntouchOS:
                layout = R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo;
                break;
            default: // ColorOS, RealmeUI
                layout = R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo;
                break;
        }
        View item = DataBindingUtil.inflate(getLayoutInflater(), layout, listBinding.recyclerView, false).getRoot();
        if (vm.isBinocular()) {
            item.setBackgroundResource(R.drawable.x35_onekeycall_guide_dual_art);
        }
        adapter.addHeaderView(item);
    }
}
