package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of DeviceChangeRecyclerAdapterV2.DeviceViewHolder.
 */
public class DeviceChangeRecyclerAdapterV2$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceChangeRecyclerAdapterV2.DeviceViewHolder target;

  private View viewmore_function_fl;

  private View viewitem_card_view;

  private View viewitem_offline_btn;

  @UiThread
  public DeviceChangeRecyclerAdapterV2$DeviceViewHolder_ViewBinding(final DeviceChangeRecyclerAdapterV2.DeviceViewHolder target, View source) {
    this.target = target;

    View view;
    target.setNameTv = Utils.findRequiredViewAsType(source, R.id.set_name_tv, "field 'setNameTv'", TextView.class);
    target.setIdTv = Utils.findRequiredViewAsType(source, R.id.set_id_tv, "field 'setIdTv'", TextView.class);
    target.itemOfflineFl = Utils.findRequiredViewAsType(source, R.id.item_offline_fl, "field 'itemOfflineFl'", FrameLayout.class);
    target.itemOfflineTimeTv = Utils.findRequiredViewAsType(source, R.id.item_offline_time_tv, "field 'itemOfflineTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_function_fl, "method 'onMoreClicked'");
    viewmore_function_fl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_card_view, "field 'itemCardView' and method 'onBgClicked'");
    target.itemCardView = view;
    viewitem_card_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_offline_btn, "field 'itemOfflineBtn' and method 'onOfflineHelpClicked'");
    target.itemOfflineBtn = Utils.castView(view, R.id.item_offline_btn, "field 'itemOfflineBtn'", TextView.class);
    viewitem_offline_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineHelpClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceChangeRecyclerAdapterV2.DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setNameTv = null;
    target.setIdTv = null;
    target.itemOfflineFl = null;
    target.itemOfflineTimeTv = null;
    target.itemCardView = null;
    target.itemOfflineBtn = null;

    viewmore_function_fl.setOnClickListener(null);
    viewitem_card_view.setOnClickListener(null);
    viewitem_offline_btn.setOnClickListener(null);
    viewmore_function_fl = null;
    viewitem_card_view = null;
    viewitem_offline_btn = null;
  }
}
