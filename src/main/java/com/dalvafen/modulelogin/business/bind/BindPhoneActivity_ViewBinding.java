/*
 * The superclass binds the shared views first. Then the OK view gets a DebouncingOnClickListener
 * that forwards to onClickOK and drops rapid repeat taps. unbind clears this binder's own state
 * before passing the rest to super.unbind.
 */
package com.dalvafen.modulelogin.business.bind;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.BaseResendVerifyActivity_ViewBinding;

public class BindPhoneActivity_ViewBinding extends BaseResendVerifyActivity_ViewBinding {
  private BindPhoneActivity target;

  private View viewOk;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Y, "method 'onClickOK'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call, before super.unbind could run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;

    super.unbind();
  }
}
