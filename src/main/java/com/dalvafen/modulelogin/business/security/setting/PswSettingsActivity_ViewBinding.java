/*
 * Binds PswSettingsActivity's OK button to onClickOK through a debouncing click listener, on top
 * of the base activity's bindings. unbind clears this listener before the superclass bindings and
 * throws if called a second time.
 */
package com.dalvafen.modulelogin.business.security.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.BaseResendVerifyActivity_ViewBinding;

public class PswSettingsActivity_ViewBinding extends BaseResendVerifyActivity_ViewBinding {
  private PswSettingsActivity target12;

  private View okButton;

  @UiThread
  public PswSettingsActivity_ViewBinding(PswSettingsActivity target, View source) {
    super(target, source);

    this.target12 = target;

    View view;
    // findRequiredView throws when the id is absent from source; the string names the bound method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.Y, "method 'onClickOK'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target12 serves as the bound flag; nulling it below makes a repeated unbind throw.
    if (target12 == null) throw new IllegalStateException("Bindings already cleared.");

    target12 = null;

    okButton.setOnClickListener(null);
    okButton = null;

    super.unbind();
  }
}
