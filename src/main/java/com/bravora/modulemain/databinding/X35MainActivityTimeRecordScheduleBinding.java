/*
 * Declares a schedule screen binding with no view fields, carrying only a bindable enabled flag
 * and a click listener; subclasses implement both setters and decide how the values reach the
 * layout.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainActivityTimeRecordScheduleBinding extends ViewDataBinding {
    @Bindable
    protected boolean mEnabled;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected X35MainActivityTimeRecordScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setEnabled(boolean enabled);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
