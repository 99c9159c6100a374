/*
 * Connects MainActivity to its inflated views. The constructor looks up the token field and five
 * buttons in source, keeps each button, and gives each one a click listener that calls the
 * matching handler on the target. unbind reverses this by clearing the field, detaching every
 * listener and dropping the stored views, and it may run only once.
 */
package com.dalvafen.eseecloud30;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alliance.suraksha.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the bindings as cleared.
   */
  private MainActivity target;

  private View viewTest;

  private View viewPerson;

  private View viewAlbum;

  private View viewLoginAct;

  private View viewAlert;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent from source or the view is not an EditText, so a
    // layout mismatch shows up here rather than as a later null.
    target.pushTokenEdt = Utils.findRequiredViewAsType(source, R.id.push_token_edt, "field 'pushTokenEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test, "method 'onClickTest'");
    // Each button is kept in its own field so unbind can remove its listener, and the local view
    // is reused for the next lookup.
    viewTest = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTest(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album, "method 'onClickAlbum'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbum(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person, "method 'onClickPerson'");
    viewPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPerson(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_act, "method 'onClickLogin'");
    viewLoginAct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert, "method 'onClickAlert'");
    viewAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlert(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here instead of reaching views that were already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the check above catches any later call.
    this.target = null;

    target.pushTokenEdt = null;

    viewTest.setOnClickListener(null);
    viewTest = null;
    viewPerson.setOnClickListener(null);
    viewPerson = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewLoginAct.setOnClickListener(null);
    viewLoginAct = null;
    viewAlert.setOnClickListener(null);
    viewAlert = null;
  }
}
