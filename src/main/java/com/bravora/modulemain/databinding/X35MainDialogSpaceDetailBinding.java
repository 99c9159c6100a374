/*
 * Declares the view handles and the storage model variable for a storage detail panel: a status
 * icon, a circular usage chart, an error row and four text views. The subclass fills these fields
 * once in its constructor. It also implements setStorageVM, which stores the model in mStorageVM
 * and schedules a pass that refreshes the views from that model.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.modulemain.x350.model.X35DevSettingStorageVM;

public abstract class X35MainDialogSpaceDetailBinding extends ViewDataBinding {

    /**
     * Model the views are refreshed from; it may be null, in which case every bound text is left
     * empty.
     */
    @Bindable
    protected X35DevSettingStorageVM mStorageVM;

    @NonNull
    public final AppCompatImageView statusIcon;

    @NonNull
    public final CirclePercentView usageChart;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatTextView tfCardText;

    @NonNull
    public final AppCompatTextView sizeText;

    @NonNull
    public final AppCompatTextView unitText;

    /**
     * localFieldCount is the number of observable slots the subclass may register; each view
     * argument goes into its final field and is never reassigned.
     */
    protected X35MainDialogSpaceDetailBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView statusIcon, CirclePercentView usageChart, LinearLayout errorLayout, AppCompatTextView statusText, AppCompatTextView tfCardText, AppCompatTextView sizeText, AppCompatTextView unitText) {
        super(bindingComponent, root, localFieldCount);

        this.statusIcon = statusIcon;
        this.usageChart = usageChart;
        this.errorLayout = errorLayout;
        this.statusText = statusText;
        this.tfCardText = tfCardText;
        this.sizeText = sizeText;
        this.unitText = unitText;
    }

    public abstract void setStorageVM(@Nullable X35DevSettingStorageVM vm);
}
