/*
 * Binds a CloseAppleContractHelpActivity layout to that activity's fields through ButterKnife's
 * Unbinder. The constructor finds one text view and four image views by resource id under the
 * given root view and stores them on the activity. unbind nulls the same five fields and can run
 * only once.
 */
package com.bravora.modulemain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class CloseAppleContractHelpActivity_ViewBinding implements Unbinder {
  private CloseAppleContractHelpActivity target;

  @UiThread
  public CloseAppleContractHelpActivity_ViewBinding(CloseAppleContractHelpActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the named class,
    // and the quoted text names the field in that error.
    target.mTips2Tv = Utils.findRequiredViewAsType(source, R.id.tips2_tv, "field 'mTips2Tv'", TextView.class);
    target.mImg1Iv = Utils.findRequiredViewAsType(source, R.id.img1_iv, "field 'mImg1Iv'", ImageView.class);
    target.mImg2Iv = Utils.findRequiredViewAsType(source, R.id.img2_iv, "field 'mImg2Iv'", ImageView.class);
    target.mImg3Iv = Utils.findRequiredViewAsType(source, R.id.img3_iv, "field 'mImg3Iv'", ImageView.class);
    target.mImg4Iv = Utils.findRequiredViewAsType(source, R.id.img4_iv, "field 'mImg4Iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloseAppleContractHelpActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind call finds null here
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips2Tv = null;
    target.mImg1Iv = null;
    target.mImg2Iv = null;
    target.mImg3Iv = null;
    target.mImg4Iv = null;
  }
}
