/*
 * Binds the activity's view fields to views in the layout and attaches click listeners for the
 * send-code link and the OK button, after the base binding has bound the base fields. The
 * constructor and unbind work as a pair. The views that hold listeners are kept so unbind can
 * detach them. unbind clears every field it set, then passes on to the base binding.
 */
package com.bradelor.moduleperson.business.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.PasswordEditText;

public class VerifyModifyPswActivity_ViewBinding extends BaseModifyPasswordActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private VerifyModifyPswActivity target;

  /**
   * Kept only so unbind can remove its click listener; the matching field on the activity is
   * cleared separately.
   */
  private View sendVerifyView;

  private View okButtonView;

  @UiThread
  public VerifyModifyPswActivity_ViewBinding(final VerifyModifyPswActivity target, View source) {
    // The base binding runs first, so base-class fields are set before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has the wrong type, so a layout mismatch fails at bind time.
    target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.tv_bind_process, "field 'mVerifyTipTv'", TextView.class);
    target.mVerifyEdt = Utils.findRequiredViewAsType(source, R.id.et_re_psw, "field 'mVerifyEdt'", EditText.class);
    target.mVerifyAlertTv = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'mVerifyAlertTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mSendVerifyTv' and method 'onClickSendVerify'");
    target.mSendVerifyTv = Utils.castView(view, R.id.tv_send_sms, "field 'mSendVerifyTv'", TextView.class);
    sendVerifyView = view;
    // DebouncingOnClickListener ignores further taps delivered in quick succession, so a burst of
    // taps triggers one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOKButton' and method 'onClickOk'");
    target.mOKButton = Utils.castView(view, R.id.btn_ok, "field 'mOKButton'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    target.mNewPswEdt = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'mNewPswEdt'", PasswordEditText.class);
    target.mPswTipTv = Utils.findRequiredViewAsType(source, R.id.tv_security_bar, "field 'mPswTipTv'", TextView.class);
    target.mNewPswEnsureEdt = Utils.findRequiredViewAsType(source, R.id.et_re_new_psw, "field 'mNewPswEnsureEdt'", PasswordEditText.class);
  }

  @Override
  public void unbind() {
    VerifyModifyPswActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyTipTv = null;
    target.mVerifyEdt = null;
    target.mVerifyAlertTv = null;
    target.mSendVerifyTv = null;
    target.mOKButton = null;
    target.mNewPswEdt = null;
    target.mPswTipTv = null;
    target.mNewPswEnsureEdt = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // classes.
    sendVerifyView.setOnClickListener(null);
    sendVerifyView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
