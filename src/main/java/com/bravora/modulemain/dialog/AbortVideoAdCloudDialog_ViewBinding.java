/*
 * Connects the dialog's two buttons to its click methods. The constructor looks up each required
 * view and attaches a debouncing listener, and unbind detaches both listeners and drops every
 * reference.
 */
package com.bravora.modulemain.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AbortVideoAdCloudDialog_ViewBinding implements Unbinder {
  private AbortVideoAdCloudDialog target;

  private View confirmView;

  private View nextTimeView;

  @UiThread
  public AbortVideoAdCloudDialog_ViewBinding(final AbortVideoAdCloudDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and its error message names the
    // bound method.
    view = Utils.findRequiredView(source, R.id.a4, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.Fb, "method 'onNextTimeClick'");
    nextTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextTimeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    nextTimeView.setOnClickListener(null);
    nextTimeView = null;
  }
}
