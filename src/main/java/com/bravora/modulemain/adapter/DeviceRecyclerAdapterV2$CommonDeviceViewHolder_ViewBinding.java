package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of DeviceRecyclerAdapterV2.CommonDeviceViewHolder.
 */
public class DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
  private DeviceRecyclerAdapterV2.CommonDeviceViewHolder target;

  private View viewitem_offline_btn;

  @UiThread
  public DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.CommonDeviceViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.itemEseeId = Utils.findRequiredViewAsType(source, R.id.item_e_see_id, "field 'itemEseeId'", TextView.class);
    target.itemOfflineFl = Utils.findRequiredViewAsType(source, R.id.item_off_line_fl, "field 'itemOfflineFl'", FrameLayout.class);
    target.itemOfflineTimeTv = Utils.findRequiredViewAsType(source, R.id.item_off_line_time_tv, "field 'itemOfflineTimeTv'", TextView.class);
    target.itemOfflineTv = Utils.findRequiredViewAsType(source, R.id.item_off_line_tv, "field 'itemOfflineTv'", TextView.class);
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
  public void unbind() {
    DeviceRecyclerAdapterV2.CommonDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemEseeId = null;
    target.itemOfflineFl = null;
    target.itemOfflineTimeTv = null;
    target.itemOfflineTv = null;
    target.itemOfflineBtn = null;

    viewitem_offline_btn.setOnClickListener(null);
    viewitem_offline_btn = null;

    super.unbind();
  }
}
