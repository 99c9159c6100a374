/*
 * Binds the root layout and content text of a single-device low-battery holder from a source view,
 * and clears both on unbind. A second unbind throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$SingleLowBatteryHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the marker of whether the bindings
   * are still active.
   */
  private DisplayFloatFragment.SingleLowBatteryHolder target;

  @UiThread
  public DisplayFloatFragment$SingleLowBatteryHolder_ViewBinding(
      DisplayFloatFragment.SingleLowBatteryHolder target, View source) {
    this.target = target;

    // Throws when either id is missing from source or has another view type, so a layout without
    // these views fails at bind time.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.single_low_battery_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.single_low_battery_content_tv, "field 'mContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment.SingleLowBatteryHolder target = this.target;
    // Calling unbind again after target was cleared raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's view references so they do not outlive the layout.
    target.mRootLl = null;
    target.mContentTv = null;
  }
}
