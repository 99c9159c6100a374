package com.bradelor.moduleperson.business.cancellation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class BaseCancellationConfirmActivity_ViewBinding implements Unbinder {
  private BaseCancellationConfirmActivity target;

  @UiThread
  public BaseCancellationConfirmActivity_ViewBinding(BaseCancellationConfirmActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
