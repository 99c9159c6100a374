/*
 * Binds TimePickerDialog's five view fields and two click handlers from a source view, and clears
 * them again in unbind. It reads the hour/minute layout ids: tpv_hour fills mStartNpv, tv_hour
 * fills mScheduleToTv and tpv_min fills mEndNpv. The same layout therefore serves as start and end
 * pickers. Each instance binds once in its constructor and can be unbound once.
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

public class TimePickerDialog_ViewBinding implements Unbinder {
  private TimePickerDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
    this.target = target;

    View view;
    target.mDialogLl = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // Error messages name the field, not the id, so a missing tpv_hour is reported as mStartNpv.
    target.mStartNpv = Utils.findRequiredViewAsType(source, R.id.tpv_hour, "field 'mStartNpv'", TextPickerView.class);
    target.mScheduleToTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mScheduleToTv'", TextView.class);
    target.mEndNpv = Utils.findRequiredViewAsType(source, R.id.tpv_min, "field 'mEndNpv'", TextPickerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onCancelClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike TimePickerDialog02, the handlers take no arguments, so the clicked view is not
        // passed on.
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onConfirmClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePickerDialog target = this.target;
    // Clearing target first makes unbind usable once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogLl = null;
    target.mTitleTv = null;
    target.mStartNpv = null;
    target.mScheduleToTv = null;
    target.mEndNpv = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;

    // Cleared after the fields, so the buttons' listeners no longer keep the dialog reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
