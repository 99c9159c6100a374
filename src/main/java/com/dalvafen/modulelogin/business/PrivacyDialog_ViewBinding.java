/*
 * Fills the dialog's seven TextView fields from a root view and sets them back to null on unbind.
 * Each lookup uses findRequiredViewAsType, which throws with the field's description when a view
 * is missing or has the wrong type.
 */
package com.dalvafen.modulelogin.business;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
  private PrivacyDialog target;

  @UiThread
  public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.w0, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.v, "field 'content'", TextView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.z0, "field 'tvFirst'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.C0, "field 'tvSecond'", TextView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.B0, "field 'tvLast'", TextView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.i0, "field 'reject'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.f, "field 'agree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDialog target = this.target;
    // A second unbind throws. target is nulled before the fields are cleared, so this binder no
    // longer reaches the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvLast = null;
    target.reject = null;
    target.agree = null;
  }
}
