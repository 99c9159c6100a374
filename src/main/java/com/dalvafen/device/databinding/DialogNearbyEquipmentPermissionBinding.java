/*
 * Gives callers typed, final references to five views of a dialog layout: a text, two images and
 * two scrolling texts. A subclass finds them in the inflated layout and passes them to the
 * protected constructor, which stores each one in a final field once.
 */
package com.dalvafen.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.ScrollTextView;

public abstract class DialogNearbyEquipmentPermissionBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @NonNull
    public final ImageView imageViewFirst;
    @NonNull
    public final ImageView imageViewSecond;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;

    /**
     * The two images share a type, so their argument order must match the subclass's casts.
     */
    protected DialogNearbyEquipmentPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView, ImageView imageViewFirst, ImageView imageViewSecond
        , ScrollTextView scrollTextFirst, ScrollTextView scrollTextSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.imageViewFirst = imageViewFirst;
        this.imageViewSecond = imageViewSecond;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
    }

}
