package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.UpdateProgressBar;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of SettingItemRecyclerAdapter.ProgressBarViewHolder.
 */
public class SettingItemRecyclerAdapter$ProgressBarViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.ProgressBarViewHolder target;

  private View viewitem_bg_ll;

  @UiThread
  public SettingItemRecyclerAdapter$ProgressBarViewHolder_ViewBinding(final SettingItemRecyclerAdapter.ProgressBarViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemProgressBar = Utils.findRequiredViewAsType(source, R.id.item_progress_bar, "field 'itemProgressBar'", UpdateProgressBar.class);
    target.itemRightIv = Utils.findRequiredViewAsType(source, R.id.item_right_iv, "field 'itemRightIv'", ImageView.class);
    target.itemRedIv = Utils.findRequiredViewAsType(source, R.id.item_red_iv, "field 'itemRedIv'", ImageView.class);
    target.itemRightTv = Utils.findRequiredViewAsType(source, R.id.item_right_tv, "field 'itemRightTv'", TextView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.item_description_tv, "field 'itemDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_bg_ll, "method 'onClickItemBg'");
    viewitem_bg_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemBg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.ProgressBarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemProgressBar = null;
    target.itemRightIv = null;
    target.itemRedIv = null;
    target.itemRightTv = null;
    target.itemDescription = null;

    viewitem_bg_ll.setOnClickListener(null);
    viewitem_bg_ll = null;
  }
}
