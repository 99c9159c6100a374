/*
 * Gives callers typed, final references to six views of a dialog layout: two images, two scrolling
 * text views and two text views. The subclass finds them in the inflated layout and passes them in
 * parameter order to the protected constructor, which assigns each one to its matching final
 * field.
 */
package com.dalvafen.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.ScrollTextView;

public abstract class DeviceDialogX35OpenFunctionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;
    @NonNull
    public final AppCompatTextView textViewFirst;
    @NonNull
    public final AppCompatImageView imageViewSecond;
    @NonNull
    public final AppCompatTextView textViewSecond;

    protected DeviceDialogX35OpenFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageView, ScrollTextView scrollTextFirst, ScrollTextView scrollTextSecond
        , AppCompatTextView textViewFirst, AppCompatImageView imageViewSecond, AppCompatTextView textViewSecond) {
        // The first three arguments go to the base binding, and the count of observable fields is
        // 0 from the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
        this.textViewFirst = textViewFirst;
        this.imageViewSecond = imageViewSecond;
        this.textViewSecond = textViewSecond;
    }

}
