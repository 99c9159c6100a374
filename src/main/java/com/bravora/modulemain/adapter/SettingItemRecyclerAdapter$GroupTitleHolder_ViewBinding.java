package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of SettingItemRecyclerAdapter.GroupTitleHolder.
 */
public class SettingItemRecyclerAdapter$GroupTitleHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.GroupTitleHolder target;

  private View viewitem_title_tv;

  @UiThread
  public SettingItemRecyclerAdapter$GroupTitleHolder_ViewBinding(final SettingItemRecyclerAdapter.GroupTitleHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitleArrow = Utils.findRequiredViewAsType(source, R.id.item_title_arrow, "field 'itemTitleArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_title_tv, "field 'itemTitleTv' and method 'onClickTitle'");
    target.itemTitleTv = Utils.castView(view, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    viewitem_title_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.GroupTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleArrow = null;
    target.itemTitleTv = null;

    viewitem_title_tv.setOnClickListener(null);
    viewitem_title_tv = null;
  }
}
