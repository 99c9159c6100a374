/*
 * Declares the base of a binding for a single setting row: it exposes the row's image and text
 * views as public fields and holds a bindable X35SettingItem, while a subclass implements
 * setSettingItem to store the item and update those views. The barrier and space passed to the
 * constructor are not kept as fields.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.AdjustTextView;
import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingSigleBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView startIcon;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final AppCompatImageView rightIcon;
    @NonNull
    public final AppCompatImageView startImage;
    @NonNull
    public final AppCompatImageView rightBackground;
    @NonNull
    public final AdjustTextView titleView;
    @NonNull
    public final AppCompatTextView rightTextView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView rightArrowView;
    @Bindable
    protected X35SettingItem settingItem;

    protected X35MainItemDeviceSettingSigleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier, AppCompatImageView startIcon, AppCompatImageView arrowIcon, AppCompatImageView rightIcon
        , AppCompatImageView startImage, AppCompatImageView rightBackground, Space space, AdjustTextView titleView
        , AppCompatTextView rightTextView, AppCompatTextView subtitleView, AppCompatTextView rightArrowView
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.startIcon = startIcon;
        this.arrowIcon = arrowIcon;
        this.rightIcon = rightIcon;
        this.startImage = startImage;
        this.rightBackground = rightBackground;
        this.titleView = titleView;
        this.rightTextView = rightTextView;
        this.subtitleView = subtitleView;
        this.rightArrowView = rightArrowView;
    }
    /**
     * Implementations store the item and schedule a rebind; null is allowed by the annotation.
     */
    public abstract void setSettingItem(@Nullable X35SettingItem settingItem);

}
