/*
 * Binds the ten views of X35Device4GFailedReasonActivity's failure-reason layout to its fields:
 * three block layouts, each block's title and content texts, and the contact text. The contact
 * text is the only view that also gets a click handler, which calls onClickContact. unbind nulls
 * every field and detaches that listener. It works once; a second call throws
 * IllegalStateException.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35Device4GFailedReasonActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a repeat unbind is detected.
   */
  private X35Device4GFailedReasonActivity target;

  /**
   * Held only so that unbind can remove the contact link's click listener.
   */
  private View contactUsView;

  @UiThread
  public X35Device4GFailedReasonActivity_ViewBinding(X35Device4GFailedReasonActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the view is missing or has another type.
    target.mDecLayout1 = Utils.findRequiredViewAsType(source, R.id.g3, "field 'mDecLayout1'", LinearLayout.class);
    target.mTitle1Tv = Utils.findRequiredViewAsType(source, R.id.j3, "field 'mTitle1Tv'", TextView.class);
    target.mContent1Tv = Utils.findRequiredViewAsType(source, R.id.d3, "field 'mContent1Tv'", TextView.class);
    target.mDecLayout2 = Utils.findRequiredViewAsType(source, R.id.h3, "field 'mDecLayout2'", LinearLayout.class);
    target.mTitle2Tv = Utils.findRequiredViewAsType(source, R.id.k3, "field 'mTitle2Tv'", TextView.class);
    target.mContent2Tv = Utils.findRequiredViewAsType(source, R.id.e3, "field 'mContent2Tv'", TextView.class);
    target.mDecLayout3 = Utils.findRequiredViewAsType(source, R.id.i3, "field 'mDecLayout3'", LinearLayout.class);
    target.mTitle3Tv = Utils.findRequiredViewAsType(source, R.id.l3, "field 'mTitle3Tv'", TextView.class);
    target.mContent3Tv = Utils.findRequiredViewAsType(source, R.id.f3, "field 'mContent3Tv'", TextView.class);
    // The view is found once and then cast, because it serves as both the mContactUsTv field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.a1, "field 'mContactUsTv' and method 'onClickContact'");
    target.mContactUsTv = Utils.castView(view, R.id.a1, "field 'mContactUsTv'", TextView.class);
    contactUsView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst opens the support screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContact(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35Device4GFailedReasonActivity target = this.target;
    // Because target is cleared first, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDecLayout1 = null;
    target.mTitle1Tv = null;
    target.mContent1Tv = null;
    target.mDecLayout2 = null;
    target.mTitle2Tv = null;
    target.mContent2Tv = null;
    target.mDecLayout3 = null;
    target.mTitle3Tv = null;
    target.mContent3Tv = null;
    target.mContactUsTv = null;

    // Detaching the listener stops taps from reaching the released activity.
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
