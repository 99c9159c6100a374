/*
 * Abstract binding for a simple select row that holds the check box and title views plus bindable
 * checked, clickable and title values. A subclass supplies the views and writes the views from
 * these fields.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDevSettingSelectSimpleBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final TextView titleView;

    /**
     * Plain values rather than observables, so changing them takes a setter call for the view to
     * update.
     */
    @Bindable
    protected boolean mChecked;

    @Bindable
    protected boolean mClickable;

    @Bindable
    protected String mTitle;

    protected X35MainItemDevSettingSelectSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatCheckBox checkBox
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleView = titleView;
    }
}
