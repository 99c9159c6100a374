package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of X35DeviceListAdapter.EmptyViewHolder.
 */
public class X35DeviceListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.EmptyViewHolder target;

  @UiThread
  public X35DeviceListAdapter$EmptyViewHolder_ViewBinding(X35DeviceListAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.mMajorFl = Utils.findRequiredViewAsType(source, R.id.Rd, "field 'mMajorFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMajorFl = null;
  }
}
