package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35DeviceListAdapter.TeachViewHolder.
 */
public class X35DeviceListAdapter$TeachViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.TeachViewHolder target;

  private View viewNo;

  @UiThread
  public X35DeviceListAdapter$TeachViewHolder_ViewBinding(final X35DeviceListAdapter.TeachViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.Wo, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.No, "field 'mContentFl' and method 'clickContent'");
    target.mContentFl = Utils.castView(view, R.id.No, "field 'mContentFl'", FrameLayout.class);
    viewNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.TeachViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentFl = null;

    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
