/*
 * Declares the night-mode check row binding as an abstract base. It keeps final references to the
 * row's root view, its container and its title and subtitle TextViews, plus bindable title and
 * subtitle strings. Because the class is abstract, the logic that binds these strings to the views
 * comes from a subclass.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDevSettingNightModeCheckBinding extends ViewDataBinding {
    @NonNull
    public final View nightModeRoot;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    @Bindable
    protected String mTitle;
    @Bindable
    protected String mSubtitle;

    protected X35MainItemDevSettingNightModeCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
          , View nightModeRoot
          , LinearLayout container
          , AppCompatImageView nightModeCheckView
          , TextView titleText
          , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nightModeRoot = nightModeRoot;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
