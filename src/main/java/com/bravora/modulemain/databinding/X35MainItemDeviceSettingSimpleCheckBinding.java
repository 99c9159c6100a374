/*
 * Base binding for a row with an icon and a title view. The constructor hands the binding
 * component, root and observed-field count to ViewDataBinding and keeps the two views as non-null
 * public fields.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDeviceSettingSimpleCheckBinding extends ViewDataBinding {

    /**
     * The bound item; subclasses assign it in setItem and read it when rebinding.
     */
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem item;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    protected X35MainItemDeviceSettingSimpleCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconView
        , androidx.appcompat.widget.AppCompatTextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

}
