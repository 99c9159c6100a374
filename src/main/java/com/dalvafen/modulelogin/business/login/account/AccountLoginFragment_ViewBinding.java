/*
 * Connects AccountLoginFragment's annotated fields and click handlers to the views of its layout.
 * The constructor looks each view up in the source view and stores it in the fragment. It also
 * attaches debounced click listeners to the OK button and the agreement text. unbind reverses all
 * of this, and the two listener views are kept in fields so it can detach their listeners.
 */
package com.dalvafen.modulelogin.business.login.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class AccountLoginFragment_ViewBinding implements Unbinder {
  private AccountLoginFragment target;

  private View viewAgreeProtocolTv;

  private View viewOkButton;

  @UiThread
  public AccountLoginFragment_ViewBinding(final AccountLoginFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mAccountJAEdt = Utils.findRequiredViewAsType(source, R.id.a, "field 'mAccountJAEdt'", JALoginEditText.class);
    target.mPswJAEdt = Utils.findRequiredViewAsType(source, R.id.e0, "field 'mPswJAEdt'", JALoginEditText.class);
    view = Utils.findRequiredView(source, R.id.Y, "field 'mOkButton' and method 'onClickOK'");
    target.mOkButton = Utils.castView(view, R.id.Y, "field 'mOkButton'", TextView.class);
    viewOkButton = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a quick double
    // tap starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK(p0);
      }
    });
    target.mProtocolGroup = Utils.findRequiredViewAsType(source, R.id.c0, "field 'mProtocolGroup'", Group.class);
    target.mProtocolCb = Utils.findRequiredViewAsType(source, R.id.b0, "field 'mProtocolCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.j, "field 'mAgreeProtocolTv' and method 'onClickProtocolTv'");
    target.mAgreeProtocolTv = Utils.castView(view, R.id.j, "field 'mAgreeProtocolTv'", TextView.class);
    viewAgreeProtocolTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocolTv(p0);
      }
    });
    target.mLastLoginTv = Utils.findRequiredViewAsType(source, R.id.N, "field 'mLastLoginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoginFragment target = this.target;
    // A second unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners releases the views, so they can be collected while the
    // fragment object itself lives on.
    target.mAccountJAEdt = null;
    target.mPswJAEdt = null;
    target.mOkButton = null;
    target.mProtocolGroup = null;
    target.mProtocolCb = null;
    target.mAgreeProtocolTv = null;
    target.mLastLoginTv = null;

    viewOkButton.setOnClickListener(null);
    viewOkButton = null;
    viewAgreeProtocolTv.setOnClickListener(null);
    viewAgreeProtocolTv = null;
  }
}
