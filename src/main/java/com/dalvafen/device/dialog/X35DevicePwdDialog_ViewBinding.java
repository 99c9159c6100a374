/*
 * Connects X35DevicePwdDialog to its inflated view. The constructor fills the dialog's title,
 * input, eye, cancel and confirm fields and sends taps on the last three to the matching handlers,
 * and unbind clears all of it. The three clickable views are also held here so unbind can remove
 * their listeners.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35DevicePwdDialog_ViewBinding implements Unbinder {
  private X35DevicePwdDialog target;

  private View eyeView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public X35DevicePwdDialog_ViewBinding(final X35DevicePwdDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.pwd_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPwdEd = Utils.findRequiredViewAsType(source, R.id.pwd_input_et, "field 'mPwdEd'", EditText.class);
    // The eye, cancel and confirm views are each looked up once, then cast into a dialog field and
    // given a click listener; castView throws if the view is not of the required type.
    view = Utils.findRequiredView(source, R.id.pwd_eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.pwd_eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeView = view;
    // Debouncing drops a second tap that arrives right after the first, so a fast double tap
    // toggles the mask only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEyeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_cancel_btn, "field 'mCancelBtn' and method 'onCancelClick'");
    target.mCancelBtn = Utils.castView(view, R.id.pwd_cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.pwd_confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DevicePwdDialog target = this.target;
    // A second call fails because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPwdEd = null;
    target.mEyeIv = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;

    // Removing the listeners drops their reference to the dialog, along with the field values
    // cleared above.
    eyeView.setOnClickListener(null);
    eyeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
