/*
 * Declares the link-text row binding: it exposes the row's linkText view and keeps the bound
 * X35SettingItem in a bindable field. setSettingItem is left to a concrete class, which also
 * refreshes the view.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDevSettingLinkTextBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView linkText;

    @Bindable
    protected X35SettingItem mSettingItem;

    protected X35MainItemDevSettingLinkTextBinding(Object _bindingComponent, View _root, int _localFieldCount
          , AppCompatTextView linkText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkText = linkText;
    }
    public abstract void setSettingItem(@Nullable X35SettingItem settingItem);
}
