/*
 * Connects a device row holder to its inflated row view. The constructor looks up the required
 * checkbox by id, stores it in the holder, and forwards checked-state changes from the source view
 * to the holder's checkChange. unbind undoes both steps, and it can run only once per binding.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35MessageFilterDialog$DeviceListAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private X35MessageFilterDialog.DeviceListAdapter.DeviceViewHolder target;

  private View source;

  @UiThread
  public X35MessageFilterDialog$DeviceListAdapter$DeviceViewHolder_ViewBinding(
      final X35MessageFilterDialog.DeviceListAdapter.DeviceViewHolder target, View source) {
    this.target = target;

    target.mSelectCb = Utils.findRequiredViewAsType(source, R.id.select_cb, "field 'mSelectCb'", CheckBox.class);
    this.source = source;
    ((CompoundButton) source).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageFilterDialog.DeviceListAdapter.DeviceViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail through the guard above.
    this.target = null;

    target.mSelectCb = null;

    ((CompoundButton) source).setOnCheckedChangeListener(null);
    this.source = null;
  }
}
