package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of SettingItemRecyclerAdapter.CopyBtnHolder.
 */
public class SettingItemRecyclerAdapter$CopyBtnHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.CopyBtnHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$CopyBtnHolder_ViewBinding(SettingItemRecyclerAdapter.CopyBtnHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemContentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'itemContentTv'", TextView.class);
    target.itemDescriptionTv = Utils.findRequiredViewAsType(source, R.id.item_description_tv, "field 'itemDescriptionTv'", TextView.class);
    target.item_copy_btn = Utils.findRequiredViewAsType(source, R.id.item_copy_btn, "field 'item_copy_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.CopyBtnHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemContentTv = null;
    target.itemDescriptionTv = null;
    target.item_copy_btn = null;
  }
}
