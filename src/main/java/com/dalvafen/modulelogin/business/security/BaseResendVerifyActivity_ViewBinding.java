/*
 * Binds BaseResendVerifyActivity's views. The constructor looks up each required view in the
 * source tree, assigns the activity's fields and attaches debounced click listeners that call back
 * into the activity. It keeps its own references to the two clickable views so that unbind can
 * detach their listeners. unbind then nulls every bound field, and it can succeed only once per
 * binding.
 */
package com.dalvafen.modulelogin.business.security;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class BaseResendVerifyActivity_ViewBinding implements Unbinder {
  private BaseResendVerifyActivity target;

  private View resultLayoutView;

  private View backButtonView;

  @UiThread
  public BaseResendVerifyActivity_ViewBinding(BaseResendVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.s0, "field 'mSubTitleTv'", TextView.class);
    target.mJAVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.J0, "field 'mJAVerifyCodeEdt'", JALoginEditText.class);
    target.mJAPswEdt = Utils.findRequiredViewAsType(source, R.id.e0, "field 'mJAPswEdt'", JALoginEditText.class);
    target.mJAPswEnsureEdt = Utils.findRequiredViewAsType(source, R.id.f0, "field 'mJAPswEnsureEdt'", JALoginEditText.class);
    target.mOKButton = Utils.findRequiredViewAsType(source, R.id.Y, "field 'mOKButton'", TextView.class);
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.k0, "field 'mResultView'", TextView.class);
    // The result layout is both a field and a click target, so it is looked up once, cast to
    // FrameLayout and kept in resultLayoutView.
    view = Utils.findRequiredView(source, R.id.j0, "field 'mResultLayout' and method 'onClickResultLayout'");
    target.mResultLayout = Utils.castView(view, R.id.j0, "field 'mResultLayout'", FrameLayout.class);
    resultLayoutView = view;
    // DebouncingOnClickListener ignores taps that arrive too quickly one after another, so a burst
    // of taps triggers onClickResultLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickResultLayout(clickedView);
      }
    });
    // The back control has no field, only a click handler, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.u, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseResendVerifyActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mJAVerifyCodeEdt = null;
    target.mJAPswEdt = null;
    target.mJAPswEnsureEdt = null;
    target.mOKButton = null;
    target.mResultView = null;
    target.mResultLayout = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    resultLayoutView.setOnClickListener(null);
    resultLayoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
