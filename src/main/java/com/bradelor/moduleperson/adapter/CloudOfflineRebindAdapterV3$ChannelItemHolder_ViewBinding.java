/*
 * Connects a ChannelItemHolder to the five views of one channel row. The constructor finds each
 * view by id inside the source view and stores it in the holder's field, and unbind later drops
 * those references. The binding keeps the holder in its own field so unbind can reach it, and a
 * null there marks the binding as spent.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV3$ChannelItemHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV3.ChannelItemHolder target;

  @UiThread
  public CloudOfflineRebindAdapterV3$ChannelItemHolder_ViewBinding(
      CloudOfflineRebindAdapterV3.ChannelItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another class there, so
    // a layout change fails here at construction instead of leaving a null field.
    target.mItemLl = Utils.findRequiredViewAsType(source, R.id.z5, "field 'mItemLl'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.G9, "field 'mTimeTv'", TextView.class);
    target.mOrderNameTv = Utils.findRequiredViewAsType(source, R.id.E7, "field 'mOrderNameTv'", TextView.class);
    target.mChannelTv = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mChannelTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.D0, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CloudOfflineRebindAdapterV3.ChannelItemHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemLl = null;
    target.mTimeTv = null;
    target.mOrderNameTv = null;
    target.mChannelTv = null;
    target.mCheckIv = null;
  }
}
