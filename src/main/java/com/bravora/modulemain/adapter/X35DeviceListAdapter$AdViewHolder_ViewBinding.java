package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAViewPager;
import com.bravora.modulemain.R;

/**
 * Binds the views of X35DeviceListAdapter.AdViewHolder.
 */
public class X35DeviceListAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.AdViewHolder target;

  @UiThread
  public X35DeviceListAdapter$AdViewHolder_ViewBinding(X35DeviceListAdapter.AdViewHolder target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.f5, "field 'mViewPager'", JAViewPager.class);
    target.mLlDots = Utils.findRequiredViewAsType(source, R.id.O5, "field 'mLlDots'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLlDots = null;
  }
}
