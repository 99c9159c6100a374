package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of LeftMenuItemRecyclerAdapter.ItemInfoHolder.
 */
public class LeftMenuItemRecyclerAdapter$ItemInfoHolder_ViewBinding implements Unbinder {
  private LeftMenuItemRecyclerAdapter.ItemInfoHolder target;

  @UiThread
  public LeftMenuItemRecyclerAdapter$ItemInfoHolder_ViewBinding(final LeftMenuItemRecyclerAdapter.ItemInfoHolder target, View source) {
    this.target = target;

  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuItemRecyclerAdapter.ItemInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
