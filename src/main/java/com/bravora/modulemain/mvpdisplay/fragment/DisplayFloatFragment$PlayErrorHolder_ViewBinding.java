/*
 * Binds the root layout, error text and error button of a play-error holder from a source view,
 * and routes button clicks to the holder's onHelpClicked. unbind releases the views and the
 * listener, and may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$PlayErrorHolder_ViewBinding implements Unbinder {
  private DisplayFloatFragment.PlayErrorHolder target;

  /**
   * Kept separately so unbind can still detach the click listener after the holder's mErrorBtn
   * field has been nulled.
   */
  private View viewErrorBtn;

  @UiThread
  public DisplayFloatFragment$PlayErrorHolder_ViewBinding(final DisplayFloatFragment.PlayErrorHolder target,
      View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.play_error_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.play_error_tv, "field 'mErrorTv'", TextView.class);
    // Looked up once as a plain View, so the same object serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.play_error_btn, "field 'mErrorBtn' and method 'onHelpClicked'");
    target.mErrorBtn = Utils.castView(view, R.id.play_error_btn, "field 'mErrorBtn'", TextView.class);
    viewErrorBtn = view;
    // The debouncing listener drops clicks that arrive right after a handled one, so a fast double
    // tap calls onHelpClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment.PlayErrorHolder target = this.target;
    // Throws on a repeated unbind, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mErrorTv = null;
    target.mErrorBtn = null;

    // Removing the listener drops its reference to target, so the clicked button no longer reaches
    // the holder.
    viewErrorBtn.setOnClickListener(null);
    viewErrorBtn = null;
  }
}
