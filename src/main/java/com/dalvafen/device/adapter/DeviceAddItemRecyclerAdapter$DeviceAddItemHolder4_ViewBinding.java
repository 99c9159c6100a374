/*
 * Attaches a holder's title, content and image views, and routes clicks on one more view to the
 * holder's onItemClicked. The clickable view is kept in a field so unbind can detach its listener,
 * while the three other views are only nulled on the holder. Unbind throws if called a second
 * time.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder4_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder4 target;

  private View view719;

  @UiThread
  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder4_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder4 target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.h1, "field 'contentTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.W3, "field 'imageIv'", ImageView.class);
    // This view is looked up only to carry the click listener and is not assigned to any holder
    // field.
    view = Utils.findRequiredView(source, R.id.n4, "method 'onItemClicked'");
    view719 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so fast repeated taps reach onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.imageIv = null;

    view719.setOnClickListener(null);
    view719 = null;
  }
}
