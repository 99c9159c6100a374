package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of SettingItemRecyclerAdapter.EditT1ViewHolder.
 */
public class SettingItemRecyclerAdapter$EditT1ViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.EditT1ViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$EditT1ViewHolder_ViewBinding(SettingItemRecyclerAdapter.EditT1ViewHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemEditEdt = Utils.findRequiredViewAsType(source, R.id.item_edit_edt, "field 'itemEditEdt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.EditT1ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemEditEdt = null;
  }
}
