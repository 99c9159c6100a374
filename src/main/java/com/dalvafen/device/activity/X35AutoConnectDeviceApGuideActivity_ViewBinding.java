/*
 * Binds the guide activity's name text, loading image and content text onto its fields by id, and
 * routes clicks on the cancel view to onClickCancel; unbind undoes both and may run only once per
 * binding.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35AutoConnectDeviceApGuideActivity_ViewBinding implements Unbinder {
  private X35AutoConnectDeviceApGuideActivity target;

  private View cancelView;

  @UiThread
  public X35AutoConnectDeviceApGuideActivity_ViewBinding(final X35AutoConnectDeviceApGuideActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // so the layout must contain all of these ids.
    target.apNameTv = Utils.findRequiredViewAsType(source, R.id.N, "field 'apNameTv'", TextView.class);
    target.connectLoadingIv = Utils.findRequiredViewAsType(source, R.id.U0, "field 'connectLoadingIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.h1, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Z, "method 'onClickCancel'");
    cancelView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap runs onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35AutoConnectDeviceApGuideActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apNameTv = null;
    target.connectLoadingIv = null;
    target.mContentTv = null;

    // The listener is removed so the cancel view no longer holds a reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
