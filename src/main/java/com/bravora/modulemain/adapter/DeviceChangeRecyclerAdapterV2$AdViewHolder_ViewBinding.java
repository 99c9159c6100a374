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
 * Binds the views and listeners of DeviceChangeRecyclerAdapterV2.AdViewHolder.
 */
public class DeviceChangeRecyclerAdapterV2$AdViewHolder_ViewBinding implements Unbinder {
  private DeviceChangeRecyclerAdapterV2.AdViewHolder target;

  private View viewitem_ad_iv;

  private View viewitem_teach_tv;

  @UiThread
  public DeviceChangeRecyclerAdapterV2$AdViewHolder_ViewBinding(final DeviceChangeRecyclerAdapterV2.AdViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_ad_iv, "field 'itemAdIv' and method 'onAddClicked'");
    target.itemAdIv = Utils.castView(view, R.id.item_ad_iv, "field 'itemAdIv'", ImageView.class);
    viewitem_ad_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_teach_tv, "field 'itemTeachTv' and method 'onTeachClicked'");
    target.itemTeachTv = Utils.castView(view, R.id.item_teach_tv, "field 'itemTeachTv'", TextView.class);
    viewitem_teach_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeachClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceChangeRecyclerAdapterV2.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAdIv = null;
    target.itemTeachTv = null;

    viewitem_ad_iv.setOnClickListener(null);
    viewitem_teach_tv.setOnClickListener(null);
    viewitem_ad_iv = null;
    viewitem_teach_tv = null;
  }
}
