/*
 * Wires ZDatePickerDialog to its layout the way Butterknife's binding classes do. The constructor
 * looks up each required view by id, casts it into the matching dialog field, and attaches
 * debounced click listeners that forward to the four click handlers. It keeps the clickable views
 * so that unbind can later clear every dialog field, detach those listeners and drop its reference
 * to the dialog. A second unbind throws, because the cleared target is the marker that unbinding
 * has already happened.
 */
package com.bravora.modulemain.dialog.date;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ZDatePickerDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private ZDatePickerDialog target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View cancelView;

  private View confirmView;

  private View leftView;

  private View rightView;

  @UiThread
  public ZDatePickerDialog_ViewBinding(final ZDatePickerDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has the wrong type; the description string is used
    // in the error message.
    target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.A6, "field 'mTitleDateTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.V5, "field 'mViewPager'", DateViewPager.class);
    // Looked up and cast in two steps because the same view also needs a click listener.
    view = Utils.findRequiredView(source, R.id.E5, "field 'mCancelTv' and method 'onClickCancel'");
    target.mCancelTv = Utils.castView(view, R.id.E5, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    // Butterknife's debouncing listener drops rapid repeat clicks before they reach the dialog's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.M5, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = Utils.castView(view, R.id.M5, "field 'mConfirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm(v);
      }
    });
    target.mSunTv = Utils.findRequiredViewAsType(source, R.id.e6, "field 'mSunTv'", TextView.class);
    target.mMonTv = Utils.findRequiredViewAsType(source, R.id.c6, "field 'mMonTv'", TextView.class);
    target.mTueTv = Utils.findRequiredViewAsType(source, R.id.g6, "field 'mTueTv'", TextView.class);
    target.mWedTv = Utils.findRequiredViewAsType(source, R.id.h6, "field 'mWedTv'", TextView.class);
    target.mThuTv = Utils.findRequiredViewAsType(source, R.id.f6, "field 'mThuTv'", TextView.class);
    target.mFriTv = Utils.findRequiredViewAsType(source, R.id.b6, "field 'mFriTv'", TextView.class);
    target.mSatTv = Utils.findRequiredViewAsType(source, R.id.d6, "field 'mSatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.j6, "field 'mDialogLeftIv' and method 'onClickLeft'");
    target.mDialogLeftIv = Utils.castView(view, R.id.j6, "field 'mDialogLeftIv'", ImageView.class);
    leftView = view;
    // The arrows are debounced twice: once here and once by the dialog's own 400 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s6, "field 'mDialogRightIv' and method 'onClickRight'");
    target.mDialogRightIv = Utils.castView(view, R.id.s6, "field 'mDialogRightIv'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDatePickerDialog target = this.target;
    // Calling unbind twice fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleDateTv = null;
    target.mViewPager = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.mSunTv = null;
    target.mMonTv = null;
    target.mTueTv = null;
    target.mWedTv = null;
    target.mThuTv = null;
    target.mFriTv = null;
    target.mSatTv = null;
    target.mDialogLeftIv = null;
    target.mDialogRightIv = null;

    // Removing the listeners stops the views from holding on to the dialog through the anonymous
    // classes.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
