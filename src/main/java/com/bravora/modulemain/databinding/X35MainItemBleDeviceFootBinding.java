/*
 * Declares the footer item's single text view and the bindable mText value it shows; setText is
 * left for the subclass, which copies the value into footText on the next binding pass.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemBleDeviceFootBinding extends ViewDataBinding {

    @Bindable
    protected CharSequence mText;

    @NonNull
    public final AppCompatTextView footText;

    protected X35MainItemBleDeviceFootBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatTextView footText) {
        super(bindingComponent, root, localFieldCount);

        this.footText = footText;
    }

    public abstract void setText(@Nullable CharSequence text);
}
