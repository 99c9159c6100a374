package com.bradelor.moduleperson.business.password;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class BaseModifyPasswordActivity_ViewBinding implements Unbinder {
  private BaseModifyPasswordActivity target;

  @UiThread
  public BaseModifyPasswordActivity_ViewBinding(BaseModifyPasswordActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
