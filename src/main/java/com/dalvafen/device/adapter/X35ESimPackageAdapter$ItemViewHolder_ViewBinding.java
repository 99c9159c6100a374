/*
 * Binds the four row views of X35ESimPackageAdapter.ItemViewHolder to its fields with ButterKnife,
 * and clears them again on unbind.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ESimPackageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private X35ESimPackageAdapter.ItemViewHolder target;

  @UiThread
  public X35ESimPackageAdapter$ItemViewHolder_ViewBinding(X35ESimPackageAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the view is missing or has a
    // different type.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.R5, "field 'mRootLl'", LinearLayout.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.P5, "field 'mNameTv'", TextView.class);
    target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.O5, "field 'mDetailTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.Q5, "field 'mPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35ESimPackageAdapter.ItemViewHolder target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind call throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mNameTv = null;
    target.mDetailTv = null;
    target.mPriceTv = null;
  }
}
