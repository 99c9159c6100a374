/*
 * Looks up the gateway holder's channel list by id as a JARecyclerView once the parent binding has
 * bound the shared device views; unbind releases it, then lets the parent clear its own fields.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV3$GatewayViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
  private DeviceRecyclerAdapterV3.GatewayViewHolder target;

  @UiThread
  public DeviceRecyclerAdapterV3$GatewayViewHolder_ViewBinding(
      DeviceRecyclerAdapterV3.GatewayViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.Ue, "field 'itemRecyclerView'", JARecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV3.GatewayViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRecyclerView = null;

    super.unbind();
  }
}
