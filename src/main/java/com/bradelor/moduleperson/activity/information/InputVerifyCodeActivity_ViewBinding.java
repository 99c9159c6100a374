/*
 * Looks up each view by id in source and assigns it to the matching InputVerifyCodeActivity field.
 * Utils throws if a view is missing or has the wrong type. The reacquire and confirm views also
 * get click listeners that forward to onClickObtainAgain and onClickConfirm. unbind clears the
 * fields and detaches both listeners.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class InputVerifyCodeActivity_ViewBinding implements Unbinder {
  private InputVerifyCodeActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View viewReacquire;

  private View viewConfirm;

  @UiThread
  public InputVerifyCodeActivity_ViewBinding(final InputVerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", TextView.class);
    target.mVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'mVerifyCodeTv'", TextView.class);
    target.mVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'mVerifyCodeEdt'", EditText.class);
    // This lookup and cast are split into two steps because the same view is needed both as a
    // field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_reacquire, "field 'mReacquireTv' and method 'onClickObtainAgain'");
    target.mReacquireTv = Utils.castView(view, R.id.tv_reacquire, "field 'mReacquireTv'", TextView.class);
    viewReacquire = view;
    // ButterKnife's debouncing listener ignores repeated taps arriving in quick succession, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickObtainAgain(v);
      }
    });
    target.mRightFl = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'mRightFl'", FrameLayout.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClickConfirm'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputVerifyCodeActivity target = this.target;
    // unbind works only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mVerifyCodeTv = null;
    target.mVerifyCodeEdt = null;
    target.mReacquireTv = null;
    target.mRightFl = null;
    target.mRightTv = null;
    target.btn_comfirm = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // classes.
    viewReacquire.setOnClickListener(null);
    viewReacquire = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
