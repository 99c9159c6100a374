package com.bravora.modulemain.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of DeviceMotionSettingManagerActivity.
 */
public class DeviceMotionSettingManagerActivity_ViewBinding implements Unbinder {
  private DeviceMotionSettingManagerActivity target;

  private View backView;

  @UiThread
  public DeviceMotionSettingManagerActivity_ViewBinding(final DeviceMotionSettingManagerActivity target, View source) {
    this.target = target;

    // The annotation holds 8180, the number this id had in the module's own id table when it was
    // built; layouts can't give a view a plain number, so the list is looked up under the id the
    // screen's layout gives it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    // 5204 is the back key, G3, as X35DemoCentreActivity_ViewBinding binds it and
    // CruiseSettingActivity finds it.
    View view = Utils.findRequiredView(source, R.id.G3, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMotionSettingManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
