/*
 * Binds the grid cell's image and text views and attaches a debounced click listener on a separate
 * view that calls the holder's onItemClick; unbind clears the fields and detaches that listener,
 * and throws if called twice.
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

public class DeviceTypeRecyclerAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeRecyclerAdapter.GridViewHolder target;

  private View clickView;

  @UiThread
  public DeviceTypeRecyclerAdapter$GridViewHolder_ViewBinding(final DeviceTypeRecyclerAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.Ca, "field 'typeIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.Ka, "field 'typeTv'", TextView.class);
    // Only the click is bound here, so this view is not stored on the holder and is kept in
    // clickView for unbind.
    view = Utils.findRequiredView(source, R.id.Ga, "method 'onItemClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeRecyclerAdapter.GridViewHolder target = this.target;
    // Nulling target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIv = null;
    target.typeTv = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
