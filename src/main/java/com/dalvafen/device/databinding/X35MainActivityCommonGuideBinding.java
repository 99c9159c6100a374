package com.dalvafen.device.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of x35_main_activity_common_guide; the layout binds no views besides its root.
 */
public abstract class X35MainActivityCommonGuideBinding extends ViewDataBinding {

    protected X35MainActivityCommonGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
