/*
 * Declares a footer item binding with a single text view, footText, and a bindable mText. setText
 * is left to the implementing subclass.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDeviceResetFootBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView footText;

    @Bindable
    protected CharSequence mText;

    protected X35MainItemDeviceResetFootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView footText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footText = footText;
    }
    /**
     * Implementations store the text and schedule a rebind that writes it into footText.
     */
    public abstract void setText(@Nullable CharSequence Text);
}
