/*
 * Gives callers typed, final references to five views of a dialog layout: an icon, two scrolling
 * action texts and two text views. A subclass locates them in the inflated layout and passes them
 * to the protected constructor, which stores each one in a final field.
 */
package com.dalvafen.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.ScrollTextView;

public abstract class DeviceDialogX35OpenBltBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;
    @NonNull
    public final AppCompatTextView textViewSecond;

    /**
     * Arguments arrive in the subclass's cast order, and the two text views share a type, so
     * swapping them here would compile and silently swap the fields.
     */
    protected DeviceDialogX35OpenBltBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageView, AppCompatTextView textView, ScrollTextView scrollTextFirst
        , ScrollTextView scrollTextSecond, AppCompatTextView textViewSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
        this.textViewSecond = textViewSecond;
    }

}
