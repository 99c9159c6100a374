package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of SettingItemRecyclerAdapter.AlertContentViewHolder.
 */
public class SettingItemRecyclerAdapter$AlertContentViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.AlertContentViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$AlertContentViewHolder_ViewBinding(SettingItemRecyclerAdapter.AlertContentViewHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.AlertContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
  }
}
