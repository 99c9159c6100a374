package com.dalvafen.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.ScrollTextView;

public abstract class DeviceDialogX35PermissionManagerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowIconSecond;
    @NonNull
    public final ScrollTextView scrollTextFirst;
    @NonNull
    public final ScrollTextView scrollTextSecond;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final ImageView arrowIconFirst;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView titleText;

    protected DeviceDialogX35PermissionManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView arrowIconSecond, ScrollTextView scrollTextFirst, ScrollTextView scrollTextSecond
        , TextView descriptionText, TextView noteText, ImageView arrowIconFirst, TextView primaryText
        , TextView secondaryText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIconSecond = arrowIconSecond;
        this.scrollTextFirst = scrollTextFirst;
        this.scrollTextSecond = scrollTextSecond;
        this.descriptionText = descriptionText;
        this.noteText = noteText;
        this.arrowIconFirst = arrowIconFirst;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.titleText = titleText;
    }

}
