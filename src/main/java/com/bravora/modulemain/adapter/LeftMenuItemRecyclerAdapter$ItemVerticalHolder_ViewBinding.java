package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of LeftMenuItemRecyclerAdapter.ItemVerticalHolder.
 */
public class LeftMenuItemRecyclerAdapter$ItemVerticalHolder_ViewBinding implements Unbinder {
  private LeftMenuItemRecyclerAdapter.ItemVerticalHolder target;

  @UiThread
  public LeftMenuItemRecyclerAdapter$ItemVerticalHolder_ViewBinding(final LeftMenuItemRecyclerAdapter.ItemVerticalHolder target, View source) {
    this.target = target;

  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuItemRecyclerAdapter.ItemVerticalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
