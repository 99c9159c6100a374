/*
 * Declares the view fields and bindable item for a settings row with a SwitchButton, icon, title,
 * subtitle and right-hand text. The constructor only stores the views it receives, leaving
 * setSettingItem and all binding logic to a subclass.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingCheckboxBinding extends ViewDataBinding {

    @NonNull
    public final SwitchButton switchButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView rightText;

    /**
     * Assigned through setSettingItem and null until then.
     */
    @Bindable
    protected X35SettingItem mSettingItem;

    /**
     * _localFieldCount is passed straight to ViewDataBinding as the number of observable fields
     * the subclass registers.
     */
    protected X35MainItemDeviceSettingCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SwitchButton switchButton, ImageView icon, TextView title, TextView subTitle, TextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchButton = switchButton;
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
        this.rightText = rightText;
    }

    public abstract void setSettingItem(@Nullable X35SettingItem settingItem);
}
