/*
 * Binds the seven view fields of X35IOTOnTrialInfoDialog by ID from a source view, as
 * ButterKnife.bind does for that dialog. unbind later clears those fields again.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35IOTOnTrialInfoDialog_ViewBinding implements Unbinder {
  private X35IOTOnTrialInfoDialog target;

  @UiThread
  public X35IOTOnTrialInfoDialog_ViewBinding(X35IOTOnTrialInfoDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its view is missing or has another type, so the
    // layout must contain all seven IDs.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.Fe, "field 'mTitleTv'", TextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.Ee, "field 'mTipsTv'", TextView.class);
    target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.De, "field 'mRechargeTv'", TextView.class);
    target.mKnowTv = Utils.findRequiredViewAsType(source, R.id.Ce, "field 'mKnowTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.Be, "field 'mCloseIv'", ImageView.class);
    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.He, "field 'mTopTv'", TextView.class);
    target.mTopIv = Utils.findRequiredViewAsType(source, R.id.Ge, "field 'mTopIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35IOTOnTrialInfoDialog target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsTv = null;
    target.mRechargeTv = null;
    target.mKnowTv = null;
    target.mCloseIv = null;
    target.mTopTv = null;
    target.mTopIv = null;
  }
}
