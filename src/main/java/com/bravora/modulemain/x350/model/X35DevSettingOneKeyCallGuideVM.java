/*
 * Guide-screen model for the one-key call setting, with the standard init from its base class and
 * a check for whether the device is binocular.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

public class X35DevSettingOneKeyCallGuideVM extends X35BaseSettingCommonListVM {
    public X35DevSettingOneKeyCallGuideVM(@NonNull Application application) {
        super(application);
    }

    public boolean isBinocular() {
        return deviceWrapper.isBinocularDevice();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }
}
