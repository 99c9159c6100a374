package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of X35PersonCentreAdapter.PersonProgressViewHolder.
 */
public class X35PersonCentreAdapter$PersonProgressViewHolder_ViewBinding extends X35PersonCentreAdapter$PersonSettingViewHolder_ViewBinding {
  private X35PersonCentreAdapter.PersonProgressViewHolder target;

  @UiThread
  public X35PersonCentreAdapter$PersonProgressViewHolder_ViewBinding(X35PersonCentreAdapter.PersonProgressViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mRedDotIv = Utils.findRequiredViewAsType(source, R.id.cjj, "field 'mRedDotIv'", ImageView.class);
    target.mProgressHpb = Utils.findRequiredViewAsType(source, R.id.ceq, "field 'mProgressHpb'", ProgressBar.class);
    target.mProgressBg = Utils.findRequiredView(source, R.id.ced, "field 'mProgressBg'");
  }

  @Override
  public void unbind() {
    X35PersonCentreAdapter.PersonProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedDotIv = null;
    target.mProgressHpb = null;
    target.mProgressBg = null;

    super.unbind();
  }
}
