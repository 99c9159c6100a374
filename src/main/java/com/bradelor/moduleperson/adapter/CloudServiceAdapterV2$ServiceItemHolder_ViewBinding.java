/*
 * Connects the row views of a CloudServiceAdapterV2.ServiceItemHolder to the views in its layout,
 * and later detaches them. The constructor finds each view by id inside the given row and stores
 * it in the holder's matching field. unbind clears those fields, and a binding can be cleared only
 * once.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudServiceAdapterV2$ServiceItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets this to null, which marks the binding as
   * cleared.
   */
  private CloudServiceAdapterV2.ServiceItemHolder target;

  @UiThread
  public CloudServiceAdapterV2$ServiceItemHolder_ViewBinding(
      CloudServiceAdapterV2.ServiceItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the row or the view is not of the requested class,
    // and the quoted text names the field in the error. A layout mismatch therefore fails when the
    // row is created, not later as a null field.
    target.mItemViewLl = Utils.findRequiredViewAsType(source, R.id.cloud_service_item_ll, "field 'mItemViewLl'", LinearLayout.class);
    target.mServiceNameTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_name_tv, "field 'mServiceNameTv'", TextView.class);
    target.mServiceStatusTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_status_tv, "field 'mServiceStatusTv'", TextView.class);
    target.mServiceDeviceTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_device_tv, "field 'mServiceDeviceTv'", TextView.class);
    target.mServiceChannelTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_channel_tv, "field 'mServiceChannelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and the field cleared before any view is nulled. A second call then finds
    // null and throws instead of silently clearing again.
    CloudServiceAdapterV2.ServiceItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemViewLl = null;
    target.mServiceNameTv = null;
    target.mServiceStatusTv = null;
    target.mServiceDeviceTv = null;
    target.mServiceChannelTv = null;
  }
}
