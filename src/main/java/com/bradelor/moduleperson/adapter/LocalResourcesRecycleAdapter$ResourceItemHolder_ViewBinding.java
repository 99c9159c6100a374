/*
 * Binds the duration TextView of a sectioned resource-item holder on construction and clears it on
 * unbind. unbind works once only; a second call throws IllegalStateException.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class LocalResourcesRecycleAdapter$ResourceItemHolder_ViewBinding implements Unbinder {
  private LocalResourcesRecycleAdapter.ResourceItemHolder target;

  @UiThread
  public LocalResourcesRecycleAdapter$ResourceItemHolder_ViewBinding(
      LocalResourcesRecycleAdapter.ResourceItemHolder target, View source) {
    this.target = target;

    // The holder field mVideoTimeTv is bound to the video_duration_tv id and throws if that view
    // is absent or not a TextView.
    target.mVideoTimeTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'mVideoTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalResourcesRecycleAdapter.ResourceItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTimeTv = null;
  }
}
