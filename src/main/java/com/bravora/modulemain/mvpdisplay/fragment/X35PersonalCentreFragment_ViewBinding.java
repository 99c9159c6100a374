/*
 * Binds the fragment's view with Butter Knife. The constructor finds R.id.v4 in the source view
 * and stores it in mContentRv as a JARecyclerView, throwing if it is absent or of another type.
 * unbind nulls the field and the target, so a second unbind throws IllegalStateException.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35PersonalCentreFragment_ViewBinding implements Unbinder {
  private X35PersonalCentreFragment target;

  @UiThread
  public X35PersonalCentreFragment_ViewBinding(X35PersonalCentreFragment target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.v4, "field 'mContentRv'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35PersonalCentreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
  }
}
