/*
 * Connects X35JARemoteSensor to its two image views. The constructor finds each required child by
 * id in the source view as an ImageView and stores it in the target's fields. unbind clears both
 * fields.
 */
package com.bravora.modulemain.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35JARemoteSensor_ViewBinding implements Unbinder {
  private X35JARemoteSensor target;

  @UiThread
  public X35JARemoteSensor_ViewBinding(X35JARemoteSensor target, View source) {
    this.target = target;

    target.mRockerIv = Utils.findRequiredViewAsType(source, R.id.ha, "field 'mRockerIv'", ImageView.class);
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.F9, "field 'mBgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35JARemoteSensor target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRockerIv = null;
    target.mBgIv = null;
  }
}
