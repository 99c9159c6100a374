/*
 * Binds X35DevTamperAlarmActivity's four text views. Clicks on the open and the ignore views both
 * go to the same onClickOpen handler, which tells them apart by view id. unbind clears the fields
 * and listeners once; a second call throws IllegalStateException.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35DevTamperAlarmActivity_ViewBinding implements Unbinder {
  private X35DevTamperAlarmActivity target;

  /**
   * Kept only so that unbind can detach the open view's listener. ignoreView serves the same
   * purpose for the ignore view.
   */
  private View openView;

  private View ignoreView;

  @UiThread
  public X35DevTamperAlarmActivity_ViewBinding(X35DevTamperAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.mConsumerTv = Utils.findRequiredViewAsType(source, R.id.Z0, "field 'mConsumerTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.h1, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.C5, "field 'mOpenTv' and method 'onClickOpen'");
    target.mOpenTv = Utils.castView(view, R.id.C5, "field 'mOpenTv'", TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpen(p0);
      }
    });
    // The ignore view also calls onClickOpen, so a single handler serves both choices.
    view = Utils.findRequiredView(source, R.id.V3, "field 'mIgnoreTv' and method 'onClickOpen'");
    target.mIgnoreTv = Utils.castView(view, R.id.V3, "field 'mIgnoreTv'", TextView.class);
    ignoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpen(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DevTamperAlarmActivity target = this.target;
    // Because target is nulled first, a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsumerTv = null;
    target.mContentTv = null;
    target.mOpenTv = null;
    target.mIgnoreTv = null;

    // Detaching the listeners stops clicks from reaching the released activity.
    openView.setOnClickListener(null);
    openView = null;
    ignoreView.setOnClickListener(null);
    ignoreView = null;
  }
}
