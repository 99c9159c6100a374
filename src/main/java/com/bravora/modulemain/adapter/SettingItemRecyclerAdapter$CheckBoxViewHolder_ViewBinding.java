package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

/**
 * Binds the views of SettingItemRecyclerAdapter.CheckBoxViewHolder.
 */
public class SettingItemRecyclerAdapter$CheckBoxViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.CheckBoxViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$CheckBoxViewHolder_ViewBinding(SettingItemRecyclerAdapter.CheckBoxViewHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemDescriptionTv = Utils.findRequiredViewAsType(source, R.id.item_description_tv, "field 'itemDescriptionTv'", TextView.class);
    target.itemCheckBoxCb = Utils.findRequiredViewAsType(source, R.id.item_checkbox_cb, "field 'itemCheckBoxCb'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.CheckBoxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemDescriptionTv = null;
    target.itemCheckBoxCb = null;
  }
}
