/*
 * Connects a ResourceHolder to the views inside its item view, storing each one found by id in the
 * matching holder field. It also sends clicks on the I5 view to the holder's onItemClick through a
 * debouncing listener. The constructor does all the binding at once. unbind undoes it by clearing
 * every field and removing that click listener, and it accepts only one call.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class LocalResourcesRecycleAdapter03$ResourceHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private LocalResourcesRecycleAdapter03.ResourceHolder target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View clickedView;

  @UiThread
  public LocalResourcesRecycleAdapter03$ResourceHolder_ViewBinding(
      final LocalResourcesRecycleAdapter03.ResourceHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.I5, "field 'mBgFl' and method 'onItemClick'");
    target.mBgFl = Utils.castView(view, R.id.I5, "field 'mBgFl'", FrameLayout.class);
    clickedView = view;
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap
    // reaches onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.mMipBgIv = Utils.findRequiredViewAsType(source, R.id.J5, "field 'mMipBgIv'", ImageView.class);
    target.mEditIv = Utils.findRequiredViewAsType(source, R.id.v5, "field 'mEditIv'", ImageView.class);
    target.mVideoMsgLl = Utils.findRequiredViewAsType(source, R.id.R5, "field 'mVideoMsgLl'", LinearLayout.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.Q5, "field 'mDurationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalResourcesRecycleAdapter03.ResourceHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgFl = null;
    target.mMipBgIv = null;
    target.mEditIv = null;
    target.mVideoMsgLl = null;
    target.mDurationTv = null;

    // Removing the listener drops the anonymous class's reference to the old target, so the holder
    // is not kept alive through the view.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
