/*
 * Binds PswCancellationActivity's views from a source view and wires its handlers. It looks up the
 * password field, tip text and cancellation button by id, sends debounced button clicks to
 * onClickCancellation and checked changes of the eye toggle to onEyeCheckedChanged. The two views
 * that carry listeners are kept so unbind can detach them and clear every reference.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class PswCancellationActivity_ViewBinding extends BaseCancellationConfirmActivity_ViewBinding {
  private PswCancellationActivity target;

  private View viewCancellation;

  private View viewEye;

  @UiThread
  public PswCancellationActivity_ViewBinding(final PswCancellationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the member in that error.
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mPasswordEdt'", EditText.class);
    target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_tip, "field 'mVerifyTipTv'", TextView.class);
    // One lookup serves both the field and the click handler, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancellation, "field 'mCancellationBtn' and method 'onClickCancellation'");
    target.mCancellationBtn = Utils.castView(view, R.id.btn_cancellation, "field 'mCancellationBtn'", Button.class);
    viewCancellation = view;
    // The debouncing listener ignores clicks that follow too closely on another, so a quick double
    // tap starts one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancellation(v);
      }
    });
    // The eye toggle has no field; it is stored only so unbind can remove its listener, and the
    // cast requires a CompoundButton.
    view = Utils.findRequiredView(source, R.id.iv_psw_eye, "method 'onEyeCheckedChanged'");
    viewEye = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEyeCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    PswCancellationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordEdt = null;
    target.mVerifyTipTv = null;
    target.mCancellationBtn = null;

    viewCancellation.setOnClickListener(null);
    viewCancellation = null;
    ((CompoundButton) viewEye).setOnCheckedChangeListener(null);
    viewEye = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
