package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of LeftMenuItemRecyclerAdapter.ItemVersionHolder.
 */
public class LeftMenuItemRecyclerAdapter$ItemVersionHolder_ViewBinding implements Unbinder {
  private LeftMenuItemRecyclerAdapter.ItemVersionHolder target;

  @UiThread
  public LeftMenuItemRecyclerAdapter$ItemVersionHolder_ViewBinding(final LeftMenuItemRecyclerAdapter.ItemVersionHolder target, View source) {
    this.target = target;

  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuItemRecyclerAdapter.ItemVersionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
