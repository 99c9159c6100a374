/*
 * Binds the four views that X35DemoCentreActivity uses into its fields and routes taps on the back
 * view to clickBack. unbind nulls those fields and removes the back listener, and a second call
 * throws.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DemoCentreActivity_ViewBinding implements Unbinder {
  private X35DemoCentreActivity target;

  /**
   * Kept only to detach the back listener in unbind, since the activity has no field for this
   * view.
   */
  private View backView;

  @UiThread
  public X35DemoCentreActivity_ViewBinding(final X35DemoCentreActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.I3, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.Y3, "field 'mTitleTv'", TextView.class);
    target.mDemoRecycler = Utils.findRequiredViewAsType(source, R.id.ju, "field 'mDemoRecycler'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.Pw, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The back view is bound for its click method only, so no activity field is set from it.
    view = Utils.findRequiredView(source, R.id.G3, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DemoCentreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBgFl = null;
    target.mTitleTv = null;
    target.mDemoRecycler = null;
    target.mSwipeRefreshLayout = null;

    // Detaches the listener so the back view no longer holds a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
