/*
 * Binds the list row's container, image and text views, with the container doubling as the click
 * target that forwards to onClickItem; unbind releases the fields and the listener and may run
 * only once.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeRecyclerAdapter.MyViewHolder target;

  private View rowView;

  @UiThread
  public DeviceTypeRecyclerAdapter$MyViewHolder_ViewBinding(final DeviceTypeRecyclerAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the typeRl field and the click binding, so the row container itself
    // is the tap area.
    view = Utils.findRequiredView(source, R.id.Ea, "field 'typeRl' and method 'onClickItem'");
    target.typeRl = Utils.castView(view, R.id.Ea, "field 'typeRl'", LinearLayout.class);
    rowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // Image and text must exist in the same layout, otherwise binding fails when the holder is
    // created.
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.Ca, "field 'typeIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.Ka, "field 'typeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeRecyclerAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeRl = null;
    target.typeIv = null;
    target.typeTv = null;

    // Removing the listener leaves the view with no reference to the holder after unbind.
    rowView.setOnClickListener(null);
    rowView = null;
  }
}
