package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of SettingItemRecyclerAdapter.EditViewHolder.
 */
public class SettingItemRecyclerAdapter$EditViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.EditViewHolder target;

  private View viewitem_edt_iv;

  private View viewitem_edt_eye_fl;

  @UiThread
  public SettingItemRecyclerAdapter$EditViewHolder_ViewBinding(final SettingItemRecyclerAdapter.EditViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemEditEdt = Utils.findRequiredViewAsType(source, R.id.item_edit_edt, "field 'itemEditEdt'", EditText.class);
    target.itemEdtEyeIv = Utils.findRequiredViewAsType(source, R.id.item_edt_eye_iv, "field 'itemEdtEyeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_edt_iv, "field 'itemEdtIV' and method 'onClickEditIv'");
    target.itemEdtIV = Utils.castView(view, R.id.item_edt_iv, "field 'itemEdtIV'", ImageView.class);
    viewitem_edt_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditIv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_edt_eye_fl, "field 'itemEdtEyeFl' and method 'onClickPwdEyeIv'");
    target.itemEdtEyeFl = Utils.castView(view, R.id.item_edt_eye_fl, "field 'itemEdtEyeFl'", FrameLayout.class);
    viewitem_edt_eye_fl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPwdEyeIv(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.EditViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemEditEdt = null;
    target.itemEdtEyeIv = null;
    target.itemEdtIV = null;
    target.itemEdtEyeFl = null;

    viewitem_edt_iv.setOnClickListener(null);
    viewitem_edt_eye_fl.setOnClickListener(null);
    viewitem_edt_iv = null;
    viewitem_edt_eye_fl = null;
  }
}
