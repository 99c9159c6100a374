/*
 * Binds the selectable row's text view and routes its clicks to the holder's onClickItem, keeping
 * the clicked view so unbind can detach the listener; a second unbind throws.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeBottomRecyclerAdapter$BottomViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeBottomRecyclerAdapter.BottomViewHolder target;

  private View typeTvView;

  @UiThread
  public DeviceTypeBottomRecyclerAdapter$BottomViewHolder_ViewBinding(final DeviceTypeBottomRecyclerAdapter.BottomViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Ka, "field 'typeTv' and method 'onClickItem'");
    target.typeTv = Utils.castView(view, R.id.Ka, "field 'typeTv'", TextView.class);
    // Kept because unbind still needs the view after the holder's field has been nulled.
    typeTvView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap reaches onClickItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeBottomRecyclerAdapter.BottomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;

    typeTvView.setOnClickListener(null);
    typeTvView = null;
  }
}
