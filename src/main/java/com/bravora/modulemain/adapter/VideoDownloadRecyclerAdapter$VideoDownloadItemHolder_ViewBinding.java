/*
 * Binds the group row holder's time label and nested list view from its item layout, and unbind
 * clears both fields. Binding needs both views present, and unbind may run only once: a second
 * call throws IllegalStateException because target is already null.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoDownloadRecyclerAdapter$VideoDownloadItemHolder_ViewBinding implements Unbinder {
  private VideoDownloadRecyclerAdapter.VideoDownloadItemHolder target;

  @UiThread
  public VideoDownloadRecyclerAdapter$VideoDownloadItemHolder_ViewBinding(VideoDownloadRecyclerAdapter.VideoDownloadItemHolder target,
      View source) {
    this.target = target;

    // Required lookups throw IllegalStateException when the id is missing, so a layout error
    // surfaces here.
    target.mItemTimeTv = Utils.findRequiredViewAsType(source, R.id.Ch, "field 'mItemTimeTv'", TextView.class);
    target.mItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.Fh, "field 'mItemRecyclerView'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadRecyclerAdapter.VideoDownloadItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeated unbind fails on the null check above.
    this.target = null;

    target.mItemTimeTv = null;
    target.mItemRecyclerView = null;
  }
}
