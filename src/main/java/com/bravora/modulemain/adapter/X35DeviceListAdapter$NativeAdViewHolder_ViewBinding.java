package com.bravora.modulemain.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of X35DeviceListAdapter.NativeAdViewHolder.
 */
public class X35DeviceListAdapter$NativeAdViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.NativeAdViewHolder target;

  @UiThread
  public X35DeviceListAdapter$NativeAdViewHolder_ViewBinding(X35DeviceListAdapter.NativeAdViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.Pi, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.NativeAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
