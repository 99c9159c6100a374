/*
 * Gives callers typed, final references to four views of a dialog layout: an icon image, a list
 * and two scrolling text views. A subclass finds the views in the inflated layout and hands them
 * to the protected constructor, which stores each one exactly once.
 */
package com.dalvafen.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.ScrollTextView;

public abstract class DeviceDialogX35BleListOdmBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final JARecyclerView recyclerView;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;

    protected DeviceDialogX35BleListOdmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageView, JARecyclerView recyclerView, ScrollTextView scrollTextFirst
        , ScrollTextView scrollTextSecond, AppCompatTextView textViewFirst) {
        // The base binding keeps the root and the count of observable fields, which the subclass
        // sets to 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
    }

}
