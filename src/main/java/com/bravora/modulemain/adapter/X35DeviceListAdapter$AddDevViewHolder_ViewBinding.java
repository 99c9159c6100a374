package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35DeviceListAdapter.AddDevViewHolder.
 */
public class X35DeviceListAdapter$AddDevViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.AddDevViewHolder target;

  private View viewYe;

  @UiThread
  public X35DeviceListAdapter$AddDevViewHolder_ViewBinding(final X35DeviceListAdapter.AddDevViewHolder target, View source) {
    this.target = target;

    View view;
    target.mContentCv = Utils.findRequiredViewAsType(source, R.id.lf, "field 'mContentCv'", CardView.class);
    view = Utils.findRequiredView(source, R.id.Ye, "field 'mAddLl' and method 'clickAdd'");
    target.mAddLl = Utils.castView(view, R.id.Ye, "field 'mAddLl'", LinearLayout.class);
    viewYe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.AddDevViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentCv = null;
    target.mAddLl = null;

    viewYe.setOnClickListener(null);
    viewYe = null;
  }
}
