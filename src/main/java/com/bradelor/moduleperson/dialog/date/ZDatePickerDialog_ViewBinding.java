/*
 * Connects the date dialog's layout to its fields and click handlers. The constructor looks up
 * each required view by id in the inflated source. It stores the title, pager, cancel, confirm and
 * seven weekday text views into the dialog's fields. It also attaches click listeners that call
 * onClickCancel, onClickConfirm, onClickLeft and onClickRight on the dialog. The clickable views
 * are kept in the binding so unbind can detach their listeners and drop the references. unbind may
 * run only once: a second call throws IllegalStateException.
 */
package com.bradelor.moduleperson.dialog.date;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class ZDatePickerDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ZDatePickerDialog target;

  private View confirmView;

  private View cancelView;

  private View leftView;

  private View rightView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type makes the lookup throw,
   * with the quoted field or method name in the message.
   */
  @UiThread
  public ZDatePickerDialog_ViewBinding(final ZDatePickerDialog zDatePickerDialog, View source) {
    this.target = zDatePickerDialog;

    zDatePickerDialog.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.B2, "field 'mTitleDateTv'", TextView.class);
    zDatePickerDialog.mViewPager = Utils.findRequiredViewAsType(source, R.id.p2, "field 'mViewPager'", DateViewPager.class);
    cancelView = Utils.findRequiredView(source, R.id.k2, "field 'mCancelTv' and method 'onClickCancel'");
    zDatePickerDialog.mCancelTv = Utils.castView(cancelView, R.id.k2, "field 'mCancelTv'", TextView.class);
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive while one is
    // still being handled, on top of the dialog's own 400 ms arrow throttle.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        zDatePickerDialog.onClickCancel(view);
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.n2, "field 'mConfirmTv' and method 'onClickConfirm'");
    zDatePickerDialog.mConfirmTv = Utils.castView(confirmView, R.id.n2, "field 'mConfirmTv'", TextView.class);
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        zDatePickerDialog.onClickConfirm(view);
      }
    });
    zDatePickerDialog.mSunTv = Utils.findRequiredViewAsType(source, R.id.u2, "field 'mSunTv'", TextView.class);
    zDatePickerDialog.mMonTv = Utils.findRequiredViewAsType(source, R.id.s2, "field 'mMonTv'", TextView.class);
    zDatePickerDialog.mTueTv = Utils.findRequiredViewAsType(source, R.id.w2, "field 'mTueTv'", TextView.class);
    zDatePickerDialog.mWedTv = Utils.findRequiredViewAsType(source, R.id.x2, "field 'mWedTv'", TextView.class);
    zDatePickerDialog.mThuTv = Utils.findRequiredViewAsType(source, R.id.v2, "field 'mThuTv'", TextView.class);
    zDatePickerDialog.mFriTv = Utils.findRequiredViewAsType(source, R.id.r2, "field 'mFriTv'", TextView.class);
    zDatePickerDialog.mSatTv = Utils.findRequiredViewAsType(source, R.id.t2, "field 'mSatTv'", TextView.class);
    // The arrow views are kept only for their click listeners; the dialog has no field for them.
    rightView = Utils.findRequiredView(source, R.id.A2, "method 'onClickRight'");
    rightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        zDatePickerDialog.onClickRight(view);
      }
    });
    leftView = Utils.findRequiredView(source, R.id.y2, "method 'onClickLeft'");
    leftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        zDatePickerDialog.onClickLeft(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDatePickerDialog zDatePickerDialog = this.target;
    // A second unbind finds target null and fails here rather than clearing again.
    if (zDatePickerDialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so dialog code that touches them must not run
    // after unbind.
    zDatePickerDialog.mTitleDateTv = null;
    zDatePickerDialog.mViewPager = null;
    zDatePickerDialog.mCancelTv = null;
    zDatePickerDialog.mConfirmTv = null;
    zDatePickerDialog.mSunTv = null;
    zDatePickerDialog.mMonTv = null;
    zDatePickerDialog.mTueTv = null;
    zDatePickerDialog.mWedTv = null;
    zDatePickerDialog.mThuTv = null;
    zDatePickerDialog.mFriTv = null;
    zDatePickerDialog.mSatTv = null;

    // Detaching each listener stops a click from reaching the dialog after unbinding.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
