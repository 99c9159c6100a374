/*
 * Attaches a channel row holder's text and image views, and sends clicks on a third view to the
 * holder's onItemClicked along with the clicked view. The clickable view is stored so unbind can
 * remove its listener. Unbind nulls the holder's fields and throws if the binding was already
 * cleared.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceChannelRecyclerAdapter$ChannelItemHolder_ViewBinding implements Unbinder {
  private DeviceChannelRecyclerAdapter.ChannelItemHolder target;

  private View view713;

  @UiThread
  public DeviceChannelRecyclerAdapter$ChannelItemHolder_ViewBinding(
      final DeviceChannelRecyclerAdapter.ChannelItemHolder target, View source) {
    this.target = target;

    View view;
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.h1, "field 'contentTv'", TextView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.X3, "field 'imgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.n4, "method 'onItemClicked'");
    view713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, to match the holder's onItemClicked(View) signature.
        target.onItemClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceChannelRecyclerAdapter.ChannelItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.imgIv = null;

    // The anonymous listener captures the holder, so removing it stops the view from keeping the
    // holder reachable.
    view713.setOnClickListener(null);
    view713 = null;
  }
}
