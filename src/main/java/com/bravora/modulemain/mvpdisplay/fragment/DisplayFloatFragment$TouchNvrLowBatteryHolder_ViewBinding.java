/*
 * Binds the root layout and four corner text views of a multi-view low-battery holder from a
 * source view, and clears all five fields on unbind. Binding must happen before unbind, and unbind
 * runs at most once.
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

public class DisplayFloatFragment$TouchNvrLowBatteryHolder_ViewBinding implements Unbinder {
  /**
   * Stays set while the bindings are live. unbind nulls it and then checks it to refuse a second
   * call.
   */
  private DisplayFloatFragment.TouchNvrLowBatteryHolder target;

  @UiThread
  public DisplayFloatFragment$TouchNvrLowBatteryHolder_ViewBinding(
      DisplayFloatFragment.TouchNvrLowBatteryHolder target, View source) {
    this.target = target;

    // The five lookups run in order, and the first missing or wrongly typed view throws, so the
    // fields after it stay unset.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.touch_nvr_low_battery_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mLeftTopTv = Utils.findRequiredViewAsType(source, R.id.touch_nvr_low_battery_left_top_tv, "field 'mLeftTopTv'", TextView.class);
    target.mRightTopTv = Utils.findRequiredViewAsType(source, R.id.touch_nvr_low_battery_right_top_tv, "field 'mRightTopTv'", TextView.class);
    target.mLeftBottomTv = Utils.findRequiredViewAsType(source, R.id.touch_nvr_low_battery_left_bottom_tv, "field 'mLeftBottomTv'", TextView.class);
    target.mRightBottomTv = Utils.findRequiredViewAsType(source, R.id.touch_nvr_low_battery_right_bottom_tv, "field 'mRightBottomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment.TouchNvrLowBatteryHolder target = this.target;
    // A repeated unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the five fields is reset, so the holder no longer refers to views from the layout it
    // was bound to.
    target.mRootLl = null;
    target.mLeftTopTv = null;
    target.mRightTopTv = null;
    target.mLeftBottomTv = null;
    target.mRightBottomTv = null;
  }
}
