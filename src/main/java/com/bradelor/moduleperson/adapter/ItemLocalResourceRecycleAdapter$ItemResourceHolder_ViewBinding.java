/*
 * Binds the four child views of a resource-item holder from its root view and sends debounced
 * clicks on the root to the holder's onClickSelect. unbind reverses both steps. All lookups happen
 * eagerly in the constructor. unbind may run only once, because a second call finds target already
 * cleared and throws.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class ItemLocalResourceRecycleAdapter$ItemResourceHolder_ViewBinding implements Unbinder {
  private ItemLocalResourceRecycleAdapter.ItemResourceHolder target;

  /**
   * Kept so unbind can remove the listener that the constructor attached.
   */
  private View clickView;

  @UiThread
  public ItemLocalResourceRecycleAdapter$ItemResourceHolder_ViewBinding(
      final ItemLocalResourceRecycleAdapter.ItemResourceHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mThumIv = Utils.findRequiredViewAsType(source, R.id.thumb_iv, "field 'mThumIv'", ImageView.class);
    target.mVideoMsgLl = Utils.findRequiredViewAsType(source, R.id.video_msg_ll, "field 'mVideoMsgLl'", LinearLayout.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'mSelectIv'", ImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'mDurationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resource_item_view, "method 'onClickSelect'");
    clickView = view;
    // The debouncing listener collapses rapid repeat taps, so onClickSelect runs once per burst
    // rather than once per tap.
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
    ItemLocalResourceRecycleAdapter.ItemResourceHolder target = this.target;
    // target is nulled just below, so this check catches any second call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumIv = null;
    target.mVideoMsgLl = null;
    target.mSelectIv = null;
    target.mDurationTv = null;

    // Removing the listener drops the view's reference to the holder before the field is cleared.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
