/*
 * Wires a DeviceShareViewHolder to its inflated row. The constructor looks up four required child
 * views and stores them in the holder's fields. It then attaches a debounced click listener to a
 * fifth view, which forwards the click to the holder's onClickDeviceShare. unbind undoes all of
 * this once, and a second call throws IllegalStateException.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class DeviceShareRecycleAdapter$DeviceShareViewHolder_ViewBinding implements Unbinder {
  private DeviceShareRecycleAdapter.DeviceShareViewHolder target;

  /**
   * Kept so that unbind can detach the listener it set, because the holder has no field for this
   * view.
   */
  private View clickView;

  @UiThread
  public DeviceShareRecycleAdapter$DeviceShareViewHolder_ViewBinding(
      DeviceShareRecycleAdapter.DeviceShareViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTypeIv = Utils.findRequiredViewAsType(source, R.id.O5, "field 'mTypeIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.u5, "field 'mNameTv'", TextView.class);
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.s5, "field 'mAmountTv'", TextView.class);
    target.mOperaIv = Utils.findRequiredViewAsType(source, R.id.k9, "field 'mOperaIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.L5, "method 'onClickDeviceShare'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeviceShare(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceShareRecycleAdapter.DeviceShareViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a later unbind call fails the null check
    // above instead of running twice.
    this.target = null;

    target.mTypeIv = null;
    target.mNameTv = null;
    target.mAmountTv = null;
    target.mOperaIv = null;

    // Removing the listener drops the anonymous listener's reference to the holder, so the holder
    // is no longer reachable through the view.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
