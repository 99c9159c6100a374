/*
 * Binds the AP auto-connect dialog to its inflated view: the constructor puts two text views into
 * the dialog's fields and sends taps on the cancel and confirm buttons to the dialog's handlers,
 * and unbind undoes both. The button views are held here only so unbind can detach their
 * listeners.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35AutoConnectApDialog_ViewBinding implements Unbinder {
  private X35AutoConnectApDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public X35AutoConnectApDialog_ViewBinding(X35AutoConnectApDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view has the wrong type; the
    // quoted text names the member in that error.
    target.apNameTv = Utils.findRequiredViewAsType(source, R.id.ap_name_tv, "field 'apNameTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.ap_content_tv, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ap_cancel_btn, "method 'onCancelClicked'");
    cancelView = view;
    // The debouncing listener drops a second tap that arrives right after the first, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_confirm_btn, "method 'onConfirmClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35AutoConnectApDialog target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apNameTv = null;
    target.mContentTv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
