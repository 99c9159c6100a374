/*
 * Attaches a holder's title text view and switch button to views found in its item layout, and
 * later detaches them. The constructor looks up both views at once and unbind clears them. Unbind
 * may run only once per binding, because a second call finds no target and throws.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.SwitchButton;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder3_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 target;

  @UiThread
  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder3_ViewBinding(
      DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class, so a
    // layout mismatch fails here during binding.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'titleTv'", TextView.class);
    target.switchSb = Utils.findRequiredViewAsType(source, R.id.o9, "field 'switchSb'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.switchSb = null;
  }
}
