/*
 * Binds the title holder's text view from the row layout and clears it again; the constructor must
 * run before unbind, and unbind may run only once per binding.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeBottomRecyclerAdapter$BottomTitleHolder_ViewBinding implements Unbinder {
  private DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target;

  @UiThread
  public DeviceTypeBottomRecyclerAdapter$BottomTitleHolder_ViewBinding(final DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the inflated layout lacks this id or the view is not a TextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
