/*
 * Gives callers typed, final references to the views of a dialog layout: an image, a linear
 * layout, two lists, two scrolling action texts, two text views and a plain view. A generated
 * subclass finds the views and calls the protected constructor, which assigns them to final fields
 * once.
 */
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
 * Binding for the Wi-Fi list dialog, which has two lists split by a hintView. The scan text view
 * and the title are taken by the constructor but not stored.
 */
public abstract class DeviceDialogX35WifiListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView loadingIv;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final JARecyclerView wifiListRv;
    @NonNull
    public final JARecyclerView secondaryListRv;
    @NonNull
    public final ScrollTextView chooseWifiTv;
    @NonNull
    public final ScrollTextView addWifiTv;
    @NonNull
    public final AppCompatTextView currentWifiTv;
    @NonNull
    public final AppCompatTextView secondaryTitle;
    @NonNull
    public final View hintView;

    /**
     * Arguments follow the subclass's cast order, and the two list views share a type, so swapping
     * them here would compile and silently swap the lists.
     */
    protected DeviceDialogX35WifiListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView loadingIv, TextView textViewScan, LinearLayout loadingLayout
        , JARecyclerView wifiListRv, JARecyclerView secondaryListRv, ScrollTextView chooseWifiTv
        , ScrollTextView addWifiTv, AppCompatTextView currentWifiTv, AppCompatTextView secondaryTitle
        , AppCompatTextView textViewTitle, View hintView) {
        // The count of observable fields passed on is 0 from the subclass, as none are declared.
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingIv = loadingIv;
        this.loadingLayout = loadingLayout;
        this.wifiListRv = wifiListRv;
        this.secondaryListRv = secondaryListRv;
        this.chooseWifiTv = chooseWifiTv;
        this.addWifiTv = addWifiTv;
        this.currentWifiTv = currentWifiTv;
        this.secondaryTitle = secondaryTitle;
        this.hintView = hintView;
    }

}
