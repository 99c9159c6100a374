/*
 * Declares the abstract binding for the cloud-storage header row: it exposes the four views that
 * other code reaches directly, and six bindable values, each with an abstract setter.
 * X35MainDeviceSettingHeaderCloudStorageBindingImpl fills these in and decides which views each
 * value updates.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.ScrollTextView;

public abstract class X35MainDeviceSettingHeaderCloudStorageBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ScrollTextView valueView;
    @NonNull
    public final AppCompatTextView footerView;

    /**
     * The m fields hold the last values given to the setters and are protected so the subclass
     * reads them when it binds.
     */
    @Bindable
    protected CharSequence mTitleText;
    @Bindable
    protected CharSequence mSubtitleText;
    @Bindable
    protected CharSequence mValueText;
    @Bindable
    protected CharSequence mStatusText;
    @Bindable
    protected CharSequence mFooterText;
    /**
     * mExpanded is a Boolean, so it can be null as well as true or false.
     */
    @Bindable
    protected Boolean mExpanded;

    protected X35MainDeviceSettingHeaderCloudStorageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView iconView, AppCompatImageView settingView, RelativeLayout container, ScrollTextView valueView, AppCompatTextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.container = container;
        this.valueView = valueView;
        this.footerView = footerView;
    }
    /**
     * The subclass implements each setter to store its value and schedule a rebind.
     */
    public abstract void setValueText(@Nullable CharSequence valueText);

    public abstract void setSubtitleText(@Nullable CharSequence subtitleText);

    public abstract void setTitleText(@Nullable CharSequence titleText);

    public abstract void setExpanded(@Nullable Boolean expanded);

    public abstract void setStatusText(@Nullable CharSequence statusText);

    public abstract void setFooterText(@Nullable CharSequence footerText);

}
