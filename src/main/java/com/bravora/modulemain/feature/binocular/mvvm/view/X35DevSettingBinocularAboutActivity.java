/*
 * Shows a common settings list titled from ResourceIds.cw, with rows supplied by the about view
 * model and no listeners of its own.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularAboutVM;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingBinocularAboutActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularAboutVM> {

    @Override
    protected void setupListeners(X35DevSettingBinocularAboutVM viewModel) {

    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.cw);
    }
}
