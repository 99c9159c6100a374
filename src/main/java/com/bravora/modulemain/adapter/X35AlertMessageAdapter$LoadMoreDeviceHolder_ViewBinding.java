package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35AlertMessageAdapter.LoadMoreDeviceHolder.
 */
public class X35AlertMessageAdapter$LoadMoreDeviceHolder_ViewBinding implements Unbinder {
  private X35AlertMessageAdapter.LoadMoreDeviceHolder target;

  private View viewilmd_cl_content;

  @UiThread
  public X35AlertMessageAdapter$LoadMoreDeviceHolder_ViewBinding(final X35AlertMessageAdapter.LoadMoreDeviceHolder target, View source) {
    this.target = target;

    View view;
    target.deviceIv = Utils.findRequiredViewAsType(source, R.id.ilmd_iv_icon, "field 'deviceIv'", ImageView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.ilmd_iv_loading, "field 'loadingIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ilmd_cl_content, "field 'contentLayout' and method 'onContentClick'");
    target.contentLayout = Utils.castView(view, R.id.ilmd_cl_content, "field 'contentLayout'", ConstraintLayout.class);
    viewilmd_cl_content = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35AlertMessageAdapter.LoadMoreDeviceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIv = null;
    target.loadingIv = null;
    target.contentLayout = null;

    viewilmd_cl_content.setOnClickListener(null);
    viewilmd_cl_content = null;
  }
}
