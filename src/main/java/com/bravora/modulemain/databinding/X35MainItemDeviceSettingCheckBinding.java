/*
 * Declares the view fields and bindable item for a settings row with a check icon, title, subtitle
 * and right-hand text. The constructor only stores the views it is given, and a concrete subclass
 * supplies setSettingItem and all binding logic.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingCheckBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView checkIcon;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView title;

    /**
     * Assigned through setSettingItem and null until then.
     */
    @Bindable
    protected X35SettingItem mSettingItem;

    /**
     * _localFieldCount is passed straight to ViewDataBinding as the number of observable fields
     * the subclass registers.
     */
    protected X35MainItemDeviceSettingCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView checkIcon, TextView rightText, TextView subTitle, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.rightText = rightText;
        this.subTitle = subTitle;
        this.title = title;
    }

    public abstract void setSettingItem(@Nullable X35SettingItem settingItem);
}
