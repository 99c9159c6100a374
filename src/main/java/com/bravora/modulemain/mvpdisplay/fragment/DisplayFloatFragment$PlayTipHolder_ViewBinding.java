/*
 * Binds the root layout, icon, text and two buttons of a play-tip holder from a source view, and
 * wires only the reconnect button to a click handler. unbind nulls every bound field and detaches
 * that listener, and it may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$PlayTipHolder_ViewBinding implements Unbinder {
  private DisplayFloatFragment.PlayTipHolder target;

  /**
   * Retains the reconnect button itself, so its listener can be removed in unbind after the
   * holder's field is cleared.
   */
  private View viewReconnectBtn;

  @UiThread
  public DisplayFloatFragment$PlayTipHolder_ViewBinding(final DisplayFloatFragment.PlayTipHolder target,
      View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.play_tip_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTipIv = Utils.findRequiredViewAsType(source, R.id.play_tip_iv, "field 'mTipIv'", ImageView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.play_tip_tv, "field 'mTipTv'", TextView.class);
    // The view is fetched once, then cast for the field and used for the listener. The quoted text
    // names both field and method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.play_tip_reconnect_btn, "field 'mReconnectBtn' and method 'onReconnect'");
    target.mReconnectBtn = Utils.castView(view, R.id.play_tip_reconnect_btn, "field 'mReconnectBtn'", TextView.class);
    viewReconnectBtn = view;
    // Debounced, so rapid repeat taps do not trigger several reconnects in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on to the holder's handler.
        target.onReconnect(v);
      }
    });
    // Bound as a plain field with no click listener attached here.
    target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.play_tip_btn, "field 'mTipBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment.PlayTipHolder target = this.target;
    // The null check turns a second unbind into an IllegalStateException instead of a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTipIv = null;
    target.mTipTv = null;
    target.mReconnectBtn = null;
    target.mTipBtn = null;

    // Detaching the listener stops later taps from reaching a holder whose fields are now null.
    viewReconnectBtn.setOnClickListener(null);
    viewReconnectBtn = null;
  }
}
