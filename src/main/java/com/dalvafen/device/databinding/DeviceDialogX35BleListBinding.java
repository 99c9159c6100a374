/*
 * Gives callers typed, final references to four views of a dialog layout: a close image, a list
 * and two scrolling text buttons. A subclass finds the views in the inflated layout and hands them
 * to the protected constructor, which stores each one once, so every field is set before the
 * binding is returned.
 */
package com.dalvafen.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.ScrollTextView;

public abstract class DeviceDialogX35BleListBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView closeBtn;
    @NonNull
    public final JARecyclerView deviceRv;
    @NonNull
    public final ScrollTextView primaryBtn;
    @NonNull
    public final ScrollTextView secondaryBtn;

    protected DeviceDialogX35BleListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView closeBtn, JARecyclerView deviceRv, ScrollTextView primaryBtn
        , ScrollTextView secondaryBtn, AppCompatTextView textViewFirst) {
        // _localFieldCount tells the base binding how many observable fields to track, and the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeBtn = closeBtn;
        this.deviceRv = deviceRv;
        this.primaryBtn = primaryBtn;
        this.secondaryBtn = secondaryBtn;
    }

}
