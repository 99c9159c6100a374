package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of SettingItemRecyclerAdapter.TipsViewHolder.
 */
public class SettingItemRecyclerAdapter$TipsViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.TipsViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$TipsViewHolder_ViewBinding(SettingItemRecyclerAdapter.TipsViewHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.TipsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
  }
}
