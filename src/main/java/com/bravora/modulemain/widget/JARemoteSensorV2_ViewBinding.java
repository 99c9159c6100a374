/*
 * Carries out ButterKnife's binding for JARemoteSensorV2. The constructor looks up each annotated
 * view in source and writes it into the target's fields, and unbind clears them again.
 * JARemoteSensorV2.init depends on these fields being set before it touches any of them.
 */
package com.bravora.modulemain.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of JARemoteSensorV2. The list order fixes each view's index: frames are up,
 * down, left, right, zoom; arrows are up, right, down, left.
 */
public class JARemoteSensorV2_ViewBinding implements Unbinder {
  private JARemoteSensorV2 target;

  @UiThread
  public JARemoteSensorV2_ViewBinding(JARemoteSensorV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view is not an ImageView.
    target.mRockerIv = Utils.findRequiredViewAsType(source, R.id.jv_rocker_iv, "field 'mRockerIv'", ImageView.class);
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.jv_bg_iv, "field 'mBgIv'", ImageView.class);
    target.mBgTwoIv = Utils.findRequiredViewAsType(source, R.id.jv_bg_two_iv, "field 'mBgTwoIv'", ImageView.class);
    // listFilteringNull builds the list in argument order and leaves out null entries; that order
    // gives the indices the widget relies on.
    target.mPtzActionFlList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.jv_move_up_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, R.id.jv_move_down_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, R.id.jv_move_left_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, R.id.jv_move_right_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, R.id.jv_zoom_fl, "field 'mPtzActionFlList'"));
    target.mArrowList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.jv_real_move_up_iv, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.jv_real_move_right_iv, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.jv_real_move_down_iv, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.jv_real_move_left_iv, "field 'mArrowList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    JARemoteSensorV2 target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding keeps no reference to the widget
    // afterwards.
    this.target = null;

    // After this, setBackground, setBackgroundFront and setRoundIcon see null fields and do
    // nothing.
    target.mRockerIv = null;
    target.mBgIv = null;
    target.mBgTwoIv = null;
    target.mPtzActionFlList = null;
    target.mArrowList = null;
  }
}
