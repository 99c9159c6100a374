package com.dalvafen.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.ScrollTextView;

/**
 * Binding for a dialog layout with one image, one list and two scroll text views. The title text
 * view is accepted by the constructor but not kept as a field.
 */
public abstract class DeviceDialogX35BleListBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final JARecyclerView recyclerView;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;

    /**
     * The final parameter is taken for argument order only and is never stored.
     */
    protected DeviceDialogX35BleListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageView, JARecyclerView recyclerView, ScrollTextView scrollTextFirst
        , ScrollTextView scrollTextSecond, AppCompatTextView textViewFirst) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
    }

}
