/*
 * Binds the download-progress row holder's view fields to the views in its item layout and sends
 * clicks on one view to the holder's onClickSelect through a debouncing listener. unbind undoes
 * both. The constructor must run before unbind, and unbind works only once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DownloadProgressBar;

public class VideoDownloadProgressAdapter$VideoDownloadProgressItemHolder_ViewBinding implements Unbinder {
  private VideoDownloadProgressAdapter.VideoDownloadProgressItemHolder target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View selectClickView;

  @UiThread
  public VideoDownloadProgressAdapter$VideoDownloadProgressItemHolder_ViewBinding(final VideoDownloadProgressAdapter.VideoDownloadProgressItemHolder target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw IllegalStateException when the view is absent, so a
    // layout missing any of these ids fails at bind time instead of later with a null field.
    target.mThumIv = Utils.findRequiredViewAsType(source, R.id.Bi, "field 'mThumIv'", ImageView.class);
    target.motionDetectionIv = Utils.findRequiredViewAsType(source, R.id.wi, "field 'motionDetectionIv'", ImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.Ci, "field 'mTimeTv'", TextView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.vi, "field 'mDurationTv'", TextView.class);
    target.progressItemTitle = Utils.findRequiredViewAsType(source, R.id.Zs, "field 'progressItemTitle'", TextView.class);
    target.progressItemStatus = Utils.findRequiredViewAsType(source, R.id.Ys, "field 'progressItemStatus'", TextView.class);
    target.horizontalView = Utils.findRequiredViewAsType(source, R.id.Gd, "field 'horizontalView'", DownloadProgressBar.class);
    target.itemSelectIv = Utils.findRequiredViewAsType(source, R.id.Qh, "field 'itemSelectIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.jg, "method 'onClickSelect'");
    selectClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not toggle the
    // selection twice.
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
    VideoDownloadProgressAdapter.VideoDownloadProgressItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so a repeated unbind fails on the check above.
    this.target = null;

    target.mThumIv = null;
    target.motionDetectionIv = null;
    target.mTimeTv = null;
    target.mDurationTv = null;
    target.progressItemTitle = null;
    target.progressItemStatus = null;
    target.horizontalView = null;
    target.itemSelectIv = null;

    // The listener is removed explicitly because it holds a reference to the holder through the
    // anonymous class.
    selectClickView.setOnClickListener(null);
    selectClickView = null;
  }
}
