/*
 * Binds four views of a play-error buy tip from a source view into a holder's fields, and clears
 * them again when unbind is called. The constructor must run before unbind, and unbind may run
 * only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$PlayErrorBuyTipHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Setting it to null afterwards marks the bindings as
   * cleared.
   */
  private DisplayFloatFragment.PlayErrorBuyTipHolder target;

  @UiThread
  public DisplayFloatFragment$PlayErrorBuyTipHolder_ViewBinding(
      DisplayFloatFragment.PlayErrorBuyTipHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.play_error_buy_tip_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.play_error_buy_tip_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.play_error_buy_tip_description_tv, "field 'mDescriptionTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.play_error_buy_tip_tip_tv, "field 'mTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment.PlayErrorBuyTipHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    // Drops the holder's references to the bound views, so the holder no longer keeps that layout
    // reachable.
    target.mRootLl = null;
    target.mTitleTv = null;
    target.mDescriptionTv = null;
    target.mTipTv = null;
  }
}
