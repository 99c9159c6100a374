/*
 * Base binding that exposes a header's icon view and EditText input view as non-null public
 * fields.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDeviceTimezoneHeadBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    public final android.widget.EditText inputView;

    /**
     * The binding component, root and observed-field count go to ViewDataBinding; of the four
     * views passed in, only iconView and inputView are stored.
     */
    protected X35MainItemDeviceTimezoneHeadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconView
        , android.widget.EditText inputView
        , androidx.appcompat.widget.AppCompatImageView searchView
        , android.widget.LinearLayout searchLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.inputView = inputView;
    }
}
