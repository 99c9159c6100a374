/*
 * Binds the duration item holder's two views by id, the duration text and the check icon, casting
 * each to its widget type and failing if either is missing from the layout. unbind nulls both
 * fields and throws IllegalStateException when called again after the target was released.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceSettingLaRecDurationAdapter$DurationSecSelectItemHolder_ViewBinding implements Unbinder {
  private DeviceSettingLaRecDurationAdapter.DurationSecSelectItemHolder target;

  @UiThread
  public DeviceSettingLaRecDurationAdapter$DurationSecSelectItemHolder_ViewBinding(
      DeviceSettingLaRecDurationAdapter.DurationSecSelectItemHolder target, View source) {
    this.target = target;

    target.mDurationSecondTv = Utils.findRequiredViewAsType(source, R.id.hj, "field 'mDurationSecondTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.gj, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingLaRecDurationAdapter.DurationSecSelectItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets the null check above detect a repeated unbind.
    this.target = null;

    target.mDurationSecondTv = null;
    target.mCheckIv = null;
  }
}
