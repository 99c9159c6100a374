/*
 * Connects SelectDeviceAdCloudDialog to its inflated layout. The constructor assigns the wheel
 * field and attaches debounced click listeners that forward the confirm and close views to the
 * dialog's handlers. unbind clears the field and listeners and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.bravora.modulemain.R;

public class SelectDeviceAdCloudDialog_ViewBinding implements Unbinder {
  private SelectDeviceAdCloudDialog target;

  private View confirmView;

  private View closeView;

  @UiThread
  public SelectDeviceAdCloudDialog_ViewBinding(SelectDeviceAdCloudDialog target, View source) {
    this.target = target;

    View view;
    // Required lookup: if the id is missing or the view is of another type, the bind fails with an
    // error naming the field.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.WB, "field 'wheelView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.a4, "method 'onConfirmClick'");
    confirmView = view;
    // The debounced listener drops rapid repeat taps, which adds to the spinner guard against
    // sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.A2, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDeviceAdCloudDialog target = this.target;
    // A second unbind throws instead of doing nothing, which shows an unbalanced bind/unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
