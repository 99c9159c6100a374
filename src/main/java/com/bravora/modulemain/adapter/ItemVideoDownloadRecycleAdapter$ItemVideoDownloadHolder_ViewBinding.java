/*
 * Connects an item holder's view fields to the views under a given root, and sends clicks on the
 * item layout to the holder's onClickSelect method. Each lookup is required: a missing view or a
 * view of the wrong type makes the constructor throw, naming the field. unbind undoes the wiring
 * and can run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DownloadProgressImageView;

public class ItemVideoDownloadRecycleAdapter$ItemVideoDownloadHolder_ViewBinding implements Unbinder {
  private ItemVideoDownloadRecycleAdapter.ItemVideoDownloadHolder target;

  private View itemLayoutView;

  @UiThread
  public ItemVideoDownloadRecycleAdapter$ItemVideoDownloadHolder_ViewBinding(final ItemVideoDownloadRecycleAdapter.ItemVideoDownloadHolder target,
      View source) {
    this.target = target;

    target.mThumIv = Utils.findRequiredViewAsType(source, R.id.Bi, "field 'mThumIv'", ImageView.class);
    target.mProgressIv = Utils.findRequiredViewAsType(source, R.id.xi, "field 'mProgressIv'", DownloadProgressImageView.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.yi, "field 'mSelectIv'", ImageView.class);
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.zi, "field 'mSelectTv'", TextView.class);
    target.mTagIv = Utils.findRequiredViewAsType(source, R.id.Ai, "field 'mTagIv'", ImageView.class);
    target.motionDetectionIv = Utils.findRequiredViewAsType(source, R.id.wi, "field 'motionDetectionIv'", ImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.Ci, "field 'mTimeTv'", TextView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.vi, "field 'mDurationTv'", TextView.class);
    // The layout view is looked up untyped first because it serves both the mItemLayout field and
    // the click listener. It is kept in itemLayoutView so unbind can detach that listener later.
    View view = Utils.findRequiredView(source, R.id.jg, "field 'mItemLayout' and method 'onClickSelect'");
    target.mItemLayout = Utils.castView(view, R.id.jg, "field 'mItemLayout'", FrameLayout.class);
    itemLayoutView = view;
    // The debouncing listener ignores rapid repeat taps and only calls doClick for accepted
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemVideoDownloadRecycleAdapter.ItemVideoDownloadHolder target = this.target;
    // A cleared target marks the binding as already undone, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumIv = null;
    target.mProgressIv = null;
    target.mSelectIv = null;
    target.mSelectTv = null;
    target.mTagIv = null;
    target.motionDetectionIv = null;
    target.mTimeTv = null;
    target.mDurationTv = null;
    target.mItemLayout = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the view can
    // no longer call back into it.
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
