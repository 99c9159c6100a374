package com.dalvafen.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.ScrollTextView;

/**
 * Binding for the Wi-Fi list dialog, which has two lists split by a divider. The scan text view
 * and the title are taken by the constructor but not stored.
 */
public abstract class DeviceDialogX35WifiListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    /**
     * This is the inner list container, not the dialog root. The Impl keeps the real root
     * separately as rootLayout3.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final JARecyclerView recyclerViewFirst;
    @NonNull
    public final JARecyclerView recyclerViewSecond;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;
    @NonNull
    public final AppCompatTextView textViewFirst;
    @NonNull
    public final AppCompatTextView textViewSecond;
    @NonNull
    public final View divider;

    /**
     * The textViewScan and textViewTitle parameters are unused and hold their places only for
     * argument order.
     */
    protected DeviceDialogX35WifiListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, TextView textViewScan, LinearLayout rootLayout
        , JARecyclerView recyclerViewFirst, JARecyclerView recyclerViewSecond, ScrollTextView scrollTextFirst
        , ScrollTextView scrollTextSecond, AppCompatTextView textViewFirst, AppCompatTextView textViewSecond
        , AppCompatTextView textViewTitle, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.recyclerViewFirst = recyclerViewFirst;
        this.recyclerViewSecond = recyclerViewSecond;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
        this.textViewFirst = textViewFirst;
        this.textViewSecond = textViewSecond;
        this.divider = divider;
    }

}
