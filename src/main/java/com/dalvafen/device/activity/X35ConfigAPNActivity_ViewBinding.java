/*
 * Binds the views of X35ConfigAPNActivity. The constructor looks up each required view in the
 * source view, casts it into the activity's fields, and wires the Set view to checkAndTurn and the
 * title cancel view to onClickCancel through debouncing listeners. unbind clears those fields and
 * listeners and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ConfigAPNActivity_ViewBinding implements Unbinder {
  private X35ConfigAPNActivity target;

  private View setView;

  private View cancelView;

  @UiThread
  public X35ConfigAPNActivity_ViewBinding(final X35ConfigAPNActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or has another type; the quoted string names the
    // field in that error.
    target.mApnDecTv = Utils.findRequiredViewAsType(source, R.id.config_apn_dec_tv, "field 'mApnDecTv'", TextView.class);
    target.mApnEditText = Utils.findRequiredViewAsType(source, R.id.config_apn_edit, "field 'mApnEditText'", EditText.class);
    target.mTypeSpinner = Utils.findRequiredViewAsType(source, R.id.config_apn_type_spinner, "field 'mTypeSpinner'", Spinner.class);
    target.mUserEditText = Utils.findRequiredViewAsType(source, R.id.config_apn_user_edit, "field 'mUserEditText'", EditText.class);
    target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.config_apn_pwd_edit, "field 'mPwdEditText'", EditText.class);
    // Kept in setView so unbind can remove its listener; the same view fills mSetTv and receives
    // the click handler.
    setView = Utils.findRequiredView(source, R.id.config_apn_set_tv, "field 'mSetTv' and method 'checkAndTurn'");
    target.mSetTv = Utils.castView(setView, R.id.config_apn_set_tv, "field 'mSetTv'", TextView.class);
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
    // checkAndTurn twice.
    setView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAndTurn();
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.title_cancel, "method 'onClickCancel'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35ConfigAPNActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind fail the check above.
    this.target = null;

    target.mApnDecTv = null;
    target.mApnEditText = null;
    target.mTypeSpinner = null;
    target.mUserEditText = null;
    target.mPwdEditText = null;
    target.mSetTv = null;

    setView.setOnClickListener(null);
    setView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
