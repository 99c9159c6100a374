/*
 * Binds VerifyCancellationActivity's views from a source view and wires its handlers. It looks up
 * the tip, code field, resend link and OK button by id, and sends debounced clicks on the resend
 * link to onClickSendVerify and on the OK button to onClickOk. Both clickable views are kept so
 * unbind can detach their listeners and clear every reference.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class VerifyCancellationActivity_ViewBinding extends BaseCancellationConfirmActivity_ViewBinding {
  private VerifyCancellationActivity target;

  private View viewSendVerify;

  private View viewOk;

  @UiThread
  public VerifyCancellationActivity_ViewBinding(final VerifyCancellationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_tip, "field 'mVerifyTipTv'", TextView.class);
    target.mVerifyEdt = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mVerifyEdt'", EditText.class);
    // One lookup fills the resend field and receives the click listener; the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_send_verify, "field 'mSendVerifyTv' and method 'onClickSendVerify'");
    target.mSendVerifyTv = Utils.castView(view, R.id.tv_send_verify, "field 'mSendVerifyTv'", TextView.class);
    viewSendVerify = view;
    // Debouncing ignores clicks that come too close together, so the gesture screen is opened once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancellation, "field 'mOKButton' and method 'onClickOk'");
    target.mOKButton = Utils.castView(view, R.id.btn_cancellation, "field 'mOKButton'", Button.class);
    viewOk = view;
    // Debounced clicks on OK keep a double tap from sending the login request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCancellationActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyTipTv = null;
    target.mVerifyEdt = null;
    target.mSendVerifyTv = null;
    target.mOKButton = null;

    // Listeners are detached before the stored views are dropped, so the views hold no handler
    // that reaches this activity.
    viewSendVerify.setOnClickListener(null);
    viewSendVerify = null;
    viewOk.setOnClickListener(null);
    viewOk = null;

    super.unbind();
  }
}
