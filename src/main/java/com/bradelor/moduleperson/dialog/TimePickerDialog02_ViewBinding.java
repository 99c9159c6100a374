/*
 * Fills TimePickerDialog02's annotated fields from a source view, wires its two buttons to
 * onCancelClicked and onConfirmClicked, and undoes both in unbind. The two buttons are kept in
 * fields so unbind can clear their listeners after target's fields are nulled. Each instance binds
 * once in its constructor and can be unbound once.
 */
package com.bradelor.moduleperson.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.TextPickerView;

public class TimePickerDialog02_ViewBinding implements Unbinder {
  private TimePickerDialog02 target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public TimePickerDialog02_ViewBinding(final TimePickerDialog02 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout mismatch surfaces at bind time.
    target.mDialogLl = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mHourTpv = Utils.findRequiredViewAsType(source, R.id.tpv_hour, "field 'mHourTpv'", TextPickerView.class);
    target.mHourTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mHourTv'", TextView.class);
    target.mMinTv = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mMinTv'", TextView.class);
    target.mMinTpv = Utils.findRequiredViewAsType(source, R.id.tpv_min, "field 'mMinTpv'", TextPickerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onCancelClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
    cancelView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onCancelClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onConfirmClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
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
    TimePickerDialog02 target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogLl = null;
    target.mTitleTv = null;
    target.mHourTpv = null;
    target.mHourTv = null;
    target.mMinTv = null;
    target.mMinTpv = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;

    // Removing the listeners stops the buttons from keeping a reference to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
