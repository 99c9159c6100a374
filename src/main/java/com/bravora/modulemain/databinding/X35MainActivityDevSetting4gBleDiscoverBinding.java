/*
 * Declares the view handles for the 4G Bluetooth discovery screen, keeping four of the views
 * passed to its constructor as public final fields. It has no bindable variables, so callers reach
 * views only through these fields.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainActivityDevSetting4gBleDiscoverBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView deviceNameText;

  @NonNull
  public final AppCompatTextView signalText;

  @NonNull
  public final AppCompatTextView signalLabelText;

  @NonNull
  public final AppCompatImageView deviceIcon;

  /**
   * A subclass passes the views in this parameter order; only deviceNameText, signalText,
   * signalLabelText and deviceIcon are stored.
   */
  protected X35MainActivityDevSetting4gBleDiscoverBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView deviceNameText, AppCompatTextView iconTwo,
      AppCompatTextView simCardStatusText, AppCompatTextView imeiText, AppCompatTextView signalText,
      AppCompatTextView signalLabelText, AppCompatImageView imeiIcon,
      AppCompatImageView deviceIcon, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceNameText = deviceNameText;
    this.signalText = signalText;
    this.signalLabelText = signalLabelText;
    this.deviceIcon = deviceIcon;
  }
}
