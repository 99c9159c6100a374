/*
 * Declares the views of a settings row that shows an icon, a title, a subtitle, a value and an
 * arrow, plus the bindable mItem of type X35SettingItem that a subclass binds through setItem. The
 * constructor receives seven views but keeps five. The barrier and spacer arrive as arguments and
 * are never stored, so code holding this binding can reach only icon, arrow, title, subtitle and
 * value.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDeviceSettingBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrow;

    @NonNull
    public final com.bravora.commonutils.weight.AdjustTextView title;

    @NonNull
    public final android.widget.TextView subtitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView value;

    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    protected X35MainItemDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier
        , androidx.appcompat.widget.AppCompatImageView icon
        , androidx.appcompat.widget.AppCompatImageView arrow
        , android.widget.Space spacer
        , com.bravora.commonutils.weight.AdjustTextView title
        , android.widget.TextView subtitle
        , androidx.appcompat.widget.AppCompatTextView value
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.arrow = arrow;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }
    /**
     * Implementations store the item and schedule a rebind that fills the five kept views.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item);
}
